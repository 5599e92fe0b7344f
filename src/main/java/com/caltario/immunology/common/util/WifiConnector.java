/*
 * Starts a wifi connection, then polls on the main looper every 500 ms. It reports true once the
 * current SSID equals the requested one, and false if starting failed or 15 s pass. Each connect
 * reports at most once.
 */
package com.caltario.immunology.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.caltario.baselibrary.network.WifiUtils;

/**
 * 连接指定 wifi，连上（当前 SSID 变为该网络）或超时后在主线程回调结果
 */
public class WifiConnector {
    private static final long CONNECT_TIMEOUT_MS = 15000;
    private static final long CHECK_INTERVAL_MS = 500;

    private final Handler handler;
    private final WifiConnectListener listener;

    public WifiConnector(Context context, WifiConnectListener listener) {
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    public void connect(final String ssid, String password) {
        // Cancels any poll left from an earlier connect, so only the newest call reports; the
        // earlier one never gets a callback.
        handler.removeCallbacksAndMessages(null);
        final boolean started = WifiUtils.newInstance().connectWifi(ssid, password);
        // uptimeMillis is monotonic, so wall-clock changes cannot move the deadline; a start at
        // 1000 gives a deadline of 16000.
        final long deadline = SystemClock.uptimeMillis() + CONNECT_TIMEOUT_MS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first check runs as soon as the main looper reaches it; a failed start
                // reports false on that first run without waiting.
                if (started && ssid.equals(MyWifiUtils.getSSID())) {
                    listener.OnWifiConnectCompleted(true);
                } else if (!started || SystemClock.uptimeMillis() >= deadline) {
                    listener.OnWifiConnectCompleted(false);
                } else {
                    // Re-posts this same Runnable, giving roughly 30 checks before the 15 s
                    // deadline.
                    handler.postDelayed(this, CHECK_INTERVAL_MS);
                }
            }
        });
    }

    public interface WifiConnectListener {
        void OnWifiConnectCompleted(boolean connectedStaus);
    }
}
