/*
 * Shows a paged list of customer service questions with pull-to-refresh, plus QQ and phone contact
 * rows, acting as the view for CustomerServicePresenter. Refresh and load-more both call
 * requestMyServiceList with the same adapter, passing true to start from page 1 or false for the
 * next page. Tapping a contact row asks the presenter for contact info, which it answers through
 * openQQ or callPhone. startRefresh and stopRefresh let the presenter drive the refresh spinner.
 */
package com.app.snailrun.home.customer_service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.widget.CustomDecoration
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.GuideBean
import com.app.snailrun.component.utils.CallPhoneUtils
import kotlinx.android.synthetic.main.activity_customer_service.*

/**
 * @Description 客服
 */
class CustomerServiceActivity : BaseMvpActivity<CustomerServicePresenter>(), ICustomerServiceView {
  // Returns the lazy mPresenter, so the base class and the listeners below share one presenter
  // instance.
  override fun createPresenter(): CustomerServicePresenter = mPresenter
  override fun setLayoutId(): Int = R.layout.activity_customer_service

  private val mPresenter by lazy { CustomerServicePresenter() }
  // Inflated against rcQuestion for its layout params but not attached, because the adapter adds
  // it as a header.
  private val mHeaderView by lazy { LayoutInflater.from(this).inflate(R.layout.header_service_question, rcQuestion, false) }
  private val mQuestionList by lazy { arrayListOf<GuideBean>() }
  private val mQuestionAdapter by lazy { QuestionAdapter(mQuestionList) }
  // openQQ appends the QQ number to this prefix to build the chat URI.
  private val QQ_URL = "mqqwpa://im/chat?chat_type=wpa&uin="

  override fun initView(savedInstanceState: Bundle?) {
    setTitleBarAttr("我的客服")
    initRecyclerView()
    initListener()
    // 初始化数据
    mPresenter.requestMyServiceList(mQuestionAdapter, true)
  }

  /**
   * 初始化 RecyclerView
   */
  private fun initRecyclerView() {
    rcQuestion.layoutManager = LinearLayoutManager(this)
    val dividerItemDecoration = CustomDecoration(this@CustomerServiceActivity, DividerItemDecoration.VERTICAL, R.drawable.divider_vertical_15_interval, 0)
    rcQuestion.addItemDecoration(dividerItemDecoration)
    rcQuestion.adapter = mQuestionAdapter

    mQuestionAdapter.addHeaderView(mHeaderView)
    mQuestionAdapter.emptyView = inflateView(R.layout.msv_empty_view, rcQuestion)
    // Keeps the header shown above the empty view when the list has no items.
    mQuestionAdapter.setHeaderAndEmpty(true)
  }

  private fun initListener() {
    llIntentQQ.setOnClickListener { mPresenter.getServiceContact(CustomerServicePresenter.QQ) }
    llIntentPhone.setOnClickListener { mPresenter.getServiceContact(CustomerServicePresenter.PHONE) }
    srfService.setOnRefreshListener { mPresenter.requestMyServiceList(mQuestionAdapter, true) }
    // Binds load-more to rcQuestion, and each trigger asks the presenter for the next page with
    // isRefresh false.
    mQuestionAdapter.setOnLoadMoreListener({ mPresenter.requestMyServiceList(mQuestionAdapter, false) }, rcQuestion)
  }

  /**
   * 打开 QQ传参 QQ
   */
  override fun openQQ(qq: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(QQ_URL + qq))
    startActivity(intent)
  }

  /**
   * 调用拨号界面
   *
   *
   * 传参 phone 手机号
   */
  override fun callPhone(phone: String) {
    CallPhoneUtils.callPhone(this@CustomerServiceActivity, phone)
  }

  override fun startRefresh() {
    startRefresh(srfService)
  }

  override fun stopRefresh() {
    stopRefresh(srfService)
  }

  companion object {
    fun start(context: Context) {
      val intent = Intent(context, CustomerServiceActivity::class.java)
      context.startActivity(intent)
    }
  }

}
