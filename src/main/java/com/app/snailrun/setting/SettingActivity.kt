/*
 * Settings screen that wires each row to a toast, another screen or a cache clear, and shows the
 * combined size of two disk caches. initView sets the title, then attaches listeners and fills the
 * cache row, so the size text is already there when the screen first shows. The clear-cache row
 * empties both caches and then reads their sizes again.
 */
package com.app.snailrun.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.app.lib_common.base.BaseActivity
import com.app.lib_common.utils.CommonUtils
import com.app.lib_common.widget.ItemTextView
import com.app.snailrun.R
import com.app.snailrun.mine.instructions.InstructionsActivity
import com.app.snailrun.setting.about.AboutActivity
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.blankj.utilcode.util.CacheDoubleStaticUtils

/*
 *《设置》界面
 */
class SettingActivity : BaseActivity() {

    override fun setLayoutId() = R.layout.activity_setting


    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("设置")

        initListener()
        setCacheSize()
    }

    private fun initListener() {
        // No update check is made here, so this toast appears on every tap.
        findViewById<ItemTextView>(R.id.itemUpdate).setOnClickListener {
            showToast("您已经是最新版本了！")
        }
        findViewById<ItemTextView>(R.id.itemAbout).setOnClickListener {
            AboutActivity.start(this)
        }
        findViewById<ItemTextView>(R.id.itemUserProtocol).setOnClickListener {
            // Each InstructionsActivity row passes a different constant to choose which document
            // it opens.
            InstructionsActivity.start(this, InstructionsActivity.agreement)
        }
        findViewById<ItemTextView>(R.id.itemPrivacy).setOnClickListener {
            InstructionsActivity.start(this, InstructionsActivity.privacy)
        }
        findViewById<ItemTextView>(R.id.itemPayProtocol).setOnClickListener {
            InstructionsActivity.start(this, InstructionsActivity.pay_agreement)
        }
        findViewById<ItemTextView>(R.id.itemUseAttention).setOnClickListener {
            InstructionsActivity.start(this, InstructionsActivity.use_car)
        }
    }

    /**
     * 设置缓存大小
     */
    private fun setCacheSize() {
        // Sums the byte counts of both caches before formatting. For example, 1024 + 2048 gives
        // 3072, which is then turned into the right-hand text.
        val cacheSize = CacheDiskStaticUtils.getCacheSize() + CacheDoubleStaticUtils.getCacheDiskSize()
        // The text is worked out here, and again from both caches after clearing.
        findViewById<ItemTextView>(R.id.itemClearCache).setRightText(CommonUtils.getNetFileSizeDescription(cacheSize))
        findViewById<ItemTextView>(R.id.itemClearCache).setOnClickListener {
            // Both caches are cleared before their sizes are read again, so the row shows what is
            // left afterwards and not the old total.
            CacheDiskStaticUtils.clear()
            CacheDoubleStaticUtils.clear()
            findViewById<ItemTextView>(R.id.itemClearCache).setRightText(CommonUtils.getNetFileSizeDescription(
                CacheDiskStaticUtils.getCacheSize() + CacheDoubleStaticUtils.getCacheDiskSize()))
            showToast("清除成功")
        }
    }

    companion object {
        /**
         * Launches with a plain intent and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

}
