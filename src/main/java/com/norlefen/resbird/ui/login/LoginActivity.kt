/*
 * Reads user name, password and office id from the login form, shows a toast for each blank field,
 * and passes a valid form to LoginPresenter with the password replaced by the hex string of its
 * SHA hash. The presenter reports back through onLoginSuccess or onError: a response whose result
 * succeeded opens WebViewActivity, and any other response shows its message.
 */
package com.norlefen.resbird.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.norlefen.resbird.R
import com.norlefen.resbird.models.LoginResponse
import com.norlefen.resbird.models.UserModel
import com.norlefen.resbird.ui.login.presenter.LoginPresenter
import com.norlefen.resbird.utils.AppUtility
import com.norlefen.resbird.utils.WebViewActivity
import com.google.android.material.textfield.TextInputEditText
import java.security.NoSuchAlgorithmException

class LoginActivity : AppCompatActivity(), LoginPresenter.PView {
    lateinit var presenter: LoginPresenter

    companion object {
        fun openActivity(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            // finishAffinity also closes the calling activity and the activities below it in its
            // task that share its affinity, so back does not return to them.
            activity.finishAffinity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        presenter = LoginPresenter()
        // The view must be attached before any click calls login; otherwise the presenter's
        // callbacks drop their results.
        presenter.attachView(this)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun btnLoginClicked(view: View) {
        val userModel = UserModel("", "", "", "::1", "123456789")
        val userName = findViewById<TextInputEditText>(R.id.userNameEt).text.toString()
        // Trimming turns whitespace-only input into an empty string, which validateForm then
        // rejects.
        userModel.userName = userName.trim()

        val password = findViewById<TextInputEditText>(R.id.passwordET).text.toString()
        userModel.password = password.trim()

        val officeId = findViewById<TextInputEditText>(R.id.officeID).text.toString()
        userModel.officeId = officeId.trim()

        if (validateForm(userModel)) {
            // The password is sent as a hex encoded SHA hash
            val sha = AppUtility.getSHA(userModel.password)
            val shaHex = AppUtility.toHexString(sha)
            // Hashing happens only after validation, so validateForm checks the plain trimmed
            // text.
            userModel.password = shaHex
            presenter.login(userModel)

        }
    }

    /**
     * Every field is checked without stopping at the first failure, so a blank name and a blank
     * office id show two toasts and return false.
     */
    private fun validateForm(userModel: UserModel): Boolean {
        var isSuccess = true
        if (userModel.userName == "") {
            isSuccess = false
            Toast.makeText(this, "Invalid User Name", Toast.LENGTH_SHORT).show()
        }

        if (userModel.password == "") {
            Toast.makeText(this, "Invalid Password", Toast.LENGTH_SHORT).show()
            isSuccess = false
        }

        if (userModel.officeId == "") {
            isSuccess = false
            Toast.makeText(this, "Invalid Office Id", Toast.LENGTH_SHORT).show()
        }
        return isSuccess
    }

    override fun onLoginSuccess(response: LoginResponse) {
        // A rejected login also arrives here as a delivered response, with isSuccess false.
        if (response.result.isSuccess) {
            WebViewActivity.openActivity(this)
        } else {
            Toast.makeText(this, response.result.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun getContext(): Context {
        return this
    }
}
