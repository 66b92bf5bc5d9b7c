package com.norlefen.resbird.ui.base

/**
 * Holds the view it reports to between attachView and detachView.
 */
interface Presenter<V : MvpView> {
    fun attachView(view: V)

    fun detachView()
}
