/*
 * Base activity that builds each screen's content view, wires a shared title bar and status
 * layout, and registers with EventBus. In onCreate, addRootView runs first, then EventBus
 * registration, then the default status bar setup, and last the subclass's initView, so the
 * subclass can find its views. When titleVisible returns true, the subclass layout is wrapped
 * under a title bar inside a status view; otherwise it is set directly, and the title and status
 * helpers do nothing. onDestroy releases the loading dialog, clears the picture cache and
 * unregisters from EventBus.
 */
package com.app.lib_common.base

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.app.lib_common.R
import com.app.lib_common.widget.LoadingDialog
import com.app.lib_common.widget.MultipleStatusView
import com.app.lib_common.widget.MyTitleBar
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.tools.PictureFileUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**描述:统一封装
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created on the first showLoading call and reused by later show and hide calls until
     * onDestroy sets it back to null.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Set only by initTitleBarView, so it stays null when titleVisible returns false.
     */
    protected var titleBarView: MyTitleBar? = null

    /**
     * Created only in the title-bar branch of addRootView; when it is null, the setShow*View
     * methods have no effect.
     */
    protected var statusView: MultipleStatusView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initView, or the subclass would look up views that have not been
        // inflated yet.
        addRootView()
        // EventBus rejects a subscriber class that has no @Subscribe method, and baseEvent gives
        // every subclass one; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        initImmersionBar()
        initView(savedInstanceState)
    }

    //动态布局添加标题栏
    private fun addRootView() {
        // This runs during onCreate before initView, so an override must not depend on state that
        // initView sets.
        if (titleVisible()) {
            val linearLayout = LinearLayout(context)
            linearLayout.layoutParams = ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
            )
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F7F7F7))
            val titleBar = MyTitleBar(context)
            titleBar.layoutParams = ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            linearLayout.addView(titleBar)
            //初始化titleBar
            initTitleBarView(titleBar)
            //状态布局
            statusView = MultipleStatusView(context)
            statusView?.layoutParams = ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // The layout is inflated with statusView as parent so its layout params resolve, but
            // it is not attached there; addView then makes it the status view's content child.
            statusView!!.addView(LayoutInflater.from(context).inflate(setLayoutId(), statusView, false))
            linearLayout.addView(statusView)
            // The content is a vertical stack with the title bar on top and the status view
            // filling the rest.
            setContentView(linearLayout)
        } else {
            // In this branch titleBarView and statusView stay null.
            setContentView(setLayoutId())
        }
    }

    /**
     * 页面布局id
     */
    abstract fun setLayoutId(): Int

    protected fun initTitleBarView(titleBar: MyTitleBar) {
        titleBar.rlRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
        titleBar.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        // Storing the bar here is what turns on the setTitleBarAttr and setTitleAndRightText
        // helpers.
        titleBarView = titleBar
    }

    /**
     * titleBar是否显示
     */
    open fun titleVisible(): Boolean = true

    /**
     * 设置只有标题和返回键
     */
    protected fun setTitleBarAttr(
            titleString: String?
    ) {
        // Passing zero for both images means the three-argument overload skips both
        // setImageResource calls.
        setTitleBarAttr(titleString, 0, 0)
    }

    /**
     * 设置显示文字
     */
    protected fun setTitleAndRightText(
            titleString: String?, titleRight: String?
    ) {
        // setTitleAndRightText goes through the one-argument overload, which also returns early
        // without a title bar; the tvRight lines below then do nothing either.
        setTitleBarAttr(titleString ?: "")
        if (!titleRight.isNullOrEmpty()) {
            titleBarView?.tvRight?.visibility = View.VISIBLE
            titleBarView?.tvRight?.text = titleRight
        } else {
            titleBarView?.tvRight?.visibility = View.GONE
        }
    }
    /**
     * 设置标题 返回 及右边图片图片
     */
    protected fun setTitleBarAttr(
            titleString: String?,
            @DrawableRes rightSrc1: Int = 0, @DrawableRes rightSrc2: Int = 0
    ) {
        // The titleVisible check repeats the one in addRootView, in case an override's answer
        // changes after onCreate.
        if (titleBarView == null || !titleVisible()) return
        titleBarView!!.tvTitle.text = titleString ?: ""
        // The back button goes through the overridden finish, so the soft keyboard is hidden
        // first.
        titleBarView!!.ivBack.setOnClickListener { finish() }
        if (rightSrc1 != 0) {
            titleBarView!!.ivRight.setImageResource(rightSrc1)
        }
        if (rightSrc2 != 0) {
            titleBarView!!.ivRight2.setImageResource(rightSrc2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 初始化view
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 状态栏处理
     */
    protected fun initImmersionBar(
            statusBarColor: Int = R.color.color_FFFFFF,
            isDarkFont: Boolean = true
    ) {
        // reset drops any earlier ImmersionBar settings on this activity, so a later call from a
        // subclass replaces the defaults applied in onCreate; statusBarColor is a color resource
        // id.
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(statusBarColor)
                .statusBarDarkFont(isDarkFont)
                .fitsSystemWindows(true)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                .init()
    }

    protected fun initImmersionBar(
            statusBarColor: Int = R.color.color_FFFFFF,
            isDarkFont: Boolean = true,
            keyboardListener: ((isPopup: Boolean, keyboardHeight: Int) -> Unit)
    ) {
        // This differs from the overload above: no soft-input mode is passed, and each keyboard
        // show or hide is forwarded with its height to keyboardListener.
        ImmersionBar.with(this)
                .reset()
                .statusBarColor(statusBarColor)
                .statusBarDarkFont(isDarkFont)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .setOnKeyboardListener { isPopup, keyboardHeight -> keyboardListener.invoke(isPopup, keyboardHeight) }
                .init()
    }

    /**
     * 不适用于有键盘监听的情况
     */
    protected fun setTransparentStatusBar(view: View) {
        // This resets to a transparent bar with light icons; it does not call keyboardEnable.
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(false)
                .titleBar(view) //解决状态栏和布局重叠问题，任选其一
                .init()
    }

    /**
     * 显示加载loading
     */
    fun showLoading() {
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        if (loadingDialog != null) {
            // Calling this while the dialog is already showing does nothing, and the dialog is not
            // shown on an activity that is finishing.
            if (!loadingDialog!!.isShowing && !isFinishing) {
                loadingDialog!!.show()
            }
        }
    }

    /**
     * 取消加载loading
     */
    fun hideLoading() {
        // Calling this when the dialog was never created or is already hidden does nothing.
        if (loadingDialog?.isShowing == true && !isFinishing) {
            loadingDialog?.dismiss()
        }
    }

    protected val context: Context
        get() = this

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog != null) {
            // This dismisses a dialog that may still be showing as the activity goes away.
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
        // This runs on every destroy of every subclass, not only on screens that took pictures.
        PictureFileUtils.deleteCacheDirFile(this)//清空拍照缓存文件
        EventBus.getDefault().unregister(this)
    }

    /**
     * 显示吐司
     */
    fun showToast(text: String) {
        ToastUtils.showShort(text)
    }

    /**
     * 动态权限获取
     */
    protected fun checkTargetPermission(
            permission: Array<String>,
            success: () -> Unit, fail: (quick: Boolean) -> Unit
    ) {
        // If every permission is already granted, success runs at once and no request is made.
        if (XXPermissions.isHasPermission(this, permission)) {
            success.invoke()
            return
        }
        XXPermissions.with(this).permission(permission)
                .request(object : OnPermission {
                    override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                        // With a partial grant, this branch calls neither callback; fail comes
                        // only through noPermission.
                        if (isAll) success.invoke()
                    }

                    override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                        // The quick flag is passed through unchanged from the permission library.
                        fail.invoke(quick)
                    }
                })
    }

    //正常显示页面
    protected fun setShowContentView() {
        if (statusView != null) statusView?.showContent()
    }

    //错误页面
    protected fun setShowErrorView() {
        if (statusView != null) statusView?.showError()
    }

    //加载中
    protected fun setShowLoadingView() {
        if (statusView != null) statusView?.showLoading()
    }

    override fun finish() {
        // The keyboard is hidden before the normal finish logic, for every way this activity
        // finishes.
        KeyboardUtils.hideSoftInput(this)//关闭页面隐藏键盘
        super.finish()
    }

    /**
     * EventBus消息接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun baseEvent(application: Application) {

    }
}
