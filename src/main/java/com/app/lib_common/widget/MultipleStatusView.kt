package com.app.lib_common.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.app.lib_common.R

/**
 * Wraps a page and switches between its content, a loading view (msv_loading_view) and an error
 * view (msv_error_view) whose retry button calls the listener set by setOnRetryClickListener.
 * The content shows until another state is asked for.
 */
class MultipleStatusView(context: Context) : FrameLayout(context) {

    /**
     * Each status view is inflated on first request and reused after that.
     */
    private var loadingView: View? = null
    private var errorView: View? = null
    private var onRetryClickListener: View.OnClickListener? = null

    fun showContent() {
        show(null)
    }

    fun showLoading() {
        val view = loadingView ?: addStatusView(R.layout.msv_loading_view).also { loadingView = it }
        show(view)
    }

    fun showError() {
        val view = errorView ?: addStatusView(R.layout.msv_error_view).also {
            // The click reads the field, so a listener set after the error view exists still
            // applies.
            it.findViewById<View>(R.id.btnRetry).setOnClickListener { v -> onRetryClickListener?.onClick(v) }
            errorView = it
        }
        show(view)
    }

    fun setOnRetryClickListener(l: View.OnClickListener) {
        onRetryClickListener = l
    }

    private fun addStatusView(layoutId: Int): View {
        val view = LayoutInflater.from(context).inflate(layoutId, this, false)
        // Added last, so it stacks above the content in the FrameLayout.
        addView(view)
        return view
    }

    /**
     * Shows only statusView, or, when it is null, every child that is not a status view.
     */
    private fun show(statusView: View?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Compares by identity. With null, every non-status child becomes visible again,
            // however many there are.
            val visible = if (statusView != null) child === statusView
            else child !== loadingView && child !== errorView
            child.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
