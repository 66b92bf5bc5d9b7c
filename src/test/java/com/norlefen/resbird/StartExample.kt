package com.norlefen.resbird

import android.app.Activity
import android.content.Intent
import android.webkit.WebView

import com.google.firebase.provider.FirebaseInitProvider

import java.util.concurrent.TimeUnit

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Not a test: starts ResBird under Robolectric from the launcher that the manifest declares and
 * prints each screen that opens (README: mvn -B -q test -Dtest=StartExample). Of the host's part
 * it does only what Robolectric skips: creating the manifest's FirebaseInitProvider.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            val page = activity.findViewById<WebView>(R.id.webview)?.let { " showing " + shadowOf(it).lastLoadedUrl } ?: ""
            println("Opened ${screen.simpleName}$page")
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            intent = shadowOf(activity).nextStartedActivity
            if (activity.isFinishing) {
                println("${screen.simpleName} finished")
            }
        }
    }
}
