/*
 * Runs one request-reply exchange over a fresh UDP connection on a background thread named after
 * the request. It sends a framed packet, waits up to 2 s for a packet whose msgID equals the
 * request name, resends up to 3 times, then closes the connection. The outcome is posted to the
 * main thread: the callback gets the request name and a listener holding the reply, or "timeout"
 * and null. setBussinessInfo must run first so host and port are set; cancelRequest stops further
 * resends and suppresses the callback.
 */
package com.valvanex.udp.business;

import android.os.Handler;
import android.os.Looper;

import com.caltario.baselibrary.log.LogHelper;
import com.valvanex.udp.ActionPacketListener;
import com.valvanex.udp.PacketCollector;
import com.valvanex.udp.UdpConnection;
import com.valvanex.udp.model.Packet;

import java.net.InetAddress;

/**
 * 一次 UDP 业务请求：发送报文并等待同一消息ID的应答，最多重发 RETRY_TIMES 次；结果在主线程回调
 */
public class Bussiness {
    private static final String TAG = "Bussiness";
    private static final int RETRY_TIMES = 3;
    private static final long REPLY_TIMEOUT_MS = 2000;

    private final String bussinessName;
    private final int bussinessType;
    private final boolean isMulticast;
    /**
     * Bound to the main looper, so results arrive on the UI thread whichever thread started the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String host;
    private int port;
    /**
     * Volatile because the worker thread reads it while other threads set it.
     */
    private volatile boolean cancelled;

    public Bussiness(String bussinessName, int bussinessType, boolean isMulticast) {
        this.bussinessName = bussinessName;
        this.bussinessType = bussinessType;
        this.isMulticast = isMulticast;
    }

    public void setBussinessInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * 发送配网数据；应答到达时回调收到应答的侦听器，超时或出错时回调 null
     */
    public void startApConfig(final BussinessResult bussinessResult, final byte[] cmdData) {
        // Reset on each start, so a cancel issued for an earlier request does not suppress this
        // one.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ActionPacketListener response = request(cmdData);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            // A null response means every try timed out or an exception occurred;
                            // both report the name "timeout".
                            bussinessResult.bussinessResult(bussinessType, response != null ? bussinessName : "timeout", response);
                        }
                    }
                });
            }
        }, bussinessName).start();
    }

    private ActionPacketListener request(byte[] cmdData) {
        UdpConnection connection = null;
        try {
            connection = new UdpConnection(isMulticast);
            // Filters by msgID so packets for other requests are dropped; the collector exists
            // before the first send so an early reply is not missed.
            PacketCollector collector = connection.createPacketCollector(packet -> bussinessName.equals(packet.msgID));
            byte[] buf = new Packet(bussinessName, cmdData).toBytes();
            // Name resolution may block, one reason this runs off the main thread; an unresolvable
            // host is logged and yields null.
            InetAddress address = InetAddress.getByName(host);
            // Worst case is 3 × 2000 ms = 6 s before returning null, less if cancelled between
            // tries.
            for (int i = 0; i < RETRY_TIMES && !cancelled; i++) {
                connection.sendBytes(buf, address, port);
                // Cancel is only checked between tries, so a wait already in progress runs to its
                // 2 s timeout.
                Packet reply = collector.nextResult(REPLY_TIMEOUT_MS);
                if (reply != null) {
                    // The reply goes to a fresh listener, which the callback receives as the
                    // result.
                    ActionPacketListener response = new ActionPacketListener(bussinessName);
                    response.processPacket(reply);
                    return response;
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, e.toString());
        } finally {
            // Closes on every path, success or exception; the connection is null only if its
            // constructor threw.
            if (connection != null) {
                connection.close();
            }
        }
        return null;
    }

    public void cancelRequest() {
        // Does not interrupt the worker: it stops later resends and hides the result.
        cancelled = true;
    }

    public interface BussinessResult {
        void bussinessResult(int bussinessType, String typeName, ActionPacketListener result);
    }
}
