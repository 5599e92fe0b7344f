/*
 * Opens an installed map app to navigate to a point given in Baidu coordinates. startNavi picks
 * the app by transType and hands the destination to a per-app helper. The Gaode and Tencent
 * helpers first pass the point through CoodinateCovertor.bdDecrypt, while the Baidu helpers use it
 * unchanged. Each helper builds a deep-link URI with latitude before longitude and asks the
 * PackageManager whether any activity can handle it. It then starts that activity or shows a toast
 * naming the missing app.
 */
package com.caltario.baselibrary.component.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.caltario.baselibrary.R;
import com.caltario.baselibrary.toast.ToastUtil;

/**
 * 独立出来的目的是方便调用(这里根据百度坐标来进行参数传递的)
 */

public class MapNavUtils {

    /**
     * Sent as the sid parameter in Gaode links and the referer parameter in Tencent links, so
     * changing it changes how the caller is named to those apps.
     */
    private static String appTitle = "caltario";


    /****
     * 跳转地图导航（传入百度坐标系，高德和腾讯在内部转换坐标系）
     */
    public static void startNavi(Context context, NavLatLng origin, NavLatLng destination, int transType) {

        // 0 opens Baidu, 1 Gaode and 2 Tencent; any other value returns without launching anything
        // or showing a message.
        switch (transType) {

            case 0://调百度

                startBaiDuNav(context, destination);

                break;

            case 1: //调高德

                starGaoDeNav(context, destination);

                break;

            case 2://调腾讯

                starTencentNav(context, destination);
                break;

            default:

                break;

        }

    }


    /*****************
     *输入图点，调用百度地图
     */

    private static void startBaiDuNav(Context context, NavLatLng destination) {

        // The point goes in unconverted, matching the Baidu-coordinate input, and the location
        // query puts latitude first.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                ("baidumap://map/geocoder?location="
                        + destination.latitude + "," + destination.longitude));
        // Checking for a handler first avoids the ActivityNotFoundException that startActivity
        // throws when nothing can open the link. MATCH_DEFAULT_ONLY keeps only activities
        // accepting the default category, which startActivity requires.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {

            context.startActivity(intent);
        } else {

            ToastUtil.showShort(R.string.map_no_activity_baidu);

        }

    }

    //百度地图规划
    private static void startBaiDuNav(Context context, NavLatLng start, NavLatLng destination) {


        // Builds a route request from start to destination; both points go in unconverted, each as
        // latitude,longitude.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/direction?" + "&origin="
                        + start.latitude + "," + start.longitude + "&destination="
                        + destination.latitude + "," + destination.longitude));
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {

            context.startActivity(intent);
        } else {

            ToastUtil.showShort(R.string.map_no_activity_baidu);

        }
    }


    /***********
     * 输入图点，调用高德
     */

    private static void starGaoDeNav(Context context, NavLatLng point1, NavLatLng point2) {
        //传入的是百度坐标，转为高德坐标
        point1 = CoodinateCovertor.bdDecrypt(point1);
        // Both ends are converted before use, so the URI carries the six-decimal values that
        // bdDecrypt returns.
        point2 = CoodinateCovertor.bdDecrypt(point2);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("amapuri://route/plan/?sid=");
        stringBuilder.append(appTitle);
        stringBuilder.append("&slat=");
        stringBuilder.append(point1.latitude);
        stringBuilder.append("&slon=");
        stringBuilder.append(point1.longitude);
        stringBuilder.append("&dlat=");
        stringBuilder.append(point2.latitude);
        stringBuilder.append("&dlon=");
        stringBuilder.append(point2.longitude);
        stringBuilder.append("&dev=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder
                .toString()));
        // Pinning the package means resolveActivity succeeds only when that app is installed and
        // handles the amapuri link; otherwise the toast is shown.
        intent.setPackage("com.autonavi.minimap");
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(R.string.map_no_activity_gaode);
        }
    }


    private static void starGaoDeNav(Context context, NavLatLng destination) {

        // Only the destination is converted and sent, with no slat/slon pair in the link.
        destination = CoodinateCovertor.bdDecrypt(destination);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("amapuri://route/plan/?sid=");
        stringBuilder.append(appTitle);
        stringBuilder.append("&dlat=");
        stringBuilder.append(destination.latitude);
        stringBuilder.append("&dlon=");
        stringBuilder.append(destination.longitude);
        stringBuilder.append("&dev=0");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder
                .toString()));

        intent.setPackage("com.autonavi.minimap");
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(R.string.map_no_activity_gaode);
        }
    }

    /***********
     * 输入图点，调用腾讯
     */


    private static void starTencentNav(Context context, NavLatLng destination) {
        //传入的是百度坐标，转为腾讯使用的坐标

        destination = CoodinateCovertor.bdDecrypt(destination);

        StringBuilder stringBuilder = new StringBuilder();
        // The link is an http URL, but setPackage below restricts it to the Tencent package, so it
        // cannot resolve to a browser.
        stringBuilder.append("http://apis.map.qq.com/uri/v1/routeplan?referer=");
        stringBuilder.append(appTitle);
        stringBuilder.append("&tocoord=");
        // tocoord joins latitude and longitude with a comma; for example, latitude 30.25 and
        // longitude 120.15 give tocoord=30.25,120.15.
        stringBuilder.append(destination.latitude);
        stringBuilder.append(",");
        stringBuilder.append(destination.longitude);
        stringBuilder.append("&dev=0");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder
                .toString()));
        intent.setPackage("com.tencent.map");
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(R.string.map_no_activity_tencent);
        }
    }
}
