package com.norlefen.resbird.managers.push

import com.norlefen.resbird.models.UserModel

import java.util.HashMap

object RequestGenerator {

    /**
     * The fields of the user model, sent as the login request's JSON body.
     */
    fun getRequestParamForLogin(userModel: UserModel): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["userName"] = userModel.userName
        params["password"] = userModel.password
        params["officeId"] = userModel.officeId
        params["ipAddress"] = userModel.ipAddress
        params["traceId"] = userModel.traceId
        return params
    }
}
