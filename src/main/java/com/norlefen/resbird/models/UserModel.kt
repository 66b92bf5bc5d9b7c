/*
 * Groups credentials and client identifiers into one mutable Parcelable value; no field has a
 * default, so all five must be supplied.
 */
package com.norlefen.resbird.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserModel(var userName: String,
                      var password: String,
                      var officeId: String,
                      var ipAddress: String,
                      var traceId: String) : Parcelable
