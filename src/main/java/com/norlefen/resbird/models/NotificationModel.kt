/*
 * Carries one notification as a Parcelable value that can be passed between Android components.
 */
package com.norlefen.resbird.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every field has a default, so NotificationModel() builds an empty instance with type 1 and state
 * 0; only text and payload can change after construction.
 */
@Parcelize
data class NotificationModel(val id: String="",
                             val message: String="",
                             var text: String="",
                             val title: String="",
                             val notificationId: String="",
                             val type: Int = 1,
                             val state: Int = 0,
                             var payload: String ="") : Parcelable
