/*
 * Process-wide singleton that builds its Retrofit login service from one RxNetro instance on first
 * use. login subscribes on the IO scheduler and delivers results to the subscriber on the Android
 * main thread. The instance reads AppDelegate.context when it is created, so it must not be
 * touched before AppDelegate.onCreate.
 */
package com.norlefen.resbird.api

import com.norlefen.resbird.AppDelegate
import com.norlefen.resbird.api.services.LoginService
import com.norlefen.resbird.api.subscriber.ApiSubscriber
import com.norlefen.resbird.models.LoginResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class WebServiceManager private constructor() {

    private object Holder {
        val INSTANCE = WebServiceManager()
    }

    companion object {
        val instance: WebServiceManager by lazy { Holder.INSTANCE }
    }

    private var rxNetro: RxNetro? = RxNetro(AppDelegate.context)

    private val loginService : LoginService? by lazy {
        // The system property resbird.loginUrl points it at another server, such as the stand-in in stubs/.
        rxNetro?.provideRetrofit(System.getProperty("resbird.loginUrl", "http://203.0.113.9/ExampleApi/ExampleApi/Agent/"), LoginService::class.java, false)
    }

    fun login(params:HashMap<String,Any>,subscriber: ApiSubscriber<LoginResponse>){
        // If loginService is null the chain stops here and the subscriber is never called.
        loginService?.loginService(params)?.subscribeOn(Schedulers.io())?.unsubscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(subscriber)
    }
}
