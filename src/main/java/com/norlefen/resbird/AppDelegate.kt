/*
 * Application class that keeps the most recently resumed activity in currentActivity, exposes
 * itself and its application context through companion fields, and registers the app's
 * notification channels at startup. onCreate fills context and instance and registers itself for
 * lifecycle callbacks, so only onActivityResumed and onActivityDestroyed change currentActivity,
 * while the other callbacks do nothing. Other classes read AppDelegate.context and
 * AppDelegate.instance, so those may only be used after onCreate has run.
 */
package com.norlefen.resbird

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle

import androidx.multidex.MultiDexApplication

class AppDelegate : MultiDexApplication(), Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null
        private set

    companion object {

        var instance: AppDelegate? = null
            private set
        /**
         * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // Any destroyed activity clears the field, even one that was not the current activity.
        currentActivity = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        registerActivityLifecycleCallbacks(this)
        AppDelegate.instance = applicationContext as AppDelegate
        // Notification channels exist only on Android 8.0 (API 26) and later, so older versions
        // get no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // FCMMessagingService posts to this channel id, so both strings must stay identical.
            val mChannel = NotificationChannel("checkin.norlefen.default", "Social Notifications", NotificationManager.IMPORTANCE_HIGH)
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
            val mProgressChannel = NotificationChannel("checkin.norlefen.progress", "Progress Notifications", NotificationManager.IMPORTANCE_LOW)
            mProgressChannel.enableLights(false)
            mProgressChannel.setShowBadge(true)
            mProgressChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(mProgressChannel)
        }
    }

    private fun initializeManagers(){

    }
}
