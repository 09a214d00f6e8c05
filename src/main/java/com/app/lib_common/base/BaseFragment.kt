/*
 * Builds every fragment's view as a vertical LinearLayout that holds a MultipleStatusView, which
 * in turn wraps the subclass layout named by setFragmentLayoutId, so a page can switch between
 * content, error and loading states. mActivity is set in onAttach and is then used to build the
 * views, the loading dialog and the permission requests, so those steps rely on attach having run
 * first. Each view lifetime registers the fragment with EventBus in onCreateView and unregisters
 * it in onDestroyView, which also dismisses any loading dialog. Subclasses fill in the page in
 * initData once the view exists.
 */
package com.app.lib_common.base

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.app.lib_common.R
import com.app.lib_common.widget.LoadingDialog
import com.app.lib_common.widget.MultipleStatusView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment() {
    /**
     * Set by casting the context in onAttach, so a host that is not a FragmentActivity makes that
     * cast throw.
     */
    lateinit var mActivity: FragmentActivity
    protected lateinit var mView: View
    /**
     * Created on the first showLoading call and released in onDestroyView.
     */
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Assigned only in addRootView, so it stays null before onCreateView and the setShow helpers
     * then do nothing.
     */
    protected var statusView//加载页
            : MultipleStatusView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as FragmentActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister in onDestroyView, so a recreated view registers again without
        // registering twice.
        EventBus.getDefault().register(this)
        mView = addRootView()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only after onCreateView has returned, so mView and statusView are already set when
        // the subclass's initData starts.
        initData(view, savedInstanceState)
    }

    private fun addRootView(): View { //设置为LinearLayout，子View将以垂直的方式填充。
        val rootView = LinearLayout(mActivity)
        //设置为填充父窗口
        rootView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.orientation = LinearLayout.VERTICAL
        rootView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_F7F7F7))
        statusView = MultipleStatusView(mActivity)
        statusView!!.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Passing statusView as the parent while leaving attachToRoot false resolves the layout's
        // root params against it; the view is then added by hand on the next line.
        val contentView = LayoutInflater.from(mActivity).inflate(setFragmentLayoutId(), statusView, false)
        statusView!!.addView(contentView)
        rootView.addView(statusView)
        return rootView
    }

    protected abstract fun initData(view: View, savedInstanceState: Bundle?)
    protected abstract fun setFragmentLayoutId(): Int
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // A dialog still showing is dismissed before its reference is dropped.
        mLoadingDialog?.let {
            it.dismiss()
            mLoadingDialog = null
        }
    }

    fun showLoading() {
        if (mLoadingDialog == null)
            mLoadingDialog = LoadingDialog(mActivity)
        // The dialog object is still created while detached, but it is never shown then, and
        // repeated calls while it is visible do not stack.
        if (mLoadingDialog?.isShowing == true || isDetached) return
        mLoadingDialog?.show()
    }

    fun hideLoading() {
        // This is a no-op when no dialog was ever created.
        if (mLoadingDialog?.isShowing == true && !isDetached) mLoadingDialog?.dismiss()
    }

    /**
     * Resizing of the layout for the soft keyboard is turned off here through
     * SOFT_INPUT_ADJUST_NOTHING.
     */
    protected fun initImmersionBar(statusBarColor: Int = R.color.color_FFFFFF, isDarkFont: Boolean = true) {
        ImmersionBar.with(this)
            .reset()
            .statusBarColor(statusBarColor)
            .statusBarDarkFont(isDarkFont)
            .fitsSystemWindows(true)
            .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            .init()
    }

    /**
     * This overload leaves the keyboard mode at the library default and forwards each keyboard
     * change as a visibility flag plus a height, for example (true, 800).
     */
    protected fun initImmersionBar(
        statusBarColor: Int = R.color.color_FFFFFF,
        isDarkFont: Boolean = true,
        keyboardListener: (isShow: Boolean, height: Int) -> Unit
    ) {
        ImmersionBar.with(this)
            .reset()
            .statusBarColor(statusBarColor)
            .statusBarDarkFont(isDarkFont)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .setOnKeyboardListener { isPopup, keyboardHeight ->
                keyboardListener(isPopup, keyboardHeight)
            }.init()
    }

    protected fun setShowContentView() { //显示成功后页面
        statusView?.showContent()
    }

    protected fun setShowErrorView() { //显示失败后页面
        statusView?.showError()
    }

    protected fun setShowLoadingView() { //显示加载中后页面
        statusView?.showLoading()
    }

    /**
     * 检查是否获得了某个敏感权限
     */
    fun checkTargetPermission(permission: Array<String>, success: () -> Unit, fail: (Boolean) -> Unit) {
        val allGranted = XXPermissions.isHasPermission(mActivity, arrayOf(permission))
        // If the permission is already held, success runs at once and no prompt is shown.
        if (allGranted) success()
        else {
            XXPermissions.with(mActivity)
                .permission(arrayOf(permission))
                .request(object : OnPermission {
                    override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                        // Success fires only when isAll is true, so a partial grant does not call
                        // success from here.
                        if (isAll) success()
                    }

                    override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                        // The quick flag from the library is passed straight to the caller.
                        fail(quick)
                    }
                })
        }
    }

    fun toast(text: String) {
        ToastUtils.showShort(text)
    }

    /**
     * This gives EventBus a subscriber method, which register in onCreateView needs in order to
     * accept this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun baseEvent(application: Application) {
    }
}
