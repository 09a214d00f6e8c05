/*
 * Asks the user to confirm calling the given number in a TipDialog, and only on confirm hands the
 * number to PhoneUtils.dial and closes the dialog.
 */
package com.app.snailrun.component.utils

import android.content.Context
import com.app.snailrun.component.dialog.TipDialog
import com.blankj.utilcode.util.PhoneUtils
import kotlin.jvm.JvmStatic

object CallPhoneUtils {

    /**
     * 拨打电话
     */
    @JvmStatic
    fun callPhone(context: Context, phoneNumber: String?) {
        // A null number returns at once, so no dialog is shown.
        if (phoneNumber == null) {
            return
        }
        val dialog = TipDialog(context, "确定给${phoneNumber}拨打电话?")
        dialog.setOnConfirmClickListener {
            PhoneUtils.dial(phoneNumber)
            dialog.dismiss()
        }
        dialog.show()
    }

}
