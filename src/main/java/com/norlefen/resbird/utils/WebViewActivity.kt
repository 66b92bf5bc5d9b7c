package com.norlefen.resbird.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.norlefen.resbird.R
import com.norlefen.resbird.view.MultiStateView

class WebViewActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra key; only this class can change it.
         */
        var EXTRA_URL = "extra.url"
            private set

        fun openActivity(activity: Activity) {
            activity.startActivity(Intent(activity, WebViewActivity::class.java))
            // Clears the caller's task, so back from the web view exits instead of returning to
            // splash or login.
            activity.finishAffinity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        //Launch in progress state
        val stateView = findViewById<MultiStateView>(R.id.multiStateView)
        // Starts in LOADING; CustomWebChromeClient switches to CONTENT once progress reaches 100.
        stateView?.state = MultiStateView.ContentState.LOADING

        // Specify that we want our web view to have JavaScript enabled
        val webView = findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.domStorageEnabled = true
        // HTTP resources are never loaded into an HTTPS page.
        webView.settings.mixedContentMode =
                WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.settings.loadsImagesAutomatically = true

        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false

        //Create a custom client which provides the current activity so that it can change the screen from this activity
        val multiStateView = findViewById<MultiStateView>(R.id.multiStateView)
        // Both clients share the same MultiStateView: one reports progress, the other link
        // handling and errors.
        webView.webChromeClient = CustomWebChromeClient(multiStateView)
        webView.webViewClient = CustomWebViewClient(this, multiStateView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "https://www.booking-portal.example/Booking/")

        // Retry reloads the current page and goes back to LOADING, so reaching 100 progress
        // switches to CONTENT again.
        stateView!!.setOnTapToRetryClickListener {
            findViewById<WebView>(R.id.webview).reload()
            stateView.state = MultiStateView.ContentState.LOADING
        }
    }

    // Allow the back button to function within the web view
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the web view's history; only with no history left does the
        // default handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
            return true

        }
        return super.onKeyDown(keyCode, event)
    }

    //Switches the state view to the content once the page has finished loading
    class CustomWebChromeClient(multiStateView: MultiStateView) : WebChromeClient() {

        var msView: MultiStateView = multiStateView

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // Only moves on from LOADING, so an ERROR_NETWORK state set by onReceivedError stays
            // when progress later reaches 100.
            if (newProgress == 100 && msView.state == MultiStateView.ContentState.LOADING) {
                msView.state = MultiStateView.ContentState.CONTENT
            }
        }
    }

    //Custom web view client that hands tel: and mailto: links to other apps and shows an error state on load errors
    class CustomWebViewClient(activity: WebViewActivity, multiStateView: MultiStateView) : WebViewClient() {

        var activityRef: WebViewActivity = activity
        val multiStateView = multiStateView
        var msView: MultiStateView = multiStateView

        /**
         * Links starting with tel: open the dialer and links starting with mailto: open a send intent.
         * Any other URL is loaded in this web view.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

            if (request != null) {

                // ACTION_DIAL opens the dialer with the number filled in; no call is placed.
                if (request.url.toString().startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL, request.url);
                    activityRef.startActivity(intent)
                    return true
                }

                if (request.url.toString().startsWith("mailto:")) {
                    val email = Intent(Intent.ACTION_SEND)

                    email.type = "application/octet-stream"

                    // The address extra is an array since it can hold several addresses
                    val mailTo = arrayOfNulls<String>(1)
                    mailTo[0] = request.url.toString().substring(request.url.toString().indexOf(":") + 1)
                    email.putExtra(Intent.EXTRA_EMAIL,  mailTo)

                    // Subject and body are left blank
                    email.putExtra(Intent.EXTRA_SUBJECT, "")

                    email.putExtra(Intent.EXTRA_TEXT, "")

                    activityRef.startActivity(email)

                    return true
                }

                // Every other URL is loaded inside this web view instead of an outside browser.
                view!!.loadUrl(request.url.toString())

            }

            return super.shouldOverrideUrlLoading(view, request)

        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // A load error of the page itself switches to the error state, whose retry listener
            // reloads the page; a failed image or script leaves the page shown.
            if (request == null || request.isForMainFrame) {
                msView.state = MultiStateView.ContentState.ERROR_NETWORK
            }
        }
    }
}
