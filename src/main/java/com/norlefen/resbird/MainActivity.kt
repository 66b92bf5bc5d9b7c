/*
 * Launcher-style activity that waits two seconds, then opens a fixed web address in a Custom Tab,
 * or in WebViewActivity when no Custom Tabs package is found. The delayed launch goes through
 * handler. onPause finishes the activity, so once the tab or web view covers it the activity is
 * gone, and its destroy step drops any launch still pending.
 */
package com.norlefen.resbird

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.norlefen.resbird.utils.CustomTabHelper
import com.norlefen.resbird.utils.WebViewActivity

class MainActivity : AppCompatActivity() {

    companion object {
        private const val RESBIRD_PUBLICATION = "http://203.0.113.9/ExampleMVC/Agent"
        /**
         * finishAffinity clears the rest of this task, so MainActivity becomes the only screen
         * left in it.
         */
        fun openActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finishAffinity()
        }
    }

    private val customTabHelper = CustomTabHelper()
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        holdView()
    }

    fun holdView() {
        handler.postDelayed({
            onLoadURLBtn()
        }, 2000)
    }




    private fun onLoadURLBtn() {
        val builder = CustomTabsIntent.Builder()
        builder.addDefaultShareMenuItem()
        val customTabsIntent = CustomTabsIntent.Builder()
                .build()
        customTabsIntent.intent.data = Uri.parse(RESBIRD_PUBLICATION)
        builder.setShowTitle(false)
        PendingIntent.getActivity(this, 100,
                customTabsIntent.intent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setStartAnimations(this, android.R.anim.fade_in, android.R.anim.fade_out)
        builder.setExitAnimations(this, android.R.anim.fade_in, android.R.anim.fade_out)
        val customBuilder = builder.build()
        // A null package name means no browser was found to host the tab, so the web view fallback
        // is used.
        val packageName = customTabHelper.getPackageNameToUse(this, RESBIRD_PUBLICATION)
        if(packageName == null){
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(WebViewActivity.EXTRA_URL, Uri.parse(RESBIRD_PUBLICATION).toString())
            startActivity(intent)
        } else {
            // Pinning the package sends the launch to the browser package found above.
            customBuilder.intent.setPackage(packageName)
            customBuilder.launchUrl(this, Uri.parse(RESBIRD_PUBLICATION))
        }
    }

    override fun onPause() {
        super.onPause()
        finish()
    }

    override fun onDestroy() {
        // If the activity is paused at, say, 1.5 seconds, finish leads here, and removing
        // callbacks cancels the 2-second launch before it runs.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
