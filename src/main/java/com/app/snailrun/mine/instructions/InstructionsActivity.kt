/*
 * Shows one of four text pages (use_car, pay_agreement, agreement, privacy), chosen by the
 * PAGE_TYPE extra that start puts into the intent. initView sets the title from the page key and
 * asks InstructionPresenter for content. setInstructionData then picks the matching field of the
 * returned bean and renders it in the RichTextWebView. The same key is sent to the server as the
 * type and used to select the field.
 */
package com.app.snailrun.mine.instructions

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.widget.RichTextWebView
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.InstructionBean

/**
 * Describe: 说明页面Activity
 */

class InstructionsActivity : BaseMvpActivity<InstructionPresenter>(), IInstructionView {

    /**
     * createPresenter returns this lazy instance, so the base class and this activity share one
     * presenter.
     */
    private val mPresenter : InstructionPresenter by lazy { InstructionPresenter() }
    override fun createPresenter(): InstructionPresenter {
        return mPresenter
    }

    private  var currentPage: String = use_car

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra falls back to use_car; an unknown value sets no title and matches no
        // branch in setInstructionData, so nothing is rendered.
        currentPage = intent.getStringExtra(PAGE_TYPE) ?: use_car
        when (currentPage) {
            use_car -> setTitleBarAttr("用车说明")
            pay_agreement -> setTitleBarAttr("支付协议")
            agreement -> setTitleBarAttr("用户协议")
            privacy -> setTitleBarAttr("隐私政策")
        }

        // Retry re-requests the same page key.
        statusView?.setOnRetryClickListener {
            mPresenter.requestInstruction(currentPage)
        }

        mPresenter.requestInstruction(currentPage)
    }

    /**
     * 设置说明内容
     */
    override fun setInstructionData(data: InstructionBean) {
        when (currentPage) {
            use_car -> setWebText(data.use_car)
            pay_agreement -> setWebText(data.pay_agreement)
            agreement -> setWebText(data.agreement)
            privacy -> setWebText(data.privacy)
        }
    }

    private fun setWebText(text: String) {
        findViewById<RichTextWebView>(R.id.webText).setWebText(text)
    }

    override fun setLayoutId(): Int = R.layout.activity_instructions

    companion object {
        const val PAGE_TYPE = "PAGE_TYPE"
        const val use_car = "use_car"
        const val pay_agreement = "pay_agreement"
        const val agreement = "agreement"
        const val privacy = "privacy"

        fun start(context: Context, pageType: String) {
            val intent = Intent(context, InstructionsActivity::class.java)
            intent.putExtra(PAGE_TYPE, pageType)
            context.startActivity(intent)
        }
    }
}
