package com.app.snailrun.home.customer_service

import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.abs.AbsCommonPresenter
import com.app.snailrun.component.entity.AppInfoBean
import com.app.snailrun.component.net.UserApiHelper

/**
 * @Description 客服
 */
class CustomerServicePresenter : AbsCommonPresenter<ICustomerServiceView>() {

  companion object {
    const val QQ = "qq"
    const val PHONE = "phone"
  }

  /** appInfo 实体 */
  private var appInfo: AppInfoBean? = null
  /** 请求数据页数 */
  private var page = 1

  /**
   * 我的 -> 我的客服
   */
  fun requestMyServiceList(adapter: QuestionAdapter, isRefresh: Boolean) {
    if (isRefresh) {
      mView?.startRefresh()
    }
    // The page is read when the request is built. A refresh asks for page 1 and resets the page
    // only when it succeeds.
    val disposable = UserApiHelper.getUserApi().myService(if (isRefresh) 1 else page)
      .compose(RxUtils.resultHandler()).doFinally { mView?.stopRefresh() }
      .subscribe({
        // The old rows are cleared only after a successful refresh, so a failed refresh keeps the
        // current list.
        if (isRefresh) {
          page = 1
          adapter.data.clear()
          adapter.notifyDataSetChanged()
        }
        page++
        adapter.addData(it.data)
        // After page 1 loads, page becomes 2. With last_page 2, loadMoreComplete is called, so the
        // last page is requested next.
        if (page <= it.last_page) {
          adapter.loadMoreComplete()
        } else {
          adapter.loadMoreEnd()
        }
      }, {
        // A failed refresh leaves the load-more state alone. The spinner is cleared by doFinally.
        if (!isRefresh) {
          adapter.loadMoreFail()
        }
        errorHandler(it)
      })
    addSubscription(disposable)
  }

  /**
   * 获取 appInfo
   * appInfo存在执行步骤
   *
   * @param type 必填，获取的服务类型
   *  1. 联系客服 - qq      -> 获取 qq
   *  2. 联系客服 - phone   -> 获取 phone
   */
  fun getServiceContact(type: String) {
    // appInfo is cached after the first success, so later taps skip the network and the loading
    // dialog.
    if (appInfo == null) {
      requestServiceContact(type)
    } else {
      contact(type)
    }
  }

  /**
   * 联系客服
   */
  private fun contact(type: String) {
    if (appInfo != null) {
      when (type) {
        // Any type other than QQ is treated as a phone request.
        QQ -> mView?.openQQ(appInfo!!.qq)
        else -> mView?.callPhone(appInfo!!.phone)
      }
    }
  }

  /**
   * 请求联系客服
   * appInfo 服务
   */
  private fun requestServiceContact(type: String) {
    mView?.showLoadingDialog()
    requestAppInfo({
      appInfo = it
      contact(type)
    }, {
    }, {
      mView?.hideLoadingDialog()
    })
  }
}
