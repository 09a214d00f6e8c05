/*
 * Shows a tip dialog with an optional title, a message and cancel and confirm buttons. Both
 * buttons dismiss it. Confirm then runs the callback set through setOnConfirmClickListener, if one
 * was set before the click.
 */
package com.app.lib_common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.app.lib_common.R

class CancelOrOkDialog(
    context: Context,
    dialogTitle: String = "",
    dialogContent: String = ""
) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_common_tip)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window?.attributes
        window?.attributes = attributes
        //点空白能否取消弹框
        setCancelable(true)
        // An empty title hides the title view, so the default constructor arguments leave only the
        // message.
        if (dialogTitle == "") {
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvTitle).apply {
                visibility = View.VISIBLE
                text = dialogTitle
            }
        }
        findViewById<TextView>(R.id.tvDialogContent).text = dialogContent
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The dialog is dismissed before the callback runs; with no callback set, confirm acts
            // like cancel.
            dismiss()
            if (this::onConfirmClickListener.isInitialized) {
                onConfirmClickListener()
            }
        }

    }

    /**
     * Stays unset until setOnConfirmClickListener is called; the isInitialized check guards the
     * confirm click.
     */
    private lateinit var onConfirmClickListener: (() -> Unit)

    fun setOnConfirmClickListener(onConfirmClickListener: () -> Unit) {
        this.onConfirmClickListener = onConfirmClickListener
    }
}
