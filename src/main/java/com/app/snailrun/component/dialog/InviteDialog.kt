/*
 * Shows a bottom-anchored, full-width sharing sheet with four targets. Each target reports its
 * companion code to one optional callback and then closes the dialog. Clicks work without a
 * callback: the isInitialized checks skip the call and only dismiss.
 */
package com.app.snailrun.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.app.snailrun.R

class InviteDialog(context: Context) : Dialog(context) {

    /**
     * Unset until setOnInviteClickListener is called, and reading it while unset would throw,
     * hence the guards in every click handler.
     */
    private lateinit var onInviteClickListener: (Int) -> Unit

    init {
        setContentView(R.layout.dialog_invite)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
        }
        // The window attributes are edited on the fetched object and then reassigned, so the
        // bottom gravity and match-parent width take effect.
        val attr = window?.attributes
        attr?.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.attributes = attr
        setCancelable(true)


        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<FrameLayout>(R.id.flQQ).setOnClickListener {
            if (::onInviteClickListener.isInitialized) {
                // In each share handler the callback runs before dismiss.
                onInviteClickListener.invoke(qq)
            }
            dismiss()
        }

        findViewById<FrameLayout>(R.id.flWx).setOnClickListener {
            if (::onInviteClickListener.isInitialized) {
                onInviteClickListener.invoke(wx)
            }
            dismiss()
        }

        findViewById<FrameLayout>(R.id.flWxCircle).setOnClickListener {
            if (::onInviteClickListener.isInitialized) {
                onInviteClickListener.invoke(wxCircle)
            }
            dismiss()
        }

        findViewById<FrameLayout>(R.id.flQQZone).setOnClickListener {
            if (::onInviteClickListener.isInitialized) {
                onInviteClickListener.invoke(qqZone)
            }
            dismiss()
        }
    }

    fun setOnInviteClickListener(onInviteClickListener: (Int) -> Unit) {
        this.onInviteClickListener = onInviteClickListener
    }

    /**
     * Codes passed to the callback: 1 for flQQ, 2 for flWx, 3 for flWxCircle and 4 for flQQZone.
     */
    companion object {
        const val qq = 1
        const val wx = 2
        const val wxCircle = 3
        const val qqZone = 4
    }
}
