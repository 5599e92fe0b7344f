/*
 * Static helpers around the platform WifiManager for choosing a network. Scan lists are cleared of
 * blank and repeated network names and ordered by signal strength, with the currently connected
 * access point moved to the front. Other helpers read the current connection's name and BSSID and
 * match saved configurations by name. disableWifi uses that name lookup to disable every saved
 * network seen in the scan list except the one named. All system access goes through the
 * application context in Utils.context, which must be set before any call.
 */
package com.caltario.immunology.common.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.caltario.baselibrary.network.WifiUtils;
import com.caltario.baselibrary.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyWifiUtils {

    /**
     * 去除重复的ssid
     */
    public static List<ScanResult> removeDuplicateScanResult(List<ScanResult> results) {
        // Keeps the first result for each SSID in scan order and drops later ones, so among
        // duplicates the earliest entry wins. For example, [A at -70, B, A at -50] gives [A at
        // -70, B]. The input list is not changed.
        List<String> tmp = new ArrayList<>();
        List<ScanResult> mResultListTmp = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            if (!tmp.contains(results.get(i).SSID)) {
                tmp.add(results.get(i).SSID);
                mResultListTmp.add(results.get(i));
            }
        }
        return mResultListTmp;
    }

    /**
     * 移除没有ssid的
     */
    public static List<ScanResult> removeEmptyScanResult(List<ScanResult> results) {
        // Mutates and returns the same list. The inner loop runs from the end down to i, so a
        // removal never shifts an index that is still to be visited. The first outer pass already
        // covers the whole list, so later passes find nothing more to remove.
        for (int i = 0; i < results.size(); i++) {
            for (int j = results.size() - 1; j >= i; j--) {
                if (TextUtils.isEmpty(results.get(j).SSID)) {
                    results.remove(j);
                }
            }
        }
        return results;
    }

    /**
     * 排序--信号强度倒序排序
     */
    public static List<ScanResult> sortScanResult(List<ScanResult> scanResults) {
        // Returns a new list, but the bubble sort below also reorders the caller's list in place.
        // Null or empty input gives an empty list.
        List<ScanResult> listTemp = new ArrayList<>();
        if (scanResults != null && scanResults.size() > 0) {
            //冒泡排序
            for (int i = 0; i < scanResults.size() - 1; i++) {
                for (int j = 0; j < scanResults.size() - i - 1; j++) {
                    ScanResult left = scanResults.get(j);
                    ScanResult right = scanResults.get(j + 1);

                    // Levels are negative dBm, so a smaller absolute value means a stronger
                    // signal. Swapping when the left one is larger in magnitude puts the strongest
                    // first, e.g. -45 before -70. Because the comparison is strict, equal levels
                    // keep their original order.
                    if (Math.abs(left.level) > Math.abs(right.level)) {
                        scanResults.set(j, right);
                        scanResults.set(j + 1, left);
                    }
                }
            }
            // The two passes put any entry whose BSSID equals the one returned by
            // WifiUtils.newInstance().getBSSID() first, followed by the rest in signal order.
            for (ScanResult scanResult : scanResults) {
                if (scanResult.BSSID.equals(WifiUtils.newInstance().getBSSID())) {
                    listTemp.add(scanResult);
                }
            }
            for (ScanResult scanResult : scanResults) {
                if (!scanResult.BSSID.equals(WifiUtils.newInstance().getBSSID())) {
                    listTemp.add(scanResult);
                }
            }
        }
        return listTemp;
    }

    /**
     * 获取当前连接的wifi名称
     */
    public static String getSSID() {
        // Stays empty when no WifiManager is available.
        String ssid = "";
        WifiManager wifiMgr = (WifiManager) Utils.context.getSystemService(Context.WIFI_SERVICE);
        if (null != wifiMgr) {
            WifiInfo info = wifiMgr.getConnectionInfo();
            ssid = info.getSSID();
            // WifiInfo reports a name that decodes as UTF-8 wrapped in double quotes. For example,
            // "\"Lab\"" becomes Lab, while a name without surrounding quotes is returned
            // unchanged.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) { //去除"
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    /**
     * 获取当前连接的wifi bssid
     */
    public static String getBSSID() {
        // Unlike getSSID, the value from WifiInfo is returned as is, with no quote handling.
        WifiManager wifiMgr = (WifiManager) Utils.context.getSystemService(Context.WIFI_SERVICE);
        if (null != wifiMgr) {
            WifiInfo info = wifiMgr.getConnectionInfo();
            return info.getBSSID();
        }
        return "";
    }

    /**
     * 判断wifi是否连接过
     */
    public static WifiConfiguration isExsits(String SSID) {
        // Returns the first saved configuration with this name, or null when none matches, when
        // Wi-Fi is off, or when no WifiManager is available.
        WifiManager mWifiManager = (WifiManager) Utils.context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            //返回当前配置好的接入点列表
            List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
            // Null while Wi-Fi is off.
            if (existingConfigs == null) {
                return null;
            }
            for (WifiConfiguration existingConfig : existingConfigs) {
                // Saved configurations store the SSID in quotes, so the plain name is wrapped
                // before the comparison.
                if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * 断开所有wifi连接
     */
    public static void disableWifi(String SSID) {
        WifiManager mWifiManager = (WifiManager) Utils.context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            // Walks the scan list from WifiUtils rather than every saved network, so a saved
            // network that is out of range is left alone.
            List<ScanResult> scanResults = WifiUtils.newInstance().getWifiList();
            for (ScanResult scanResult : scanResults) {
                WifiConfiguration exsits = isExsits(scanResult.SSID);
                if (exsits != null) {
                    // The name to keep may be passed plain or already quoted, and both forms are
                    // excluded. disableNetwork stops the system from joining that saved network
                    // but keeps its configuration.
                    if (!exsits.SSID.equals(SSID) && !exsits.SSID.equals("\"" + SSID + "\"")) {
                        mWifiManager.disableNetwork(exsits.networkId);
                    }
                }
            }
        }
    }
}
