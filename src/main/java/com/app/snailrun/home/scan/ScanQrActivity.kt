/*
 * Camera scanning screen that sends each decoded code to the presenter and acts on the result. A
 * successful lookup opens the car detail page in renting mode, and a failed one shows a toast;
 * both outcomes close this screen. Camera and scanning start in onResume and stop in onPause. The
 * scan view is released in onDestroy before the base class teardown runs.
 */
package com.app.snailrun.home.scan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.app.lib_common.base.BaseMvpActivity
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.ScanResultBean
import com.app.snailrun.detail.car.CarDetailActivity
import kotlinx.android.synthetic.main.activity_scan_qr.*
import me.devilsen.czxing.code.BarcodeFormat
import me.devilsen.czxing.view.ScanListener

/**
 * 扫码页面
 */
class ScanQrActivity : BaseMvpActivity<ScanQrPresenter>(), IScanQrView {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ScanQrActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created lazily so createPresenter and the scan listener share one instance.
     */
    private val mPresenter: ScanQrPresenter by lazy {
        ScanQrPresenter()
    }

    override fun createPresenter(): ScanQrPresenter {
        return mPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("扫码")
        initListener()
    }

    private fun initListener() {
        scanQr.setScanListener(object : ScanListener {
            // A null result is ignored. A non-null result is posted to the UI thread before the
            // presenter call, because that call shows a loading dialog.
            override fun onScanSuccess(result: String?, format: BarcodeFormat?) {
                if (result != null) {
                    runOnUiThread {
                        mPresenter.requestScanCarNum(result)
                    }
                }
            }

            // Scanning cannot work without the camera, so the screen shows a toast and closes.
            override fun onOpenCameraError() {
                showToast("打开相机出错")
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        scanQr.openCamera()
        scanQr.startScan()
    }

    /**
     * Scanning stops before the camera closes, which is the reverse of the onResume order.
     */
    override fun onPause() {
        super.onPause()
        scanQr.stopScan()
        scanQr.closeCamera()
    }

    override fun onDestroy() {
        scanQr.onDestroy()
        super.onDestroy()
    }

    override fun scanQrSuccess(data: ScanResultBean) {
        // Passes the looked-up result on to the detail page in renting mode.
        CarDetailActivity.start(this, pageType = CarDetailActivity.renting_car, scanResultBean = data)
        finish()
    }

    override fun scanQrFail() {
        showToast("扫描失败")
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_scan_qr
    }

}
