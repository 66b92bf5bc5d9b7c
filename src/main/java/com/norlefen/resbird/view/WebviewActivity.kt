/*
 * Shows a web page, passed in through the TITLE and URL extras, inside a WebView. The page's state
 * is shown through a multi-state layout: 2 while loading, 3 on error. onCreate configures the
 * WebView and its clients, then starts the load. onActivityResult turns a gallery pick or camera
 * shot into a MediaStore URI for the pending file-chooser callback. onRequestPermissionsResult
 * answers the pending geolocation prompt, or calls connectLocationServices when GPS is off.
 * connectLocationServices builds a client once, starts it under its lock, and submits a
 * high-accuracy location settings request whose result goes to LocationSettingsCallback.
 */
package com.norlefen.resbird.view

import W.p_2

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import b.t_2

import com.norlefen.resbird.R

import com.google.android.gms.location.LocationRequest

import databinding.ActivityWebviewBinding

import h.R0_2

import h0.c_2

import i0.G_2
import i0.q_2

import j0.F_2

import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.locks.ReentrantLock

import u0.d_2

import ui.BaseActivity
import ui.BaseChromeClient
import ui.LocationSettingsCallback
import ui.StateChangeListener
import ui.WebviewChromeClient
import ui.WebviewClient

class WebviewActivity : BaseActivity() {
    lateinit var binding: ActivityWebviewBinding
    /**
     * Read only on the camera branch of request 103, so it must be assigned before a camera result
     * arrives or the lateinit access throws.
     */
    lateinit var mCapturedImageURI: Uri
    @JvmField
    var title: String? = null
    var url: String? = null
    /**
     * Filled in only when loadPageOrShowError cannot start a load.
     */
    var errorMessage: String = ""
    /**
     * geoCallback and geoOrigin are dereferenced with !! on request 101, so they must be set
     * before that permission result comes back.
     */
    var geoCallback: GeolocationPermissions.Callback? = null
    var geoOrigin: String? = null
    lateinit var locationManager: LocationManager
    /**
     * Stays null until connectLocationServices builds it; once set, later calls skip all work, so
     * at most one client is built per activity instance.
     */
    var googleApiClient: q_2? = null

    companion object {
        @JvmField
        val INITIAL_STATE = 0
    }

    /**
     * Holds a single pending file-chooser request; it is cleared after delivery, so a second
     * result for 103 returns early.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val results: Array<Uri>?

        if (requestCode == 103) {
            if (null == filePathCallback) {
                return
            }

            val dataString = data?.dataString
            // A non-OK result passes null to the callback, which tells the WebView the chooser was
            // cancelled.
            if (resultCode != RESULT_OK) { // CANCELLED
                results = null
            } else if (dataString != null) { // FROM GALLERY
                val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, Uri.parse(dataString))
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true)
                // The full-size bitmap is the one stored and returned.
                results = arrayOf(saveBitmapToUri(this, bitmap))
            } else { // FROM CAMERA
                val bitmap =
                    MediaStore.Images.Media.getBitmap(this.contentResolver, mCapturedImageURI)
                results = arrayOf(saveBitmapToUri(this, bitmap))
            }
            // The callback is delivered exactly once, then cleared so it cannot fire again.
            filePathCallback!!.onReceiveValue(results)
            filePathCallback = null
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Inserts the bitmap into the MediaStore images collection under the title "Title" and parses
     * the returned path into a Uri; c supplies the content resolver.
     */
    fun saveBitmapToUri(c: WebviewActivity, bitmap: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path =
            MediaStore.Images.Media.insertImage(c.contentResolver, bitmap, "Title", null)
        return Uri.parse(path)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras are optional; a missing one leaves its field null.
        if (intent.hasExtra("TITLE")) {
            title = intent.getStringExtra("TITLE")
        }
        if (intent.hasExtra("URL")) {
            url = intent.getStringExtra("URL")
        }

        Log.d("WebviewActivity", "onCreate: $url")
        binding = DataBindingUtil.setContentView<ActivityWebviewBinding>(this, R.layout.activity_webview)
        val webview = findViewById<WebView>(R.id.web_view)

        // Needed by request 101 to test the GPS provider, so it is set before any permission
        // result can arrive.
        locationManager =
            getSystemService(android.content.Context.LOCATION_SERVICE) as LocationManager

        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        // The if has no braces, so only the t_2.i call below depends on API 17 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)

            t_2.i(webSettings);

        // Local file and content access stay on, while scripts from file URLs are denied access to
        // other files and origins.
        with(webSettings) {
            allowFileAccess = true
            allowContentAccess = true
            allowFileAccessFromFileURLs = false
            setGeolocationEnabled(true)
            allowUniversalAccessFromFileURLs = false
        }

        // Passing true also drops the disk cache, so each launch fetches fresh content.
        binding.webView.clearCache(true)

        // This chrome client is replaced at 154, so only WebviewChromeClient is active afterwards.
        binding.webView.webChromeClient = BaseChromeClient(this)

        binding.webView.webViewClient = WebviewClient(this)

        p_2.v(binding.webView.settings)

        // Set again after p_2.v so these two flags are true whatever that call changed.
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.webChromeClient = WebviewChromeClient(this)

        loadPageOrShowError();

        val stateChangeListener = StateChangeListener(this)
        val layout = binding.multiStateLayout
        // The listener list is created lazily, because it may still be null here.
        if (layout.p == null) {
            layout.p = ArrayList()
        }
        layout.p.add(stateChangeListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back steps through the WebView history first; only with no history left does the default
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returns true without inflating anything, so the menu exists but has no items.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up/home closes the activity; super is still called for every item.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Location permission. When it is granted, the prompt is answered directly only if GPS
            // is both enabled and listed among providers; otherwise connectLocationServices asks
            // for location settings.
            101 -> run {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.allProviders.contains(
                            LocationManager.GPS_PROVIDER
                        )
                    ) {
                        // gps already enabled
                        geoCallback!!.invoke(geoOrigin, true, false)
                    } else {
                        // gps Not enable
                        connectLocationServices()
                    }

                } else {
                    geoCallback!!.invoke(geoOrigin, true, false)
                }
            }

            // Only a denial is acted on here, with a toast.
            104 -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    
                }
                    else {
                    Toast.makeText(
                        this,
                        "Please allow all permissions",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
            else -> {
                // Any other request code throws, so every permission request routed here must use
                // 101 or 104.
                throw IllegalStateException("Unexpected value $requestCode")
            }
        }
    }

    /**
     * Does nothing when googleApiClient is already set. Otherwise it builds a client from a
     * one-entry options map, registers it, runs its start-up sequence under its lock, then
     * enqueues a location settings request.
     */
    fun connectLocationServices() {
        if (googleApiClient == null) {
            // build and connect the api client
            val scopes = HashSet<Any?>()
            val scopes2: MutableSet<Any?> = HashSet()
            val apiSettings = k.b_2<Any, Any?>()
            val options = k.b_2<Any, Any?>()
            val apiAvailability = g0.f_2.c
            val defaultBuilder = z0.b_2.a
            val connectionCallbacks = ArrayList<Any?>()
            val failedListeners = ArrayList<Any?>()
            val looper = mainLooper
            val packageName: String = this.packageName
            val className: String = WebviewActivity::class.java.name
            val application: c_2 = v0.a_2.a
            F_2.j(application, "Api must not be null")
            // options gets exactly one key, so the loop below runs once and the non-empty check
            // passes.
            options.put(application, null)
            application.a.javaClass
            // The implied scope list is empty, so both scope sets stay empty.
            val impliedScopes = Collections.EMPTY_LIST
            scopes2.addAll(impliedScopes)
            scopes.addAll(impliedScopes)
            F_2.a("must call addApi() to add at least one API", !options.isEmpty())

            val defaultSignInOptions = z0.a_2.a
            val signInApi = z0.b_2.b
            // Because options holds only one key, the default sign-in options are used unless that
            // key is z0.b_2.b.
            val signInOptions =
                if (options.containsKey(signInApi)) {
                    options.getOrDefault(signInApi, null) as z0.a_2
                } else {
                    defaultSignInOptions
                }

            val clientSettings = R0_2(scopes, apiSettings, packageName, className, signInOptions)

            val optionsForAllApis = clientSettings.c as Map<Any?, Any?>

            val observerAdapter = k.b_2<Any, Any?>()
            val clients = k.b_2<Any, Any?>()
            val callbackWrappers = ArrayList<Any?>()

            for (key in options.keys) {
                val api = key as c_2
                val clientOptions = options.getOrDefault(api, null)
                val hasSettings = optionsForAllApis[api] != null
                observerAdapter.put(api, hasSettings)
                // One wrapper object is passed as both callback arguments to account.f.
                val callbackWrapper = G_2(api, hasSettings)
                callbackWrappers.add(callbackWrapper)
                val account = api.a
                F_2.k(
                    "This API was constructed with a SimpleClientBuilder. Use getSimpleClientBuilder",
                    account != null
                )

                val simpleClient = account.f(
                    this,
                    looper, clientSettings, clientOptions, callbackWrapper, callbackWrapper
                )
                // Clients are keyed by api.a(), not by api, which is the key used in
                // observerAdapter.
                clients.put(api.a(), simpleClient)

                simpleClient.javaClass
            }

            val signInMode = q_2.a(clients.values)
            val apiClient = q_2(
                this,
                ReentrantLock(),
                looper,
                clientSettings,
                observerAdapter,
                connectionCallbacks,
                failedListeners,
                clients,
                signInMode,
                callbackWrappers
            )

            val clientSet = h0.f_2.b
            // The set is reachable through h0.f_2.b, so adding to it happens under the set's own
            // monitor.
            synchronized(clientSet) {
                clientSet.add(apiClient)
            }
            googleApiClient = apiClient

            val lock = apiClient.c
            lock.lock()
            try {
                // With f >= 0 the mode must already be set. Otherwise an unset mode is derived
                // from the clients, and mode 2 is rejected.
                if (apiClient.f >= 0) {
                    F_2.k(
                        "Sign-in mode should have been set explicitly by auto-manage.",
                        apiClient.v != null
                    )
                } else {
                    val mode = apiClient.v
                    if (mode == null) {
                        apiClient.v = q_2.a(apiClient.p.values)
                    } else if (mode == 2) {
                        throw java.lang.IllegalStateException("Cannot call connect() when SignInMode is set to SIGN_IN_MODE_OPTIONAL. Call connect(SIGN_IN_MODE_OPTIONAL) instead.")
                    }
                }
                val signedIn: Int = apiClient.v
                // ReentrantLock lets the same thread lock again. Each lock is paired with an
                // unlock in a finally block, so the hold count returns to zero even if a step
                // throws.
                lock.lock()
                // Only modes 1, 2 and 3 count as valid; for example, a derived mode of 0 fails
                // this check.
                val validMode = signedIn == 3 || signedIn == 1 || signedIn == 2
                try {
                    F_2.a(
                        StringBuilder(33).append("Illegal sign-in mode: ").append(signedIn).toString(),
                        validMode
                    )
                    apiClient.d(signedIn)
                    apiClient.d.e = true
                    apiClient.e.c()
                } finally {
                    lock.unlock()
                }
            } finally {
                lock.unlock()
            }

            // check the location settings and hand the result to the callback
            val locationRequest = LocationRequest()

            // High accuracy is requested so that the settings check covers GPS-level location.
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

            val requests = ArrayList<LocationRequest>()
            requests.add(locationRequest)
            val api =
                v0.a_2.b
            val client =
                googleApiClient!!
            val builderRequest =
                v0.b_2(requests, true, false, null)
            api.javaClass
            var apiMethodImpl = d_2(
                client,
                builderRequest
            )

            val getT =
                apiMethodImpl.A
            F_2.a(
                "This task can not be enqueued (it's probably a Batch or malformed)",
                getT != null
            )
            // The call is checked against the client's map under key A of the method object.
            val containsKey = client.p.containsKey(getT)
            val apiInfo = apiMethodImpl.B
            // If B is null, the message names "the API" instead of a specific API.
            val apiName = if (apiInfo != null) apiInfo.c else "the API"
            val capacity = G.h_2.e(apiName, 65)
            F_2.a(
                StringBuilder(capacity).append("GoogleApiClient is not configured to use ").append(apiName)
                    .append(" required for this call.").toString(),
                containsKey
            )

            val stateBuilder = client.c
            stateBuilder.lock()
            // With client.e present, the method is passed through g and its return value is kept.
            // Otherwise the method is appended to client.i.
            try {
                val clientWrapper = client.e
                if (clientWrapper != null) {
                    apiMethodImpl = clientWrapper.g(apiMethodImpl)
                } else {
                    client.i
                        .add(apiMethodImpl)
                }
            } finally {
                stateBuilder.unlock()
            }

            // The settings result is handed to LocationSettingsCallback bound to this activity.
            apiMethodImpl.m0(LocationSettingsCallback(this))
        }


    }

    fun loadPageOrShowError() {
        // State 2 is set first, so the layout shows it until the load starts or the error state
        // replaces it.
        binding.multiStateLayout.setState(2)
        // title is required here even though only url is loaded.
        if (url != null && title != null) {
            binding.let { c ->
                url?.let { c.webView.loadUrl(it) }
            }
        } else {
            errorMessage = "Error in loading provided url";
            binding.multiStateLayout.setState(3)
        }
    }
}
