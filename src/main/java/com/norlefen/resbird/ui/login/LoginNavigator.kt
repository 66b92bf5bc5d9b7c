/*
 * Declares callbacks for errors, opening the main screen and starting login.
 */
package com.norlefen.resbird.ui.login

interface LoginNavigator {

    fun handleError(throwable: Throwable)

    fun openMainActivity()

    fun login()
}
