/*
 * POSTs the login map as a Gson JSON body to the relative path "." and emits one LoginResponse.
 */
package com.norlefen.resbird.api.services

import com.norlefen.resbird.models.LoginResponse

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {
    @POST(".")
    fun loginService(@Body params: HashMap<String, Any>): Single<LoginResponse>
}
