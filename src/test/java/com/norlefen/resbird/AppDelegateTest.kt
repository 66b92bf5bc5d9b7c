/*
 * Under Robolectric, checks that the application has created both notification channels by the
 * time the test runs. It also checks that AppDelegate.instance tracks the resumed activity and
 * holds none once that activity is destroyed.
 */
package com.norlefen.resbird

import android.app.NotificationManager

import com.norlefen.resbird.ui.login.LoginActivity

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDelegateTest {

    @Test
    fun startCreatesTheChannelsAndTracksTheResumedActivity() {
        // The cast only succeeds when the manifest names AppDelegate as the application class.
        val app = RuntimeEnvironment.getApplication() as AppDelegate
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("checkin.norlefen.default"))
        assertNotNull(manager.getNotificationChannel("checkin.norlefen.progress"))

        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertSame(screen.get(), AppDelegate.instance!!.currentActivity)
        // The test only checks after destroy, so it does not tell which of pause, stop or destroy
        // cleared the field.
        screen.pause().stop().destroy()
        assertNull(AppDelegate.instance!!.currentActivity)
    }
}
