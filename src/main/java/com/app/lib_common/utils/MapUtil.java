package com.app.lib_common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.blankj.utilcode.util.AppUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds deep links for the Gaode, Baidu and Tencent map apps; the constants are their package
 * names.
 */
public class MapUtil {
    public static final String GAODE = "com.autonavi.minimap";
    public static final String BAIDU = "com.baidu.BaiduMap";
    public static final String TENCENT = "com.tencent.map";

    /**
     * 跳转高德地图导航页
     *
     * @param context           上下文
     * @param sourceApplication 第三方调用应用名称
     * @param poiName           POI 名称
     * @param lat               POI 纬度
     * @param lon               POI 经度
     * @param dev               是否偏移
     * @param style             导航方式(0 速度快; 1 费用少 ; 2 路程短; 3 不走高速；4 躲避拥堵；5 不走高速且避免收费；6 不走高速且躲避拥堵；7 躲避收费和拥堵；8 不走高速躲避收费和拥堵)
     */
    public static void goToGaodeNaviActivity(Context context
            , String sourceApplication, String poiName, String lat, String lon, String dev, String style) {
        // Parameter values are appended as given, without URL encoding, so names containing & or #
        // split or cut the query.
        StringBuffer url = new StringBuffer("androidamap://navi?sourceApplication=");
        url.append(sourceApplication);
        if (!TextUtils.isEmpty(poiName)) {
            url.append("&poiname=").append(poiName);
        }
        url.append("&lat=").append(lat);
        url.append("&lon=").append(lon);
        url.append("&dev=").append(dev);
        url.append("&style=").append(style);
        // setPackage sends the intent only to the Gaode app; startActivity throws
        // ActivityNotFoundException when it is missing.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url.toString()));
        intent.setPackage(GAODE);
        context.startActivity(intent);
    }

    /**
     * 跳转高德地图导航页
     *
     * @param context           上下文
     * @param sourceApplication 必填 第三方调用应用名称
     * @param sid               非必填 起点 POI ID
     * @param slat              非必填 起点纬度
     * @param slon              非必填 起点经度
     * @param sname             非必填 起点名称
     * @param did               非必填 终点 POI ID
     * @param dlat              必填 终点纬度
     * @param dlon              必填 终点经度
     * @param dname             非必填 终点名称
     * @param dev               必填 是否偏移(0:lat 和 lon 是已经加密后的,不需要国测加密; 1:需要国测加密)
     * @param t                 必填 导航方式(0:驾车;1:公交;2:步行)
     */
    public static void goToGaodeNaviActivity(Context context
            , String sourceApplication, String sid, String slat, String slon, String sname
            , String did, String dlat, String dlon, String dname, String dev, String t, String rideType) {
        // Null optional values become the literal text "null" in the URI, so callers pass empty
        // strings for omitted fields.
        String locationStr = "amapuri://route/" + sourceApplication
                + "/?sid=" + sid + "&slat=" + slat + "&slon=" + slon
                + "&sname=" + sname + "&did=" + did + "&dlat=" + dlat + "&dlon=" + dlon
                + "&dname=" + dname + "&dev=" + dev + "&t=" + t + "&rideType=" + rideType;
        // Logs the whole route, including coordinates, at error level on each call.
        Log.e("MapUtil","locationStr:"+locationStr);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(locationStr));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(GAODE);
        context.startActivity(intent);
    }

    /**
     * 跳转百度地图导航页
     *
     * @param context           上下文
     * @param origin            起点,格式：name:{name}|latlng:{lat},{lng}  或者 地址信息：{address},如果是"我的位置"，则不用传
     * @param destination       终点,格式：name:{name}|latlng:{lat},{lng}  或者 地址信息：{address}
     * @param mode              导航模式。取值：{driving|riding|walking|transit} 驾车：driving ;公交：transit;步行：walking.不传递默认为驾车
     * @param region            检索区域
     * @param origin_region     起点所在城市
     * @param destination_region 终点所在城市
     * @param coord_type        坐标系
     * @param zoom              缩放级别，默认范围为[4-19]
     * @param src               调用来源
     *                          ({"组织名"|"AK申请时的填写的应用名称"})
     */
    public static void goToBaiduNaviActivity(Context context
            , String origin, String destination, String mode,
                                             String region, String origin_region
            , String destination_region, String coord_type, String zoom, String src) {
        StringBuffer url = new StringBuffer("intent://map/direction?origin=");
        url.append(origin);
        url.append("&destination=");
        url.append(destination);
        url.append("&mode=");
        url.append(mode);
        if (!TextUtils.isEmpty(region)) {
            url.append("&region=");
            url.append(region);
        }
        if (!TextUtils.isEmpty(origin_region)) {
            url.append("&origin_region=");
            url.append(origin_region);
        }
        if (!TextUtils.isEmpty(destination_region)) {
            url.append("&destination_region=");
            url.append(destination_region);
        }
        if (!TextUtils.isEmpty(coord_type)) {
            url.append("&coord_type=");
            url.append(coord_type);
        }
        if (!TextUtils.isEmpty(zoom)) {
            url.append("&zoom=");
            url.append(zoom);
        }
        url.append("&src=");
        url.append(src);
        url.append("#Intent;scheme=bdapp;package=" + BAIDU + ";end");

        try {
            Intent intent = Intent.getIntent(url.toString()); // 启动调用
            // Only a parse failure is caught; a missing Baidu app still throws from startActivity.
            context.startActivity(intent); // 启动调用
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转百度地图APP —— 路线规划
     *
     * @param context    上下文对象
     * @param startLat   纬度-起点
     * @param startLng   经度-起点
     * @param endLat     纬度-终点
     * @param endLng     经度-终点
     * @param driverMode 驾车 driving 公交 transit 步行 walking
     */
    public static void goToBaiduNaviActivity(Context context
            , double startLat, double startLng, double endLat, double endLng, String driverMode) {
        // Input is GCJ-02; Baidu expects BD-09 as latitude,longitude, so index 1 goes first. Each
        // point is converted twice, once per index.
        String locationStr = "baidumap://map/direction?origin=" + GCJ02ToBD09(startLng, startLat)[1] + ","
                + GCJ02ToBD09(startLng, startLat)[0] + "&destination=" + GCJ02ToBD09(endLng, endLat)[1] + ","
                + GCJ02ToBD09(endLng, endLat)[0] + "&mode=" + driverMode;
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(locationStr));
        intent.setPackage(BAIDU);
        context.startActivity(intent);
    }


    /**
     * 唤起腾讯地图
     *
     * @param context       上下文
     * @param type          路线规划方式,目前可传值以下几种：
     *                      <p>* drive(驾车)
     *                      <p>* transit(公交)
     *                      <p>* bike(骑行)
     *                      <p>* walk(步行)
     * @param coord_type    坐标系，缺省为GPS经纬度坐标系，可选如下:
     *                      <p>* 1：GPS经纬度
     *                      <p>* 2：国测局经纬度
     *                      <p>* 3：百度经纬度
     *                      <p>* 4：搜狗墨卡托经纬度
     *                      <p>* 5：凯德辰墨卡托
     *                      <p>* 6：Mapbar墨卡托经纬度
     * @param from          起点名称，缺省时为“我的位置”
     * @param from_coord    起点坐标，缺省时为“经纬度坐标系”下的Null Island（北纬0度0分，东经0度0分），当from为“我的位置”时，该参数无效
     * @param to            必填，终点名称
     * @param to_coord      必填，终点坐标，缺省为“经纬度坐标系”下的对应坐标
     * @param referer       非必填 用户自定义填写
     * @param policy        非必填 1：较快捷; 2：无高速; 3：距离较短; 4：少收费; 5：大路优先; 6：不走大路
     */
    public static void invokeNavi(Context context, String type, String coord_type,
                                  String from, String from_coord,
                                  String to, String to_coord,
                                  String policy, String referer) {
        // BASE_URL is a static constant, so it is already set although declared further down.
        StringBuffer url = new StringBuffer(BASE_URL);
        url.append("routeplan?");
        url.append("type=");
        url.append(type);
        url.append("&to=");
        url.append(to);
        url.append("&tocoord=");
        url.append(to_coord);
        url.append("&referer=");
        url.append(referer);
        if (!TextUtils.isEmpty(from)) {
            url.append("&from=");
            url.append(from);
        }
        if (!TextUtils.isEmpty(from_coord)) {
            url.append("&fromcoord=");
            url.append(from_coord);
        }
        if (!TextUtils.isEmpty(policy)) {
            url.append("&policy=");
            url.append(policy);
        }
        if (!TextUtils.isEmpty(coord_type)) {
            url.append("&coord_type=");
            url.append(coord_type);
        }
        // No action or package is set, so any app handling the qqmap scheme may resolve it.
        Intent intent = new Intent();
        intent.setData(Uri.parse(url.toString()));
        context.startActivity(intent);
    }

    public final static String BASE_URL = "qqmap://map/";

    public static void goToTenCentNaviActivity(Context context, String type, String from, double startLat, double startLng,
                                               String to, double endLat, double endLng) {
        // Coordinates are joined in latitude,longitude order, while the Baidu path expects the
        // caller to pass GCJ-02.
        String location = BASE_URL + "routeplan?type=" + type + "&from=" + from + "&fromcoord=" + startLat + "," + startLng + "&to=" + to + "&tocoord=" + endLat + "," + endLng;
        System.out.println("tencent-location:" + location);
        Intent tencentIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(location));
        tencentIntent.setPackage(TENCENT);
        context.startActivity(tencentIntent);
    }

    public static boolean isInstallPackage(String packageName) {
        // Asks PackageManager, which sees the map apps that the manifest's <queries> names.
        return AppUtils.isAppInstalled(packageName);
    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param context
     * @return
     */
    public static List<String> isAvilibleList(Context context){
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // On newer Android versions this list only includes packages that the package-visibility
        // rules allow this app to see.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储已安装的地图程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                // Each map package is added once per installed match, in the order the system
                // lists packages, so the result has no fixed order.
                if (pn.equals(BAIDU)) {
                    pName.add(BAIDU);
                } else if (pn.equals(GAODE)) {
                    pName.add(GAODE);
                } else if (pn.equals(TENCENT)) {
                    pName.add(TENCENT);
                }
            }
        }
        return pName;
    }

    /**
     * 是否安装高德地图APP
     * @return  true：已安装
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage(GAODE);
    }

    /**
     * 是否安装百度地图APP
     * @return  true：已安装
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(BAIDU);
    }

    /**
     * 判断是否安装腾讯地图APP
     *
     * @return 是否安装腾讯地图APP
     */
    public static boolean isTencentMapInstalled() {
        return isInstallPackage(TENCENT);
    }


    /**
     * Scaled pi used by the GCJ-02/BD-09 offset formulas: pi times 3000 divided by 180.
     */
    private static double x_PI = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换算法 将 GCJ-02 坐标转换成 BD-09 坐标
     *
     * @param gg_lng
     * @param gg_lat
     * @return {bd_lng, bd_lat}
     */
    public static Double[] GCJ02ToBD09(Double gg_lng, Double gg_lat) {
        double x = gg_lng, y = gg_lat;
        // Converts to polar form and adds small sine and cosine corrections to the radius and
        // angle.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_PI);
        Double[] bd = new Double[2];
        // Adds the fixed BD-09 shift, 0.0065 for longitude and 0.006 for latitude; the result is
        // {lng, lat}.
        bd[0] = z * Math.cos(theta) + 0.0065;
        bd[1] = z * Math.sin(theta) + 0.006;
        return bd;
    }

    /**
     * 百度坐标系转高德坐标系
     * @param bd_lat    百度纬度
     * @param bd_lon    百度经度
     * @return  {gg_lon,gg_lat} gg_lon为高德坐标系经度，gg_lat为高德坐标系纬度
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon){
        double[] gg = new double[2];
        // Inverse of GCJ02ToBD09: removes the shift first, then subtracts the same corrections. It
        // is approximate, so a round trip differs slightly.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_PI);
        gg[0] = z * Math.cos(theta);
        gg[1] = z * Math.sin(theta);
        return gg;
    }



}
