/*
 * Wraps the system WifiManager, obtained through Utils.context, so Utils.init must have run before
 * newInstance. Each instance forwards to the manager with small null guards.
 */
package com.caltario.baselibrary.network;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.caltario.baselibrary.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi 操作：开关、扫描、当前连接与连接指定网络
 */
public class WifiUtils {
    private final WifiManager wifiManager;

    private WifiUtils() {
        wifiManager = (WifiManager) Utils.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtils newInstance() {
        return new WifiUtils();
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        List<ScanResult> results = wifiManager.getScanResults();
        // Returns a copy and never null, so callers may change the list freely.
        return results == null ? new ArrayList<ScanResult>() : new ArrayList<>(results);
    }

    public String getBSSID() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // Empty string when no connection info is available.
        return info == null ? "" : info.getBSSID();
    }

    public int getIPAddress() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // The address is the platform's packed int; 0 means no connection info.
        return info == null ? 0 : info.getIpAddress();
    }

    /**
     * 添加（无密码时为开放网络）并连接指定 wifi
     */
    public boolean connectWifi(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and passphrase inside double quotes, so the ssid
        // office is stored as "office" with the quotes included.
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            // An empty or null password gives an open network with no key management.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure. Otherwise enableNetwork with true connects to this
        // network and disables the others, and its result is returned.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }
}
