/*
 * Connects the login screen to the web service. login builds request parameters from a UserModel
 * and sends them through WebServiceManager. It then forwards the response, or the error's message,
 * to whichever view is attached when the result arrives.
 */
package com.norlefen.resbird.ui.login.presenter

import com.norlefen.resbird.AppDelegate
import com.norlefen.resbird.api.WebServiceManager
import com.norlefen.resbird.api.subscriber.ApiSubscriber
import com.norlefen.resbird.managers.push.RequestGenerator
import com.norlefen.resbird.models.LoginResponse
import com.norlefen.resbird.models.UserModel
import com.norlefen.resbird.ui.base.MvpView
import com.norlefen.resbird.ui.base.Presenter
import vi.rxnetro.api.models.ErrorResponse
import vi.rxnetro.api.subscribers.SubscriberOnNextListener

class LoginPresenter : Presenter<LoginPresenter.PView> {


    /**
     * This is null after detachView, and the callbacks use safe calls, so a result that arrives
     * late is dropped.
     */
    internal var view: PView? = null

    override fun attachView(view: PView) {
        this.view = view

    }

    override fun detachView() {
        this.view = null
    }

    interface PView : MvpView {

        fun onLoginSuccess(response: LoginResponse)

        fun onError(message: String)
    }

    fun login(userModel: UserModel) {
        val param = RequestGenerator.getRequestParamForLogin(userModel)
        // ApiSubscriber receives the application context from AppDelegate, not the view.
        WebServiceManager.instance.login(param, ApiSubscriber(AppDelegate.context, object : SubscriberOnNextListener<LoginResponse> {
            override fun onSuccess(response: LoginResponse) {
                view?.onLoginSuccess(response)
            }

            override fun onError(errorResponse: ErrorResponse) {
                // Only the message text reaches the view.
                view?.onError(errorResponse.message)
            }


        }))
    }
}
