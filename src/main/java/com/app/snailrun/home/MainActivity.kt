/*
 * Hosts the home screen: a renting-car fragment under a two-tab indicator, and a side drawer with
 * a user header and a list of function entries. initView builds the tabs, fills the drawer list
 * and then wires the click listeners. onResume redraws the header from UserUtils, so login or
 * verification changes show on return. Drawer entries are routed by their string keys, and every
 * entry except settings sends a logged-out user to login. The back key needs two presses within
 * two seconds to finish, and a ReloginEvent sends the user to login and logs them out.
 */
package com.app.snailrun.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.lib_common.base.BaseActivity
import com.app.lib_common.net.ReloginEvent
import com.app.lib_common.utils.GlideUtils
import com.app.snailrun.R
import com.app.snailrun.component.dialog.TipDialog
import com.app.snailrun.component.utils.UserUtils
import com.app.snailrun.home.renting_car.RentingCarHomeFragment
import com.app.snailrun.home.renting_guide.RentingGuideActivity
import com.app.snailrun.login_register.login.LoginActivity
import com.app.snailrun.manager.MagicIndicatorManager
import com.app.snailrun.mine.car.MyCarActivity
import com.app.snailrun.mine.instructions.InstructionsActivity
import com.app.snailrun.mine.invite.MyInviteActivity
import com.app.snailrun.mine.order.MyOrderActivity
import com.app.snailrun.mine.subscribe.MySubscribeActivity
import com.app.snailrun.mine.user_auth.UserAuthActivity
import com.app.snailrun.mine.user_info.UserInfoActivity
import com.app.snailrun.mine.wallet.MyWalletActivity
import com.app.snailrun.setting.SettingActivity

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    /**
     * Time in ms of the last back press that showed the exit toast; it is zero until then, so the
     * first press always shows the toast.
     */
    private var exitTime : Long = 0
    /**
     * Shared with mHomeItemAdapter, which reads this same list; initLeftDrawLayout fills it before
     * attaching the adapter.
     */
    private val mHomeItemList : ArrayList<HomeItemBean> by lazy{ arrayListOf<HomeItemBean>() }
    private val mHomeItemAdapter : HomeItemAdapter by lazy{ HomeItemAdapter(mHomeItemList) }
    /**
     * Found by id in the activity layout on first use; the cast throws if that id holds no
     * RentingCarHomeFragment.
     */
    private val mRentingCarHomeFragment by lazy{
        supportFragmentManager.findFragmentById(R.id.fragmentRentingCar) as RentingCarHomeFragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTab()
        initLeftDrawLayout()
        initListener()
    }

    private fun initTab(){
        // The tab listener below only reacts to index 1, so this fragment stays the shown content.
        supportFragmentManager.beginTransaction().show(mRentingCarHomeFragment).commit()
        MagicIndicatorManager(this).initHomeIndicator(
            indicatorHome,
            null,
            arrayOf("租车","换电"),
            isAdjustMode = true,
            tabSelectListener = {
                if(it==1){
                    val dialog = TipDialog(this,"是否前往飞哥APP")
                    dialog.setOnConfirmClickListener {
                    }
                    dialog.show()
                }
            }
        )
    }

    private fun initLeftDrawLayout(){

        // Each key must match a string checked in the item click listener; the last argument is
        // the label shown in the row.
        mHomeItemList.add(HomeItemBean("wallet",R.drawable.icon_wallet,"我的钱包"))
        mHomeItemList.add(HomeItemBean("subscribe",R.drawable.icon_subscribe,"我的预约"))
        mHomeItemList.add(HomeItemBean("order",R.drawable.icon_order,"我的订单"))
        mHomeItemList.add(HomeItemBean("car",R.drawable.icon_car,"我的车辆"))
        mHomeItemList.add(HomeItemBean("instructions",R.drawable.icon_instructions,"用车说明"))
        mHomeItemList.add(HomeItemBean("invite",R.drawable.icon_invite,"我的邀请"))
        mHomeItemList.add(HomeItemBean("setting",R.drawable.icon_setting,"设置"))

        rcItemFunction.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mHomeItemAdapter
        }
    }

    private fun initListener() {
        ivMenu.setOnClickListener {
            drawerHome.openDrawer(GravityCompat.START)
        }
        ivRentingGuide.setOnClickListener {
            //租车指南
            RentingGuideActivity.start(this)

        }
        rlHeader.setOnClickListener {
            if (UserUtils.isUserLogin()){
                //用户信息页面
                UserInfoActivity.start(this)
            }else{
                LoginActivity.start(this)
            }
        }
        tvAuthState.setOnClickListener {
            //去认证
            UserAuthActivity.start(this)
        }
        // Position indexes mHomeItemList, whose order matches the adapter rows.
        mHomeItemAdapter.setOnItemClickListener { _, _, position ->
            // 设置无需登录，其余入口需先登录
            val item = mHomeItemList[position]
            // Settings is handled before the login check, so it is the only entry reachable while
            // logged out.
            if (item.key == "setting"){
                SettingActivity.start(this)
                return@setOnItemClickListener
            }
            if (!UserUtils.isUserLogin()){
                showToast("请先登录")
                LoginActivity.start(this)
                return@setOnItemClickListener
            }
            // A key with no branch here does nothing; "setting" never reaches this point.
            when (mHomeItemList[position].key) {
                "wallet" -> {
                    //我的钱包
                    MyWalletActivity.start(this)
                }
                "subscribe" -> {
                    //我的预约
                    MySubscribeActivity.start(this)
                }
                "order" -> {
                    //我的订单
                    MyOrderActivity.start(this)
                }
                "car" -> {
                    //我的车辆
                    MyCarActivity.start(this)
                }
                "instructions" -> {
                    //用车说明
                    InstructionsActivity.start(this,InstructionsActivity.use_car)
                }
                "invite" -> {
                    //我的邀请
                    MyInviteActivity.start(this)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up login, logout or profile changes made in the screens
        // this one launches.
        setUserInfo()
    }

    private fun setUserInfo(){
        if (UserUtils.isUserLogin()){
            tvAuthState.visibility = View.VISIBLE
            //有登陆
            val userInfoBean = UserUtils.getUserInfoBean()
            // If the user is logged in but no bean is cached, the header keeps whatever it showed
            // before.
            userInfoBean?.let {
                GlideUtils.loadCircleImage(this,it.avatar,ivHeaderPic,R.drawable.img_default_header)
                tvUserName.text = it.nickname ?: ""
                //实名认证
                if (it.realname.isNullOrEmpty()){
                    //未认证
                    tvAuthState.text = "未实名认证"
                    tvAuthState.setTextColor(ContextCompat.getColor(this,R.color.color_999999))
                    tvAuthState.setBackgroundResource(R.drawable.bg_f0f0f0_corner_12_shape)
                    // Enabled here so that tapping the badge opens UserAuthActivity through the
                    // listener set in initListener.
                    tvAuthState.isEnabled = true
                }else{
                    //已实名认证
                    tvAuthState.text = "已认证"
                    tvAuthState.setTextColor(ContextCompat.getColor(this,R.color.color_35B496))
                    tvAuthState.setBackgroundResource(R.drawable.bg_35b496_20_corner_12_shape)
                    // Disabled once verified, so tapping the badge no longer opens
                    // UserAuthActivity.
                    tvAuthState.isEnabled = false
                }
            }
        }else{
            //未登录
            ivHeaderPic.setImageResource(R.drawable.img_default_header)
            tvUserName.text = "点击头像登录"
            // The verification badge has no meaning without a user, so it is removed from the
            // layout.
            tvAuthState.visibility = View.GONE
        }
    }

    private fun exitApp() {
        // Example: a press at 10000 ms with exitTime 7000 gives 3000 > 2000, so it only toasts and
        // stores 10000; a second press at 11500 gives 1500 and finishes.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出")
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Delivered on the main thread; it opens the login screen and then clears the saved login
     * through UserUtils.loginOut.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun relogin(event: ReloginEvent){
        LoginActivity.start(this)
        UserUtils.loginOut()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun titleVisible(): Boolean {
        return false
    }

    companion object {
        /**
         * Launches MainActivity with a plain intent carrying no extras or flags.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context,MainActivity::class.java))
        }
    }
}
