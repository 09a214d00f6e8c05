package com.app.snailrun.home.customer_service

import com.app.lib_common.base.IBaseView

/**
 * @Description 客服接口 View
 */
interface ICustomerServiceView : IBaseView {

  /**
   * 开启 QQ 交谈，传参QQ号
   */
  fun openQQ(qq: String)

  /**
   * 打电话
   */
  fun callPhone(phone: String)

  /**
   * 开启加载
   */
  fun startRefresh()

  /**
   * 结束加载
   */
  fun stopRefresh()

}
