/*
 * Holds the result nested inside LoginResponse, including the success flag and authentication
 * token, as a mutable Parcelable value.
 */
package com.norlefen.resbird.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Response(var isSuccess: Boolean,
                    var message: String,
                    var authenticationToken: String,
                    var otherInformation: String
                    ): Parcelable
