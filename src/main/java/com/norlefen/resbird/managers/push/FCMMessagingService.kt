/*
 * Firebase messaging service that turns each incoming data message into a system notification that
 * opens WebViewActivity. onMessageReceived serializes the message's data map to JSON with Gson,
 * parseNotificationModel reads its title and message keys, shouldShowNotification gates the
 * result, and sendNotification posts it. Messages lacking either key yield null and produce no
 * notification.
 */
package com.norlefen.resbird.managers.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.norlefen.resbird.AppDelegate
import com.norlefen.resbird.R
import com.norlefen.resbird.models.NotificationModel
import com.norlefen.resbird.utils.WebViewActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

class FCMMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "FCMMessagingService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)
        val gson = Gson()
        // A data map of title=Hi and message=Body becomes {"title":"Hi","message":"Body"}.
        val json = gson.toJson(remoteMessage.data)
        val notificationModel = parseNotificationModel(json)
        if(notificationModel != null){
            if(shouldShowNotification(notificationModel)){
                sendNotification(notificationModel)
            }
        }
    }

    private fun sendNotification(notificationModel: NotificationModel) {
        val intent = Intent(AppDelegate.context, WebViewActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The model is stored under the key "NotificationModel", the simple class name, which the
        // receiving activity must use to read it back.
        intent.putExtra(NotificationModel::class.java.simpleName, notificationModel)
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        val pendingIntent = PendingIntent.getActivity(AppDelegate.context, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // On API 26 and later this id must match the channel AppDelegate creates, or the
        // notification is not shown.
        val notificationBuilder = NotificationCompat.Builder(AppDelegate.context, "checkin.norlefen.default")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(notificationModel.text)
                .setContentText(notificationModel.payload)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationModel.payload))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
        val notificationManager = AppDelegate.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // A fixed id of 0 means each new notification replaces the one still showing.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    private fun parseNotificationModel(json : String): NotificationModel?{
        try {
            val notificationObject = JSONObject(json)

            val notificationModel = NotificationModel()
            // getString throws JSONException when the key is absent, and the catch turns that into
            // null.
            notificationModel.text = notificationObject.getString("title")
            notificationModel.payload = notificationObject.getString("message")
            return notificationModel
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    private fun shouldShowNotification(notificationModel: NotificationModel): Boolean{
        val showNotification = true
        if(AppDelegate.instance!!.currentActivity != null) {
            notificationModel.type
        }
        // showNotification is never reassigned, so every parsed message is shown.
        return showNotification
    }

}
