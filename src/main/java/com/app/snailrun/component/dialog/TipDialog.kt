/*
 * Shows a cancelable yes/no prompt on a transparent window background; the message comes from the
 * constructor, and the confirm action from a setter called afterwards.
 */
package com.app.snailrun.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.app.snailrun.R

class TipDialog(context: Context, tipContent: String = "") : Dialog(context) {
    /**
     * Optional: the yes handler checks isInitialized, so with no listener set, yes only dismisses.
     */
    private lateinit var onConfirmClickListener: () -> Unit
    init {
        setContentView(R.layout.dialog_tip_content)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window?.attributes
        window?.attributes = params
        setCancelable(true)
        findViewById<TextView>(R.id.tvTipContent).text = tipContent
        findViewById<TextView>(R.id.tvNo).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvYes).setOnClickListener {
            dismiss()
            if (this::onConfirmClickListener.isInitialized) {
                onConfirmClickListener.invoke()
            }
        }
    }

    /**
     * A second call replaces the first; only the latest listener runs.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: () -> Unit) {
        this.onConfirmClickListener = onConfirmClickListener
    }
}
