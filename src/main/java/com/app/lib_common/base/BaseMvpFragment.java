/*
 * Base for MVP fragments that builds a presenter in onCreate, attaches it once the view exists and
 * detaches it when the view is torn down. It runs initLazyData only once the view has been created
 * and setUserVisibleHint has marked the fragment visible. The flags isInit and isUiVisible are set
 * by those two callbacks in either order. lazyLoad fires once both are true and then clears them.
 */
package com.app.lib_common.base;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.lib_common.net.ILoadingDialog;
import com.blankj.utilcode.util.ToastUtils;

public abstract class BaseMvpFragment<P extends BasePresenter>  extends BaseFragment implements IBaseView,ILoadingDialog{

    private BasePresenter basePresenter;

    /**
     * 是否初始化
     */
    private boolean isInit = false;

    /**
     * 是否可见
     */
    private boolean isUiVisible = false;

    protected abstract P createPresenter();

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == basePresenter)
            basePresenter = createPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching here rather than in onCreate binds the presenter only while a view exists;
        // onDestroyView detaches it, and a recreated view attaches the same presenter again.
        basePresenter.attachView(this);
        isInit = true;// 视图已创建，懒加载数据在页面可见时触发
        initData();
        // Covers a setUserVisibleHint(true) that arrived before the view existed: the stored
        // visible flag plus isInit now trigger the lazy load.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != basePresenter) {
            basePresenter.detachView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUiVisible = true;
            lazyLoad();
        } else
            isUiVisible = false;
    }

    private void lazyLoad() {
        if (isInit && isUiVisible) {
            initLazyData();
            // Clearing both flags means a later visible hint loads nothing until onViewCreated
            // sets isInit again, for example after the view is recreated.
            isInit = false;//重置状态，防止再次进入此方法
            isUiVisible = false;
        }
    }

    //    创建活动第一次可见时需要加载的对象、URL等
    protected abstract void initLazyData();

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
