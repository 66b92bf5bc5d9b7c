/*
 * Feeds data messages straight into FCMMessagingService and inspects what it posts. A message with
 * both title and message becomes one notification on the default channel. Tapping that
 * notification opens WebViewActivity with a NotificationModel. A title alone posts nothing.
 */
package com.norlefen.resbird.managers.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

import com.google.firebase.messaging.RemoteMessage
import com.norlefen.resbird.models.NotificationModel
import com.norlefen.resbird.utils.WebViewActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FCMMessagingServiceTest {

    /**
     * Every notification posted so far, read through Robolectric's shadow of the notification
     * manager.
     */
    private fun notifications() = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun aDataMessageBecomesANotificationThatOpensTheWebView() {
        // setupService creates the service and runs onCreate. The message is then handed in
        // directly, with no Firebase delivery.
        Robolectric.setupService(FCMMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("sender@fcm.example")
                .addData("title", "Booking").addData("message", "Your room is confirmed").build())

        // single() fails the test if the message posted no notification or more than one.
        val notification = notifications().single()
        assertEquals("checkin.norlefen.default", notification.channelId)
        assertEquals("Booking", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your room is confirmed", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The message also fills the big-text extra, so the expanded notification shows the whole
        // text.
        assertEquals("Your room is confirmed", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        // savedIntent is the Intent inside the content PendingIntent, that is, what a tap would
        // start.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(WebViewActivity::class.java.name, tap.component!!.className)
        // The model carries the title as text and the message as payload.
        val model = tap.getParcelableExtra<NotificationModel>("NotificationModel")!!
        assertEquals("Booking", model.text)
        assertEquals("Your room is confirmed", model.payload)
    }

    @Test
    fun aMessageWithoutTitleAndMessageShowsNone() {
        // Only a title is given. The missing message alone is enough for nothing to be posted.
        Robolectric.setupService(FCMMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("sender@fcm.example")
                .addData("title", "Booking").build())

        assertTrue(notifications().isEmpty())
    }
}
