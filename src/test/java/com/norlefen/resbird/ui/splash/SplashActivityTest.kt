/*
 * Checks that the splash screen, once Firebase is set up, opens WebViewActivity exactly two
 * seconds after setup and finishes itself.
 */
package com.norlefen.resbird.ui.splash

import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.norlefen.resbird.utils.WebViewActivity

import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun opensTheBookingPageAfterTwoSeconds() {
        // The host's part: Android creates the manifest's FirebaseInitProvider, Robolectric does not.
        FirebaseApp.clearInstancesForTest()
        // FirebaseApp exists before the splash screen is created.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // setup() itself runs the clock on by some milliseconds.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS)
        // Nothing has been started yet at 1900 ms. The next 100 ms then pins the delay at two
        // seconds.
        assertNull(shadowOf(splash).nextStartedActivity)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(WebViewActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The splash finishes as it starts the web view.
        assertTrue(splash.isFinishing)
    }
}
