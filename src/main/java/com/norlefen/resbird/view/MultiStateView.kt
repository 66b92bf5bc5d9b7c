/*
 * Takes its first inflated child as the content, then adds a centred ProgressBar and a full-size
 * error TextView above it. After that, state picks which of the three is visible.
 */
package com.norlefen.resbird.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.norlefen.resbird.R

/**
 * Shows one of its states over the content that the layout puts inside it: a loading indicator,
 * the content, or a network error that can be tapped to retry.
 */
class MultiStateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class ContentState {
        CONTENT, LOADING, ERROR_NETWORK
    }

    private val loadingView = ProgressBar(context)
    private val errorView = TextView(context)
    private var contentView: View? = null

    /**
     * Each assignment reapplies the visibility at once, even when the value is unchanged.
     */
    var state = ContentState.CONTENT
        set(value) {
            field = value
            showState()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The content has to be the only child in the layout. Otherwise the views added below
        // would not be the ones drawn above it.
        contentView = getChildAt(0)
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        errorView.gravity = Gravity.CENTER
        errorView.setText(R.string.msg_network_error_retry)
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Applies a state that was set before inflation finished, when contentView was still null
        // and ?. skipped it.
        showState()
    }

    fun setOnTapToRetryClickListener(listener: View.OnClickListener) {
        errorView.setOnClickListener(listener)
    }

    private fun showState() {
        // Content goes INVISIBLE instead of GONE, so it keeps its layout size while another state
        // covers it.
        contentView?.visibility = if (state == ContentState.CONTENT) View.VISIBLE else View.INVISIBLE
        loadingView.visibility = if (state == ContentState.LOADING) View.VISIBLE else View.GONE
        errorView.visibility = if (state == ContentState.ERROR_NETWORK) View.VISIBLE else View.GONE
    }
}
