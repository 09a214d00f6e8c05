/*
 * Shows a loading layout over a half-dimmed screen, with a transparent window background so only
 * the layout is visible. It cannot be cancelled by the user, so the caller must dismiss it.
 */
package com.app.lib_common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.app.lib_common.R

class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_loading)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window?.attributes
        attributes?.dimAmount = 0.5f
        window?.attributes = attributes
        setCancelable(false)
    }
}
