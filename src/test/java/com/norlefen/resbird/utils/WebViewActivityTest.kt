/*
 * Drives WebViewActivity through the WebView shadow's clients under Robolectric. It covers which
 * URL loads first, how page progress and page errors switch the MultiStateView, how tapping the
 * error view reloads, how tel, mailto and ordinary links are handled, and how the back key walks
 * the history.
 */
package com.norlefen.resbird.utils

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.norlefen.resbird.R
import com.norlefen.resbird.view.MultiStateView
import com.norlefen.resbird.view.MultiStateView.ContentState

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    /**
     * A null intent leaves Robolectric to build the default intent, one with no URL extra.
     */
    private fun open(intent: Intent? = null) = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

    /**
     * A minimal request. The mainFrame flag decides whether an error concerns the page itself or
     * only one of its resources.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun opensTheHandedUrlOrElseTheBookingPortal() {
        val portal = open().findViewById<WebView>(R.id.webview)
        // With no URL extra, the built-in booking portal address is loaded.
        assertEquals("https://www.booking-portal.example/Booking/", shadowOf(portal).lastLoadedUrl)

        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
                .putExtra(WebViewActivity.EXTRA_URL, "http://127.0.0.1/page")
        // A URL passed in EXTRA_URL replaces the default.
        assertEquals("http://127.0.0.1/page", shadowOf(open(intent).findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun loadingUntilProgress100APageErrorStaysAndRetryReloads() {
        val activity = open()
        val web = activity.findViewById<WebView>(R.id.webview)
        val states = activity.findViewById<MultiStateView>(R.id.multiStateView)
        val chrome = shadowOf(web).webChromeClient
        // Loading is shown from the start, before any progress is reported.
        assertEquals(ContentState.LOADING, states.state)
        chrome.onProgressChanged(web, 60)
        // Partial progress such as 60 keeps the loading state.
        assertEquals(ContentState.LOADING, states.state)
        chrome.onProgressChanged(web, 100)
        // Only progress 100 switches to the content and leaves the WebView visible.
        assertEquals(ContentState.CONTENT, states.state)
        assertEquals(View.VISIBLE, web.visibility)

        // A failed sub-resource, not the main frame, leaves the content showing.
        shadowOf(web).webViewClient.onReceivedError(web, request("https://www.booking-portal.example/logo.png", false), null)
        assertEquals(ContentState.CONTENT, states.state)
        // A main-frame error is reported. The next progress 100 then shows the network error
        // instead of the content.
        shadowOf(web).webViewClient.onReceivedError(web, request("https://www.booking-portal.example/Booking/"), null)
        chrome.onProgressChanged(web, 100)
        assertEquals(ContentState.ERROR_NETWORK, states.state)
        // Exactly one child is visible, the error view. single() fails if any other child is
        // visible too.
        val shown = (0 until states.childCount).map { states.getChildAt(it) }.single { it.visibility == View.VISIBLE }
        // performClick returns true only when a click listener is set, here the tap-to-retry one.
        assertTrue(shown.performClick())
        // One tap reloads the page once and returns to the loading state.
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertEquals(ContentState.LOADING, states.state)
    }

    @Test
    fun telOpensTheDialerMailtoASendIntentOtherLinksLoadAndBackWalksTheHistory() {
        val activity = open()
        val web = activity.findViewById<WebView>(R.id.webview)
        val client = shadowOf(web).webViewClient

        // A tel link is consumed (true) and opens the dialer with the same URI, not the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:+15550100")))
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+15550100", dial.dataString)

        // A mailto link is consumed and starts a SEND intent, with the address as the only item of
        // EXTRA_EMAIL.
        assertTrue(client.shouldOverrideUrlLoading(web, request("mailto:desk@booking-portal.example")))
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("desk@booking-portal.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        // An ordinary link loads in the same WebView and starts no activity.
        client.shouldOverrideUrlLoading(web, request("https://www.booking-portal.example/Booking/Rooms"))
        assertEquals("https://www.booking-portal.example/Booking/Rooms", shadowOf(web).lastLoadedUrl)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Robolectric's WebView keeps no history of its own: the page's two entries.
        shadowOf(web).pushEntryToHistory("https://www.booking-portal.example/Booking/")
        // With two entries the WebView can go back.
        shadowOf(web).pushEntryToHistory("https://www.booking-portal.example/Booking/Rooms")
        // The back key is consumed and calls goBack exactly once, rather than leaving the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, shadowOf(web).goBackInvocations)
    }
}
