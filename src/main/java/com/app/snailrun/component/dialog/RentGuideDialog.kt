/*
 * Shows a cancelable confirm dialog whose text comes from tipContent. tvNo just closes it, while
 * tvYes closes it and then runs the optional confirm callback.
 */
package com.app.snailrun.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.app.snailrun.R

class RentGuideDialog(context: Context, tipContent: String = "") : Dialog(context) {

    private lateinit var onConfirmClickListener: () -> Unit

    init {
        setContentView(R.layout.dialog_tip_content)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val attr = window?.attributes
        window?.attributes = attr

        setCancelable(true)

        val tvTipContent = findViewById<TextView>(R.id.tvTipContent)
        tvTipContent.text = tipContent

        findViewById<TextView>(R.id.tvNo).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvYes).setOnClickListener {
            // Here dismiss comes before the callback, the reverse of the order InviteDialog uses
            // for its share targets.
            dismiss()
            if (::onConfirmClickListener.isInitialized) {
                onConfirmClickListener.invoke()
            }
        }
    }

    /**
     * A later call replaces the earlier callback, so only one is kept.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: () -> Unit) {
        this.onConfirmClickListener = onConfirmClickListener
    }

}
