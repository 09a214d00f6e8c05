/*
 * Shows the signed-in user's profile and lets them edit it. Each onResume and each presenter
 * success call setUserInfo, which re-reads the bean from UserUtils and refills the rows, so edits
 * made on other screens appear on return. An avatar change goes from the permission check to
 * picture selection, then to onActivityResult, then to the presenter's upload. A sex change goes
 * from a list dialog straight to the presenter. Nickname and password both open UpdatePwdActivity,
 * each with its own mode constant.
 */
package com.app.snailrun.mine.user_info

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.utils.GlideUtils
import com.app.lib_common.utils.PictureSelectorConfig
import com.app.lib_common.widget.dialog.CommonListDialog
import com.app.snailrun.R
import com.app.snailrun.component.dialog.TipDialog
import com.app.snailrun.component.utils.UserUtils
import com.app.snailrun.mine.user_auth.UserAuthActivity
import com.app.snailrun.setting.update_nick_pwd.UpdatePwdActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.activity_user_info.*

/**
 * 用户信息
 */
class UserInfoActivity : BaseMvpActivity<UserInfoPresenter>(), IUserInfoView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }

    // Lazy, so createPresenter and the click handlers share one presenter instance.
    private val mPresenter by lazy { UserInfoPresenter() }

    override fun createPresenter(): UserInfoPresenter = mPresenter

    override fun setLayoutId(): Int = R.layout.activity_user_info

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("我的信息")
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here rather than once in initView keeps the rows current after returning from
        // the nickname, password or auth screens.
        setUserInfo()
    }

    private fun initListener() {
        llHeader.setOnClickListener {
            // 打开选择头像
            requestExternalPermission()
        }
        itemNick.setOnClickListener {
            // 打开修改昵称
            UpdatePwdActivity.start(this, UpdatePwdActivity.update_nick)
        }
        itemSex.setOnClickListener {
            // 打开性别选择
            val dialog = CommonListDialog(this, arrayListOf("男", "女"))
            dialog.setOnItemClickListener(object : CommonListDialog.IOnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Position 0 maps to "男" and any other index to "女", matching the order of the
                    // two-item list.
                    val sex = if (position == 0) "男" else "女"
                    mPresenter.updateSex(sex)
                }
            })
            dialog.show()
        }
        itemUpdatePwd.setOnClickListener {
            // 打开修改密码
            UpdatePwdActivity.start(this, UpdatePwdActivity.update_pwd)
        }
        tvLogout.setOnClickListener {
            // 退出登录
            val dialog = TipDialog(this, "确定退出登录？")
            dialog.setOnConfirmClickListener {
                // The user data is cleared first, then this screen closes.
                UserUtils.loginOut()
                finish()
            }
            dialog.show()
        }
    }

    /**
     * 设置用户信息
     */
    override fun setUserInfo() {
        // A null bean leaves every row untouched.
        val userInfoBean = UserUtils.getUserInfoBean()
        userInfoBean?.let { userInfo ->
            GlideUtils.loadCircleImage(this, userInfo.avatar, ivHeaderPic)
            itemNick.setRightText(userInfo.nickname ?: "")
            // A null nickname shows as blank text, and a null sex shows "未设置".
            itemSex.setRightText(userInfo.sex ?: "未设置")
            itemPhone.setRightText(userInfo.phone)
            // An empty realname counts as unverified, the same as null.
            if (userInfo.realname.isNullOrEmpty()) {
                // 未实名
                itemAuth.setRightText("未实名")
                itemAuth.isShowArrow(true)
                itemAuth.isClickable = true

                // This listener is assigned again on every refresh while the user stays
                // unverified.
                itemAuth.setOnClickListener {
                    // 打开实名认证
                    UserAuthActivity.start(this)
                }
            } else {
                // The name row is filled only in this branch, so unverified users see it
                // unchanged.
                itemName.setRightText(userInfo.realname)
                itemAuth.setRightText("已实名")
                itemAuth.isShowArrow(false)
                itemAuth.isClickable = false
            }

        }
    }

    /**
     * 请求外部读取文件权限
     */
    private fun requestExternalPermission() {
        // Both read and write storage permissions must be granted; if either is refused, only a
        // toast is shown.
        checkTargetPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), {
            // 拥有权限
            PictureSelectorConfig.initSingleConfig(this@UserInfoActivity)
        }, {
            // 不拥有权限
            showToast("请打开相关权限")
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful CHOOSE_REQUEST result is handled; cancelled picks and other request
        // codes are ignored.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            val obtainMultipleResult = PictureSelector.obtainMultipleResult(data)
            // Only the first selected item is used, and an empty list does nothing.
            if (obtainMultipleResult.size > 0) {
                val media = obtainMultipleResult[0]
                // Uncompressed media is skipped, so nothing is uploaded for it.
                if (media.isCompressed) {
                    mPresenter.getUploadImagePath(media.compressPath)
                }
            }
        }
    }

    /**
     * 修改成功
     */
    override fun modifyUserInfoSuccess() {
        showToast("修改成功")
    }
}
