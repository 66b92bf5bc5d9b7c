/*
 * Shows the splash layout for two seconds, then starts a push topic subscription and opens
 * WebViewActivity without waiting for the subscription to finish.
 */
package com.norlefen.resbird.ui.splash

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.norlefen.resbird.R
import com.norlefen.resbird.utils.WebViewActivity
import com.google.firebase.messaging.FirebaseMessaging

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        holdView()
    }

    fun holdView() {
        // Handler() uses the looper of the current thread, which here is the main thread, so
        // checkUserProfile runs on the UI thread after 2000 ms.
        Handler().postDelayed({
            checkUserProfile()
        }, 2000)

    }

    private fun checkUserProfile() {
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/global_notifications")
                .addOnCompleteListener { task ->
                    var msg = getString(R.string.msg_subscribed)
                    if (!task.isSuccessful) {
                        msg = getString(R.string.msg_subscribe_failed)
                    }
                }

        WebViewActivity.openActivity(this)
    }
}
