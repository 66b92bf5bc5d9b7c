/*
 * Holds a login reply as a Parcelable object: version, status code, message and an error flag wrap
 * a nested Response result.
 */
package com.norlefen.resbird.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoginResponse(var version: String,
                         var statusCode: Int,
                         var message: String,
                         var isError: Boolean,
                         val result: Response
                        ): Parcelable
