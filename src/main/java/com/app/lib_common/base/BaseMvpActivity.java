/*
 * Gives MVP activities a presenter tied to the activity lifecycle, and answers the shared view
 * callbacks with toasts, refresh-spinner toggles and the base class's loading and state views. A
 * subclass supplies the presenter through createPresenter. onCreate creates and attaches it,
 * onDestroy detaches and drops it, and in between the presenter drives the screen through the
 * IBaseView methods.
 */
package com.app.lib_common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements IBaseView{

    protected P basePresenter;

    /**
     * Called from onCreate only while no presenter is set; it must not return null, because the
     * result is dereferenced right away.
     */
    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (null == basePresenter)
            basePresenter = createPresenter();
        // Attaching before super.onCreate means the presenter already holds this view while the
        // base class's onCreate runs.
        basePresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != basePresenter) {
            // Nulling afterwards turns a repeated destroy into a no-op.
            basePresenter.detachView();
            basePresenter = null;
        }
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    /**
     * 取消加载框
     */
    @Override
    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * 返回的异常基础处理,比如错误返回的mesage处理，这里特殊错误码也可以作相应的处理
     *
     * @param code
     * @param message
     */
    @Override
    public void setRequestError(int code, String message) {
        // Every error code is handled the same way: only the message is shown, as a short toast.
        ToastUtils.showShort(message);
    }

    @Override
    public void startRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void stopRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * view加载的方法
     */
    public View inflateView(int layoutId, ViewGroup viewGroup) {
        return LayoutInflater.from(this).inflate(layoutId, viewGroup, false);
    }

    @Override
    public void showContentView() {
        setShowContentView();
    }

    @Override
    public void showErrorView() {
        setShowErrorView();
    }

    @Override
    public void showLoadingView() {
        setShowLoadingView();
    }
}
