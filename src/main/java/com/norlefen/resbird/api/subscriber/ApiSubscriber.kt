package com.norlefen.resbird.api.subscriber

import android.content.Context

import io.reactivex.disposables.Disposable

import vi.rxnetro.api.models.ErrorResponse
import vi.rxnetro.api.subscribers.RxNetroSubscriber
import vi.rxnetro.api.subscribers.SubscriberOnNextListener

class ApiSubscriber<T>(context: Context, listener: SubscriberOnNextListener<T>) : RxNetroSubscriber<T>(context, listener) {

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * The app has no error that every screen handles alike; each listener gets its own.
     */
    override fun handleAppWideErrors(appError: ErrorResponse) {
    }
}
