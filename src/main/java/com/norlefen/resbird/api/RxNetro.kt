/*
 * Builds Retrofit service proxies that read bodies with Gson and hand back RxJava 2 Singles whose
 * errors are all replaced by a RetrofitException. A new OkHttpClient is made per service; with
 * progress it carries a ProgressInterceptor that looks up listeners in progressListenerPool, which
 * every service built from one instance shares. The adapter factory wraps RxJava 2's own factory
 * and casts each adapted call to Single, so service methods are expected to return Single.
 */
package com.norlefen.resbird.api

import android.content.Context

import io.reactivex.Single

import java.io.IOException
import java.lang.reflect.Type

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import vi.rxnetro.api.RetrofitException
import vi.rxnetro.api.progress.ProgressInterceptor
import vi.rxnetro.api.progress.ProgressListenerPool

/**
 * Builds the Retrofit services of the app. Every failure of a call reaches its subscriber as a
 * RetrofitException, which RxNetroSubscriber maps to an ErrorResponse.
 */
class RxNetro(context: Context) {

    /**
     * Listeners for the ids that requests carry in the progress headers, when a service is
     * built with progress.
     */
    val progressListenerPool = ProgressListenerPool()

    /**
     * Each call builds its own client, so only services built with withProgress set get the
     * interceptor.
     */
    fun <T> provideRetrofit(baseUrl: String, service: Class<T>, withProgress: Boolean): T {
        val client = OkHttpClient.Builder()
        if (withProgress) {
            client.addInterceptor(ProgressInterceptor(progressListenerPool))
        }
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RetrofitExceptionCallAdapterFactory())
                .build()
                .create(service)
    }

    private class RetrofitExceptionCallAdapterFactory : CallAdapter.Factory() {
        private val rxJava2 = RxJava2CallAdapterFactory.create()

        /**
         * A null from RxJava 2's factory, for a return type it does not handle, is passed on so
         * Retrofit can ask the next factory.
         */
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val adapter = rxJava2.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            return object : CallAdapter<Any, Any> {
                /**
                 * The delegate's response type is kept, so the Gson converter parses the same body
                 * type.
                 */
                override fun responseType(): Type = adapter.responseType()

                override fun adapt(call: Call<Any>): Any {
                    // onErrorResumeNext swaps each error for its RetrofitException, so subscribers
                    // only ever see that type.
                    return (adapter.adapt(call) as Single<*>).onErrorResumeNext { error: Throwable ->
                        Single.error(asRetrofitException(error, retrofit))
                    }
                }
            }
        }

        private fun asRetrofitException(error: Throwable, retrofit: Retrofit): RetrofitException {
            if (error is HttpException) {
                // The !! relies on this HttpException having been made from a received response.
                val response = error.response()!!
                return RetrofitException.httpError(response.raw().request().url().toString(), response, retrofit)
            }
            // Failed connections, timeouts and broken reads arrive as IOException and become
            // network errors.
            if (error is IOException) {
                return RetrofitException.networkError(error)
            }
            return RetrofitException.unexpectedError(error)
        }
    }
}
