/*
 * Registers one broadcast receiver on the application context. It turns wifi network-state and
 * hotspot-state broadcasts into events on the default EventBus. init may be called repeatedly;
 * only the first call for a given application context registers.
 */
package com.caltario.baselibrary.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.caltario.coldchain.event.APChangeEvent;
import com.caltario.coldchain.event.WifiChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络状态：wifi 连上时发 WifiChangeEvent，热点(接入点)状态变化时发 APChangeEvent
 */
public class NetworkStatusManager {
    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static Context registeredContext;

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Repeated calls with the same application context stop here, so the receiver is
        // registered once and events are not posted twice.
        if (appContext == registeredContext) {
            return;
        }
        registeredContext = appContext;
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any hotspot state broadcast posts an event, whatever the new state is.
                if (WIFI_AP_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    EventBus.getDefault().post(new APChangeEvent());
                    return;
                }
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Network-state broadcasts post only when the carried NetworkInfo says connected;
                // disconnects post nothing.
                if (info != null && info.isConnected()) {
                    EventBus.getDefault().post(new WifiChangeEvent());
                }
            }
        }, filter);
    }
}
