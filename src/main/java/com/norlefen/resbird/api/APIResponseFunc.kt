/*
 * RxJava mapping function that unwraps an APIResponse to its data field.
 */
package com.norlefen.resbird.api

import io.reactivex.functions.Function

import vi.rxnetro.api.models.APIResponse

class APIResponseFunc<T> : Function<APIResponse<T>, T> {
    override fun apply(t: APIResponse<T>): T {
        return t.data
    }
}
