/*
 * Builds a cancelable, full-width store-info sheet anchored to the bottom, using the bottom-sheet
 * window animation. It sets no click listeners, so it only closes through cancel or a dismiss call
 * from outside.
 */
package com.app.snailrun.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import com.app.snailrun.R

/**
 * 门店信息dialog
 * */
@Deprecated("现在改成不用dialog的方式")
class StoreInfoDialog(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_store_info)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
        }
        val attr = window?.attributes
        attr?.apply {
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            dimAmount = 0.0F
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.attributes = attr
        setCancelable(true)
    }

}
