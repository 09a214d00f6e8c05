/*
 * Base MVP activity that turns a text view into a one-minute countdown for an SMS code. While the
 * countdown runs, each tick shows the seconds left in grey and makes the view unclickable. When it
 * finishes, the send label, the orange color and clickability come back. The timer field is set
 * only once a countdown starts, so onDestroy checks that it is initialized before cancelling it.
 */
package com.app.snailrun.component.abs

import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.base.BasePresenter
import com.app.snailrun.R

abstract class AbsAuthActivity<P : BasePresenter<*>> : BaseMvpActivity<P>() {

    lateinit var timer: SMSTimer

    /**
     * 倒计时
     */
    fun startCountDownTimer(tvGetCode: TextView) {
        timer = SMSTimer(tvGetCode)
        timer.start()
    }

    //短信验证码获取倒计时
    inner class SMSTimer(private val tvGetCode: TextView, millisInFuture: Long = (1000 * 60).toLong(), countDownInterval: Long = 1000) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            tvGetCode.text = "发送验证码"
            tvGetCode.isClickable = true
            tvGetCode.setTextColor(ContextCompat.getColor(this@AbsAuthActivity, R.color.color_F47640))
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 59,400 ms left shows "59s".
            tvGetCode.text = (millisUntilFinished / 1000).toString() + "s"
            tvGetCode.setTextColor(ContextCompat.getColor(this@AbsAuthActivity, R.color.color_999999))
            tvGetCode.isClickable = false

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::timer.isInitialized){
            timer.cancel()
        }
    }
}
