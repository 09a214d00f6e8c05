/*
 * Shows a bottom-anchored dialog that lets the user start navigation to a store in one of the
 * installed map apps. The constructor sets up the window, shows a row for each recognised map
 * package that is installed, and reads the current position and address once. Each map row, when
 * tapped, starts navigation only if a store was given, then notifies the optional listener and
 * dismisses the dialog. The listener can be set at any time before a tap, because handlers read
 * the field only when clicked.
 */
package com.app.snailrun.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.app.lib_common.utils.MapUtil;
import com.app.snailrun.R;
import com.app.snailrun.component.entity.rent.StoreInfoBean;
import com.app.snailrun.home.renting_car.RentingCarHomeFragment;
import com.blankj.utilcode.util.AppUtils;

import java.util.List;

public class MapTipDialog extends Dialog {
    /**
     * Null until setOnOKClickListener is called; every handler checks it before calling back, so
     * the dialog works without one.
     */
    private IClickListener listener;

    public MapTipDialog(Context context, StoreInfoBean storeInfo) {
        super(context);
        setContentView(R.layout.dialog_map_tip);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.Animation_Design_BottomSheetDialog);
        // Window attributes are changed on the returned object and only take effect once passed
        // back through setAttributes below.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.dimAmount = 0.4f;//背景灰色程度
        attr.gravity = Gravity.BOTTOM;//位置
        attr.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        getWindow().setAttributes(attr);
        this.setCancelable(true);//是否可以点击取消（点击外部或者点击回退键都是取消）

        // Only the three package names tested below make a row visible; any other installed
        // package in the list is ignored.
        List<String> mapList = MapUtil.isAvilibleList(context);
        LinearLayout llUseAmap = findViewById(R.id.tv_use_amap);
        LinearLayout llUseBaidu = findViewById(R.id.tv_use_baidu);
        TextView tvUseTencent = findViewById(R.id.tv_use_tencent);

        for (String packageName: mapList) {
            if (packageName.equals("com.autonavi.minimap")) {
                llUseAmap.setVisibility(View.VISIBLE);
            } else if (packageName.equals("com.baidu.BaiduMap")) {
                llUseBaidu.setVisibility(View.VISIBLE);
            } else if (packageName.equals("com.tencent.map")) {
                tvUseTencent.setVisibility(View.VISIBLE);
            }
        }

        // Both values are read once here and captured by the click handlers, so a position change
        // after the dialog opens is not seen.
        LatLng currentLatlng = RentingCarHomeFragment.getCurrentLatlng();
        String currentAddress = RentingCarHomeFragment.getCurrentAddress();
        llUseAmap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null store no navigation starts, but the listener is still notified and
                // the dialog still closes.
                if(storeInfo != null){
                    // A missing current position is sent as the string "0" for both coordinates,
                    // while the other two apps receive the number 0 instead.
                    MapUtil.goToGaodeNaviActivity(context, AppUtils.getAppName(), "", currentLatlng!=null ?String.valueOf(currentLatlng.latitude):"0", currentLatlng!=null ?String.valueOf(currentLatlng.longitude):"0", currentAddress, "", storeInfo.getLatitude(), storeInfo.getLongitude(), storeInfo.getAddress(), "0", "2", null);
                }
                if(listener != null){
                    listener.onAmapClick();
                }
                dismiss();
            }
        });

        llUseBaidu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(storeInfo != null){
                    // The store's string coordinates are parsed with Double.valueOf, so a null or
                    // non-numeric value throws here.
                    MapUtil.goToBaiduNaviActivity(context, currentLatlng==null?0:currentLatlng.latitude, currentLatlng==null?0:currentLatlng.longitude, Double.valueOf(storeInfo.getLatitude()), Double.valueOf(storeInfo.getLongitude()), "driving");
                }

                if(listener != null){
                    listener.onBaiduClick();
                }
                dismiss();
            }
        });

        tvUseTencent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(storeInfo != null){
                    // This app is asked for walking directions, whereas the handler above asks for
                    // driving.
                    MapUtil.goToTenCentNaviActivity(context, "walk", currentAddress, currentLatlng==null?0:currentLatlng.latitude, currentLatlng==null?0:currentLatlng.longitude, storeInfo.getAddress(), Double.valueOf(storeInfo.getLatitude()) , Double.valueOf(storeInfo.getLongitude()));
                }

                if(listener != null){
                    listener.onTencentClick();
                }
                dismiss();
            }
        });


        // Cancel only dismisses and does not call the listener.
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());

    }


    /**
     * Despite its name, the listener receives one of three callbacks, each matching the map row
     * that was tapped.
     */
    public void setOnOKClickListener(IClickListener listener){
        this.listener = listener;
    }

    public interface IClickListener{

        void onAmapClick();

        void onBaiduClick();

        void onTencentClick();
    }

}
