package com.norlefen.resbird.ui.base

import android.content.Context

/**
 * A screen that a Presenter reports to.
 */
interface MvpView {
    fun getContext(): Context
}
