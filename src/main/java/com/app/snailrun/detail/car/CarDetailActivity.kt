/*
 * Car detail screen that runs in one of three modes chosen by the intent's page type: booking a
 * store car, renting a scanned car, or viewing an existing booking. initView reads the extras,
 * sets up the shared info list and listeners, then shows or hides the rental controls for the
 * mode. It either asks the presenter for the store's car details or fills the view straight from
 * the scan result. The presenter answers through the ICarDetailView callbacks here, and rental
 * mode asks again for the price estimate whenever the months or the rent way change. The coupon
 * and rent-way dialogs are each built once and then reused.
 */
package com.app.snailrun.detail.car

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.utils.GlideUtils
import com.app.lib_common.widget.RichTextWebView
import com.app.lib_common.widget.dialog.CancelOrOkDialog
import com.app.snailrun.R
import com.app.snailrun.component.dialog.GetCouponDialog
import com.app.snailrun.component.dialog.RentWayDialog
import com.app.snailrun.component.entity.rent.CarCategoryBean
import com.app.snailrun.component.entity.rent.CarDetailBean
import com.app.snailrun.component.entity.user.CouponDetailBean
import com.app.snailrun.component.entity.user.OrderDetailBean
import com.app.snailrun.component.entity.user.ScanResultBean
import com.app.snailrun.component.entity.user.SubscribeBean
import com.app.snailrun.component.utils.CallPhoneUtils
import com.app.snailrun.order.order_pay.OrderPayActivity

/**
 * Intent extra key for the category id, declared at file level; the store id uses the literal key
 * "STORE_ID" in both start and initView.
 */
const val CATEGORY_ID = "CATEGORY_ID"

class CarDetailActivity : BaseMvpActivity<CarDetailPresenter>(), ICarDetailView {

    /**
     * Lazy, so createPresenter and this screen's own calls share one presenter instance.
     */
    internal val mPresenter: CarDetailPresenter by lazy { CarDetailPresenter() }

    //优惠券弹窗
    private var getCouponDialog: GetCouponDialog? = null

    //租赁方式弹窗
    private var rentWayDialog: RentWayDialog? = null

    /**
     * Backing list passed to mCarInfoAdapter. carInfoData adds rows to it and then notifies the
     * adapter.
     */
    private val mCarInfoList: ArrayList<InfoKeyValue> by lazy { arrayListOf() }

    private val mCarInfoAdapter: CarInfoAdapter by lazy { CarInfoAdapter(mCarInfoList) }

    //扫码获取的车辆信息
    private var scanResultBean: ScanResultBean? = null

    //车辆信息
    private var carDetailBean: CarDetailBean? = null

    //预约详情
    internal var subscribeBean: SubscribeBean? = null

    //车辆详情页面使用（预约/租赁/已有预约）
    private var currentPageType: Int = subscribe_car

    /**
     * Rental length in months. The minus and plus buttons keep it between minTimeLength and
     * maxTimeLength, and it is sent as a string to the price and rent requests.
     */
    private var currentTimeLength: Int = 1 //当前的时长

    private var maxTimeLength: Int = 100   //最大的时长

    private var minTimeLength: Int = 1    //最小的时长

    internal var currentStoreId: String = ""    //当前的门店id

    internal var currentCategoryId: String = ""    //当前的车辆种类id

    /**
     * Starts as "free", which matches the first entry createRentWayDialog lists and shows in
     * tvRentWay. Selecting a rent way replaces it with that entry's wayType.
     */
    private var orderType: String = "free"    //当前的租赁方式(默认免押)

    /**
     * Empty means no coupon, and requestRentCar then leaves coupon_id out of the request.
     */
    private var selectCouponId: String = ""    //优惠券id

    companion object {

        /**
         * Extra keys written by start and read back in initView.
         */
        const val SCAN_RESULT_DATA = "SCAN_RESULT_DATA"
        const val SUBSCRIBE_DATA = "SUBSCRIBE_DATA"
        const val PAGE_TYPE = "PAGE_TYPE"

        //页面类型（默认预约车辆）
        const val subscribe_car = 1
        const val renting_car = 2
        const val has_subscribe = 3

        /**
         * Packs every argument into the intent. The two beans go in as Serializable extras, and a
         * null bean reads back as null. storeId and categoryId default to empty; rental mode
         * replaces them from the scan result.
         */
        fun start(
            context: Context,
            storeId: String = "",
            categoryId: String = "",
            pageType: Int,
            scanResultBean: ScanResultBean? = null,
            subscribeBean: SubscribeBean? = null
        ) {
            val intent = Intent(context, CarDetailActivity::class.java)
            intent.putExtra("STORE_ID", storeId)
            intent.putExtra(CATEGORY_ID, categoryId)
            intent.putExtra(PAGE_TYPE, pageType)
            intent.putExtra(SCAN_RESULT_DATA, scanResultBean)
            intent.putExtra(SUBSCRIBE_DATA, subscribeBean)

            context.startActivity(intent)
        }

    }

    override fun createPresenter(): CarDetailPresenter = mPresenter

    /**
     * Extras are read first because the mode setup and requests below use these ids and beans. The
     * list and shared listeners are set up before any request can call back.
     */
    override fun initView(savedInstanceState: Bundle?) {
        currentStoreId = intent.getStringExtra("STORE_ID").orEmpty()
        currentCategoryId = intent.getStringExtra(CATEGORY_ID).orEmpty()
        currentPageType = intent.getIntExtra(PAGE_TYPE, subscribe_car)
        // as? turns a missing or differently typed extra into null instead of throwing.
        scanResultBean = intent.getSerializableExtra(SCAN_RESULT_DATA) as? ScanResultBean
        subscribeBean = intent.getSerializableExtra(SUBSCRIBE_DATA) as? SubscribeBean

        setTitleBarAttr("车辆详情")

        initRecyclerView()

        initCommonListener()

        // A page type other than the three constants gets no mode setup and makes no request.
        when (currentPageType) {

            subscribe_car -> {
                //预约详情
                initSubscribeDetailView()
                //请求车辆详情
                mPresenter.requestCarDetail(currentStoreId, currentCategoryId)
            }

            renting_car -> {
                //租车详情
                initRentingDetailView()
                //获取车辆详情的信息
                scanResultBean?.let {
                    // The scanned car's store and category ids replace the intent values, so later
                    // coupon requests and the retry button use them.
                    currentStoreId = it.store_id
                    currentCategoryId = it.category_id
                    // Rental mode fills the view straight from the scanned category and makes no
                    // detail request. This same call also builds the rent-way dialog.
                    setCarDetailInfo(it.category)
                }
                //默认获取车辆总费用
                getTotalAmount()
            }

            has_subscribe -> {
                //已有预约详情
                initHasSubscribeDetailView()
                //请求车辆详情
                mPresenter.requestCarDetail(currentStoreId, currentCategoryId)
            }

        }
    }

    private fun initRecyclerView() {
        // The adapter keeps using mCarInfoList, so rows added later appear after a notify.
        findViewById<RecyclerView>(R.id.rcCarInfo).run {
            layoutManager = LinearLayoutManager(this@CarDetailActivity)
            adapter = mCarInfoAdapter
        }
    }

    private fun initCommonListener() {

        //获取优惠券弹窗
        findViewById<LinearLayout>(R.id.llGetCoupon).setOnClickListener {
            // The first tap only requests the first coupon page; setCouponData then creates and
            // shows the dialog. Later taps reopen the kept dialog without a new request.
            if (getCouponDialog == null)
                mPresenter.requestCarCoupon(currentCategoryId)   //请求优惠券数据
            else if (!getCouponDialog!!.isShowing)
                getCouponDialog!!.show()
        }

        //拨打电话
        findViewById<TextView>(R.id.tvCallPhone).setOnClickListener {
            // Does nothing until a detail response has set carDetailBean, and rental mode does not
            // request details on start.
            carDetailBean?.let { detailBean -> CallPhoneUtils.callPhone(this, detailBean.phone) }
        }

        // statusView may be null; the retry repeats the detail request with the current ids.
        statusView?.setOnRetryClickListener {
            mPresenter.requestCarDetail(currentStoreId, currentCategoryId)  //请求车辆详情
        }

    }

    private fun initSubscribeDetailView() {
        findViewById<LinearLayout>(R.id.llSelectRentInfo).visibility = View.GONE    //租赁信息的选择框
        findViewById<TextView>(R.id.tvRentingNum).visibility = View.VISIBLE  //可租数量
        findViewById<TextView>(R.id.tvCallPhone).visibility = View.VISIBLE   //拨打电话
        findViewById<LinearLayout>(R.id.llTotalMoney).visibility = View.GONE //总费用

        findViewById<TextView>(R.id.tvSubscribeOrRent).text = "立即预约"

        findViewById<TextView>(R.id.tvSubscribeOrRent).setOnClickListener {
            val cancelOrOkDialog = CancelOrOkDialog(
                this@CarDetailActivity,
                "预约须知",
                "预约时间当前开始计算，超过30分钟预约取消。每天预约车辆不限类型最多可预约2次"
            )
            cancelOrOkDialog.setOnConfirmClickListener {
                // The booking request is sent only after the notice is confirmed. On success
                // setSubscribeSuccess closes the screen.
                mPresenter.requestSubscribeCar(currentStoreId, currentCategoryId)
            }
            cancelOrOkDialog.show()
        }
    }

    private fun initRentingDetailView() {
        findViewById<LinearLayout>(R.id.llSelectRentInfo).visibility = View.VISIBLE    //租赁信息的选择框
        findViewById<TextView>(R.id.tvRentingNum).visibility = View.GONE  //可租数量
        findViewById<TextView>(R.id.tvCallPhone).visibility = View.GONE   //拨打电话
        findViewById<LinearLayout>(R.id.llTotalMoney).visibility = View.VISIBLE //总费用

        findViewById<TextView>(R.id.tvSubscribeOrRent).text = "立即租"

        findViewById<TextView>(R.id.tvTimeLength).text = currentTimeLength.toString()  //默认的时间
        findViewById<ImageView>(R.id.ivTimeReduce).setOnClickListener {
            // With a minimum of 1, tapping minus at 1 only shows a toast. Each accepted change
            // updates the label and asks again for the estimate; plus works the same way up to
            // 100.
            if (currentTimeLength > minTimeLength) {
                currentTimeLength--
                findViewById<TextView>(R.id.tvTimeLength).text = currentTimeLength.toString()
                //设置总模拟总价
                getTotalAmount()
            } else
                showToast("已最小")
        }

        findViewById<ImageView>(R.id.ivTimeAdd).setOnClickListener {
            if (currentTimeLength < maxTimeLength) {
                currentTimeLength++
                findViewById<TextView>(R.id.tvTimeLength).text = currentTimeLength.toString()
                //设置总模拟总价
                getTotalAmount()
            } else
                showToast("已最大")
        }

        //选择租赁方式
        findViewById<LinearLayout>(R.id.llSelectRentWay).setOnClickListener {
            // Does nothing until setCarDetailInfo has built the dialog from the scanned category.
            if (rentWayDialog != null && !rentWayDialog!!.isShowing)
                rentWayDialog!!.show()
        }

        //立即租
        findViewById<TextView>(R.id.tvSubscribeOrRent).setOnClickListener {

            if (orderType.isEmpty())
                showToast("请选择租车方式")
            else {
                // The scan result supplies the product id; without it the tap sends nothing.
                scanResultBean?.let {
                    mPresenter.requestRentCar(
                        it.id,
                        orderType,
                        currentTimeLength.toString(),
                        selectCouponId
                    )
                }
            }

        }

    }

    private fun initHasSubscribeDetailView() {
        findViewById<LinearLayout>(R.id.llSelectRentInfo).visibility = View.GONE    //租赁信息的选择框
        findViewById<TextView>(R.id.tvRentingNum).visibility = View.VISIBLE  //可租数量
        findViewById<TextView>(R.id.tvCallPhone).visibility = View.VISIBLE   //拨打电话
        findViewById<LinearLayout>(R.id.llTotalMoney).visibility = View.GONE //总费用

        findViewById<TextView>(R.id.tvSubscribeTime).visibility = View.VISIBLE //预约时间
        // The remaining time is filled in only when a booking bean was passed in.
        subscribeBean?.let {
            findViewById<TextView>(R.id.tvSubscribeTime).text = "剩余预约有效期${it.overdueMinutes}"
        }

        findViewById<TextView>(R.id.tvSubscribeOrRent).text = "取消预约"
        findViewById<TextView>(R.id.tvSubscribeOrRent)
            .setBackgroundResource(R.drawable.bg_f05f5f_corner_17_shape)

        findViewById<TextView>(R.id.tvSubscribeOrRent).setOnClickListener {

            CancelOrOkDialog(
                this@CarDetailActivity,
                "注意",
                "确定取消预约？"
            ).apply {

                setOnConfirmClickListener {

                    // Cancels by the booking's id. On success the presenter calls
                    // setCancelSubscribeSuccess, which closes the screen.
                    subscribeBean?.let { bean ->
                        mPresenter.getCancelSubscribe(bean.id)
                    }

                }

                show()
            }

        }

    }

    //车辆详细信息
    private fun carInfoData(carInfo: CarCategoryBean) {
        // Appends five labelled rows to the shared list, then refreshes the whole adapter.
        mCarInfoList.add(InfoKeyValue("车辆型号名称", carInfo.car_type_name))
        mCarInfoList.add(InfoKeyValue("电池类别", carInfo.battery_type))
        mCarInfoList.add(InfoKeyValue("车辆类型", carInfo.car_type))
        mCarInfoList.add(InfoKeyValue("车辆牌照", carInfo.license_plate))
        mCarInfoList.add(InfoKeyValue("满电行驶里程", carInfo.mileage))
        mCarInfoAdapter.notifyDataSetChanged()
    }

    override fun setCarDetailData(data: CarDetailBean) {
        carDetailBean = data
        //默认获取第一个车辆信息
        val carInfo = data.categories
        // Only the first category is shown, and an empty list leaves the view unchanged.
        // carDetailBean is stored either way and later supplies the phone number.
        if (carInfo.isNotEmpty())
            setCarDetailInfo(carInfo[0])
    }

    private fun setCarDetailInfo(data: CarCategoryBean) {
        GlideUtils.loadImageCenterCrop(this, data.image, findViewById(R.id.ivCarImg))
        findViewById<TextView>(R.id.tvCarName).text = data.name
        findViewById<TextView>(R.id.tvCarType).text = data.tags        //车辆描述(车辆的标签)
        // Shows the deposit price and the free-deposit price as a range, each shown as "0" when
        // null. For example, 300 and null give "300-0".
        findViewById<TextView>(R.id.tvCarRentNum).text = "${data.deposit_price ?: "0"}-${data.free_deposit_price ?: "0"}"

        //车辆基本信息
        carInfoData(data)
        //预约说明
        findViewById<RichTextWebView>(R.id.webRentCarNotice).setWebText(data.description)

        // The booking modes show store stock from pivot. Rental mode instead adds the late fee to
        // the terms line and builds the rent-way dialog.
        if (currentPageType != renting_car) {
            //未选择车辆
            val pivotBean = data.pivot
            findViewById<TextView>(R.id.tvRentingNum).text = "可租${pivotBean.stock}辆"        //库房库存(可租的车的数量)
            findViewById<TextView>(R.id.tvOtherRequire).text = "押金￥${data.deposit ?: "0.00"}|1个月起租"
        } else {
            //选择已选择车辆
            findViewById<TextView>(R.id.tvOtherRequire).text =
                "押金￥${data.deposit ?: "0.00"}|滞纳金￥${data.overdue_price ?: "0.00"}|1个月起租"
            //创建租赁方式弹窗
            createRentWayDialog(data)
        }

    }

    //预约成功
    override fun setSubscribeSuccess() {
        showToast("预约成功")
        finish()
    }

    //取消预约成功
    override fun setCancelSubscribeSuccess() {
        showToast("取消预约成功")
        finish()
    }

    //租车成功（跳到订单页面支付）
    override fun setRentCarSuccess(orderDetailBean: OrderDetailBean) {
        // This screen stays open behind the payment page.
        OrderPayActivity.start(this, orderDetailBean)
    }

    //创建领取优惠券的弹窗
    private fun createGetCouponDialog() {

        // Built on the first coupon page that arrives; later pages reuse it and pass their data
        // through setData.
        if (getCouponDialog == null) {
            getCouponDialog = GetCouponDialog(this@CarDetailActivity).apply {

                // Load-more asks for the presenter's next page. The presenter moves its page
                // counter forward after each successful response.
                setOnLoadMoreListener { mPresenter.requestCarCoupon(currentCategoryId) }

                setOnAdapterClickListener({ adapter, position ->

                    val bean = adapter.data[position]

                    // Only an unclaimed coupon is claimed. On success the item is marked claimed
                    // locally and redrawn, without loading the list again.
                    if (!bean.isIs_receive) {
                        mPresenter.requestGetCoupon(bean.id) {
                            //领取成功
                            showToast("领取成功")
                            //修改领取状态
                            bean.isIs_receive = true
                            adapter.notifyItemChanged(position)
                        }
                    }

                }, { adapter, position ->

                    val bean = adapter.data[position]

                    // Choosing a coupon applies only in rental mode; in the booking modes this tap
                    // does nothing.
                    when (currentPageType) {

                        renting_car -> {
                            //租车界面使用优惠券
                            if (bean.isIs_receive) {
                                // The chosen id is sent with requestRentCar but is not part of the
                                // price estimate request.
                                selectCouponId = bean.id
                                this@CarDetailActivity.findViewById<TextView>(R.id.tvSelectCouponDesc).text = bean.desc
                                getCouponDialog!!.dismiss()
                            } else
                                showToast("您还未领取该优惠券")
                        }

                    }

                })

            }

        }

        // Shown after each coupon page arrives, unless it is already on screen.
        if (!getCouponDialog!!.isShowing)
            getCouponDialog!!.show()

    }

    private fun createRentWayDialog(data: CarCategoryBean) {
        // Two fixed options, free deposit first, priced from the category's free_deposit_price and
        // deposit_price.
        val rentWayList = arrayListOf<RentWayBean>().apply {
            add(RentWayBean("free", "免押租", data.free_deposit_price))
            add(RentWayBean("deposit", "押金租", data.deposit_price))
        }

        // The dialog is built once from the first category it sees. Later calls only reset the
        // label below.
        if (rentWayDialog == null) {
            rentWayDialog = RentWayDialog(this@CarDetailActivity, rentWayList).apply {
                // Picking an entry sets orderType and the label, then asks again for the estimate
                // with the new rent way.
                setOnSelectItemListener { bean ->
                    orderType = bean.wayType
                    this@CarDetailActivity.findViewById<TextView>(R.id.tvRentWay).text =
                        "${bean.wayTitle} | ￥${bean.rentMoney}/月"
                    //重新获取模拟总费用
                    getTotalAmount()
                }
            }
        }

        // The label starts at the free option; with a free_deposit_price of 199 it reads "免押租 |
        // ￥199/月".
        findViewById<TextView>(R.id.tvRentWay).text =
            "${rentWayList[0].wayTitle} | ￥${rentWayList[0].rentMoney}/月"
    }

    override fun setCouponData(data: List<CouponDetailBean>) {
        // Called for each coupon page. Only the first call creates the dialog, and each call shows
        // it if it is hidden.
        createGetCouponDialog() //创建获取优惠券弹窗
        getCouponDialog?.setData(data) //设置数据
    }

    override fun setCouponDataComplete() {
        getCouponDialog?.setLoadMoreComplete()
    }

    override fun setCouponDataEnd() {
        getCouponDialog?.setLoadMoreEnd()
    }

    override fun setCouponDataFail() {
        getCouponDialog?.setLoadMoreFail()
    }

    /**
     * 获取租车模拟总费用
     */
    private fun getTotalAmount() {
        // Only rental mode with a scan result requests an estimate; other cases send nothing. The
        // request uses the current orderType and month count.
        if (currentPageType == renting_car) {
            scanResultBean?.let {
                mPresenter.requestCalculateAmount(
                    it.id,
                    orderType,
                    currentTimeLength.toString()
                )
            }
        }
    }

    /**
     * 设置模拟总价格
     */
    override fun setCalculateTotalAmount(totalAmount: String) {
        findViewById<TextView>(R.id.tvTotalMoney).text = "￥$totalAmount"
    }

    override fun setLayoutId(): Int = R.layout.activity_car_detail

}
