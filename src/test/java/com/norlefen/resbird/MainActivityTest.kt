/*
 * Tests how MainActivity opens the publication URL. With no browser that offers Custom Tabs, it
 * starts WebViewActivity with the URL extra and finishes once paused. With such a browser, it
 * starts a VIEW intent aimed at that browser's package.
 */
package com.norlefen.resbird

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri

import androidx.browser.customtabs.CustomTabsService

import com.norlefen.resbird.utils.WebViewActivity

import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The address both tests expect to see in the intent that is started.
     */
    private val publication = "http://203.0.113.9/ExampleMVC/Agent"

    @Test
    fun withoutACustomTabsBrowserThePublicationOpensInTheWebViewAndPauseFinishes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs the main looper two seconds ahead, so anything posted during setup with a delay up
        // to that long runs before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        val started = shadowOf(main.get()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals(publication, started.getStringExtra(WebViewActivity.EXTRA_URL))
        // Starting the web view alone does not finish MainActivity. Only the pause below does.
        assertFalse(main.get().isFinishing)
        main.pause()
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun aCustomTabsBrowserOpensThePublication() {
        // Registers a fake browser under two lookups: an activity for VIEW of the publication URL
        // and a Custom Tabs service in the same package. A Custom Tabs check needs both to match.
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val browser = ResolveInfo()
        browser.activityInfo = ActivityInfo()
        browser.activityInfo.packageName = "org.example.browser"
        browser.activityInfo.name = "org.example.browser.Browser"
        // Makes the fake browser answer a VIEW intent for this exact URI.
        packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(publication)), browser)
        val tabs = ResolveInfo()
        tabs.serviceInfo = ServiceInfo()
        tabs.serviceInfo.packageName = "org.example.browser"
        tabs.serviceInfo.name = "org.example.browser.Tabs"
        // The service entry carries the browser's package, so only a lookup limited to that
        // package finds it.
        packageManager.addResolveInfoForIntent(
                Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("org.example.browser"), tabs)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        val started = shadowOf(main).nextStartedActivity
        // The intent is a plain VIEW of the URL, limited to the browser package found above.
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("org.example.browser", started.`package`)
        assertEquals(publication, started.dataString)
    }
}
