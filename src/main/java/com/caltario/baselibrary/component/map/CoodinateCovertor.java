/*
 * Converts points between two coordinate systems. bdEncrypt shifts a point into Baidu coordinates,
 * and bdDecrypt approximately reverses that shift. Both work in polar form, adjusting radius and
 * angle by small corrections, adding or removing fixed offsets, and rounding each result to six
 * decimals through dataDigit.
 */
package com.caltario.baselibrary.component.map;

import java.math.BigDecimal;

/**
 * 坐标转换类，可在高德地图和百度地图之间进行坐标系的转换
 *
 */

public class CoodinateCovertor {

    /**
     * Scale factor inside the small sine and cosine corrections used by both conversions.
     */
    private static double xPi = Math.PI * 3000.0 / 180.0;

    //取小数点后 ndig 位（四舍五入）
    static double dataDigit(int ndig, double data) {
        // valueOf goes through the double's shortest decimal string, so dataDigit(6, 1.2345675)
        // rounds the digits 1.2345675 half up to 1.234568.
        BigDecimal bd = java.math.BigDecimal.valueOf(data);

        bd = bd.setScale(ndig, java.math.BigDecimal.ROUND_HALF_UP);

        return bd.doubleValue();
    }


    /**
     * 百度坐标加密
     */
    public static NavLatLng bdEncrypt(NavLatLng gcj) {
        double x = gcj.longitude, y = gcj.latitude;

        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);

        double db = z * Math.cos(theta) + 0.0065;
        double dl = z * Math.sin(theta) + 0.006;

        // The constructor takes longitude first, so db becomes the longitude and dl the latitude.
        return new NavLatLng(dataDigit(6, db), dataDigit(6, dl));
    }

    /**
     * 百度坐标解密
     */
    static NavLatLng bdDecrypt(NavLatLng bd) {
        // Removes the offsets that bdEncrypt adds before converting back out of polar form.
        double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;

        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);

        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);

        double db = z * Math.cos(theta);
        double dl = z * Math.sin(theta);

        return new NavLatLng(dataDigit(6, db), dataDigit(6, dl));
    }

    ///下面是测试代码

    public static void main(String[] args) {

        // Longitude comes first here, so this point is longitude 120.153192, latitude 30.25897.
        NavLatLng bb = new NavLatLng(120.153192, 30.25897);

        NavLatLng db = bdDecrypt(bb);

        System.out.println(db);

    }

}
