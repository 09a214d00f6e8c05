/*
 * About screen that asks its presenter for app info when it opens, then fills three rows: a site
 * link, a WeChat entry and a phone number. The presenter is created lazily, and createPresenter
 * returns that same instance, so initView and the base class share one presenter.
 */
package com.app.snailrun.setting.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.widget.ItemTextView
import com.app.snailrun.R
import com.app.snailrun.component.entity.AppInfoBean
import com.app.snailrun.component.utils.CallPhoneUtils

/*
 *《关于我们》界面
 */
class AboutActivity : BaseMvpActivity<AboutPresenter>(), IAboutView {

    override fun setLayoutId() = R.layout.activity_about

    private val mPresenter by lazy { AboutPresenter() }
    override fun createPresenter() = mPresenter

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("关于我们")
        mPresenter.getAboutUsInfo()
    }


    override fun setAppInfoData(data: AppInfoBean) {
        findViewById<ItemTextView>(R.id.itemUrl).setRightText(data.agreement)
        findViewById<ItemTextView>(R.id.itemUrl).tvRight.setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val contentUrl = Uri.parse("http://" + data.agreement)
            intent.data = contentUrl
            startActivity(intent)
        }

        findViewById<ItemTextView>(R.id.itemWx).setRightText(data.mp)
        findViewById<ItemTextView>(R.id.itemWx).tvRight.setOnClickListener {
        }

        findViewById<ItemTextView>(R.id.itemPhone).setRightText(data.phone)
        findViewById<ItemTextView>(R.id.itemPhone).tvRight.setOnClickListener {
            // Dialing is left to CallPhoneUtils, which gets the raw phone string.
            CallPhoneUtils.callPhone(this, data.phone)
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }
}
