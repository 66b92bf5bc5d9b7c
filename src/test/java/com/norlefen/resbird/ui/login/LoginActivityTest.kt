/*
 * Runs LoginActivity against a LoginServer on a free local port, whose users come from a stub
 * file. Each test fills in the form, clicks its single button, then pumps the main looper until
 * the reply posted from the io thread shows up. Success shows up as a started WebViewActivity, and
 * failure as a toast.
 */
package com.norlefen.resbird.ui.login

import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.norlefen.resbird.R
import com.norlefen.resbird.models.UserModel
import com.norlefen.resbird.utils.WebViewActivity

import java.net.ServerSocket
import java.nio.file.Paths

import loginserver.LoginServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import vi.rxnetro.api.RxNetroConstants

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    companion object {
        // WebServiceManager reads the address once, so every test talks to this port.
        private val port = ServerSocket(0).use { it.localPort }

        init {
            // Runs when the class loads, before any test builds an activity.
            System.setProperty("resbird.loginUrl", "http://127.0.0.1:$port" + LoginServer.PATH)
        }
    }

    private lateinit var server: LoginServer
    private lateinit var activity: LoginActivity

    @Before
    fun setUp() {
        // Every test gets a fresh server on the same port.
        server = LoginServer(port, Paths.get("stubs/users.txt"))
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Stopping the server frees the port, so the next test's server can bind it.
        server.stop()
    }

    private fun submit(userName: String, password: String, officeId: String) {
        activity.findViewById<TextView>(R.id.userNameEt).text = userName
        activity.findViewById<TextView>(R.id.passwordET).text = password
        activity.findViewById<TextView>(R.id.officeID).text = officeId
        // The submit button is found as the one Button among the office id field's siblings.
        // single() fails if there is none or more than one.
        val form = activity.findViewById<TextView>(R.id.officeID).parent as ViewGroup
        (0 until form.childCount).map { form.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
    }

    /** Runs the main looper until the reply has come back from the io thread, or the time is up. */
    private fun awaitReply(millis: Long = 10000, done: () -> Boolean) {
        // Deadline for the loop. The wait ends there even if done never turns true.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            // Idling delivers whatever the io thread has posted to the main looper since the last
            // pass.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun eachEmptyFieldGetsItsToastAndNothingIsSent() {
        // A name of only a space counts as empty, the same as the two truly empty fields.
        submit(" ", "", "")
        // Always waits the full second, so any reply that was wrongly sent would add a fourth
        // toast.
        awaitReply(1000) { false }
        assertEquals(3, ShadowToast.shownToastCount())
        assertTrue(ShadowToast.showedToast("Invalid User Name"))
        assertTrue(ShadowToast.showedToast("Invalid Password"))
        assertTrue(ShadowToast.showedToast("Invalid Office Id"))
    }

    @Test
    fun goodCredentialsSendTheHashedPasswordAndOpenTheWebPage() {
        // The name is padded with spaces and still logs in.
        submit(" agent ", "secret", "OFFICE1")
        awaitReply { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A successful login shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        submit("agent", "guess", "OFFICE1")
        awaitReply { ShadowToast.getTextOfLatestToast() != null }
        // The text is the message the server sent back for a rejected login.
        assertEquals("Wrong user name, password or office id", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aServerThatDoesNotAnswerShowsTheNetworkError() {
        // With the server stopped, the connection fails with an IOException. That becomes the
        // network error constant.
        server.stop()
        submit("agent", "secret", "OFFICE1")
        awaitReply { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RxNetroConstants.ERROR_NETWORK, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anHttpErrorShowsItsErrorResponseMessage() {
        // The presenter expects a hashed password; the server cannot read a plain one.
        activity.presenter.login(UserModel("agent", "secret", "OFFICE1", "::1", "123456789"))
        // The server answers with an HTTP error. The toast shows the message read from its error
        // body.
        awaitReply { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The login request could not be read", ShadowToast.getTextOfLatestToast())
    }
}
