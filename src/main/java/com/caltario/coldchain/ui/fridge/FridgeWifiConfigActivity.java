/*
 * Sends a router's credentials to a batch of fridge access points, one after another. The router
 * SSID and password arrive as intent extras, and a Wi-Fi scan filtered to SSIDs containing a
 * stored prefix fills the list. On submit, connectAp joins each listed AP through WifiConnector;
 * OnWifiConnectCompleted waits for an IP and passes the outcome to connectResult, which sends the
 * credentials over UDP, counts the result and moves on, finally rejoining the router. seletedItem
 * and the two counters are shared by that chain and by onWifiChangeEvent, which also counts and
 * advances.
 */
package com.caltario.coldchain.ui.fridge;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.network.NetworkStatusManager;
import com.caltario.baselibrary.network.WifiUtils;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.coldchain.R;
import com.caltario.coldchain.event.APChangeEvent;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.util.MyWifiUtils;
import com.caltario.immunology.common.util.WifiConnector;
import com.valvanex.udp.ActionPacketListener;
import com.valvanex.udp.business.Bussiness;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述信息 : AP热点界面
 */

public class FridgeWifiConfigActivity extends MyBaseActivity implements WifiConnector.WifiConnectListener {

    /**
     * Created on the first sendCmd and reused after that; onBackPressed cancels it and clears the
     * field.
     */
    private Bussiness mRequestBussiness = null;//Udp请求对象
    private String mWifiSSID;//路由器SSID
    private String mWifiPassword;//路由器密码

    private SmartRefreshLayout srlRefresh;//下拉控件
    private BaseQuickAdapter<ScanResult, BaseViewHolder> adapter;//适配器


    private List<ScanResult> scanResults = new ArrayList<>();//Ap热点列表，只保留SSID包含前缀的热点
    private List<ScanResult> otherScanResults = new ArrayList<>();//剩余的其他AP热点，不做处理
    /**
     * Index into scanResults of the AP being joined; -1 means no run has started, and each submit
     * resets it to -1.
     */
    private int seletedItem = -1;//执行哪个了
    /**
     * Per-run tallies, reset on submit and written to the log view once the last AP is done.
     */
    private int successCount = 0;
    private int failureCount = 0;
    WifiConnector wifiConnector;
    private WifiManager wifiManager;
    private TextView tvSubmit;

    /**
     * Scrolling log of each step of a run; this code only appends to it.
     */
    private TextView tvMsg;

    @Override
    public void initFirst() {
        StatusBarUtils.setLightMode(this);
        super.initFirst();
        // Without extras both credentials stay null, and sendCmd then stops in its try block
        // before sending anything.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mWifiSSID = bundle.getString("wifiSSID");
            mWifiPassword = bundle.getString("wifiPassword");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fridge_wifi_config;
    }

    @Override
    protected void initView() {
        NetworkStatusManager.init(this);

        wifiConnector = new WifiConnector(this, this);
        // Used only by sendCmd, to read the current connection's BSSID and IP address.
        wifiManager = (WifiManager) Utils.context.getSystemService(WIFI_SERVICE);
        ((TextView) findViewById(R.id.tv_title)).setText("冷藏箱网络配置");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        final ProgressBar submitProgress = (ProgressBar) findViewById(R.id.pb_submit);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvSubmit.setText("配置");
        tvRight.setText("前缀");
        submitProgress.setVisibility(View.GONE);

        adapter = new BaseQuickAdapter<ScanResult, BaseViewHolder>(R.layout.item_cold_chain_wifi, scanResults) {
            @Override
            protected void convert(BaseViewHolder helper, ScanResult item, int position) {

                // Marks the row whose SSID equals the network the phone is currently on.
                if (item.SSID.equals(MyWifiUtils.getSSID())) {
                    helper.setImageResource(R.id.iv_sel, R.drawable.ic_select);
                } else {
                    helper.setImageResource(R.id.iv_sel, R.drawable.ic_unselect);
                }
                helper.setText(R.id.name, item.SSID);
                // Signal level in dBm maps to four icons: 0 to -50 is strongest, below that down
                // to -70 next, down to -80 next, and anything else, positive values included,
                // weakest; e.g. -65 shows ic_wifi3.
                if (item.level <= 0 && item.level >= -50) {
                    helper.setBackgroundRes(R.id.iv_encryption, R.drawable.ic_wifi4);
                } else if (item.level < -50 && item.level >= -70) {
                    helper.setBackgroundRes(R.id.iv_encryption, R.drawable.ic_wifi3);
                } else if (item.level < -70 && item.level >= -80) {
                    helper.setBackgroundRes(R.id.iv_encryption, R.drawable.ic_wifi2);
                } else {
                    helper.setBackgroundRes(R.id.iv_encryption, R.drawable.ic_wifi1);
                }
                String capabilities = item.capabilities;
                // The iv_signal icon shows for WPA or WEP networks and hides for others; with
                // empty capabilities the row keeps whatever visibility it had before.
                if (!TextUtils.isEmpty(capabilities)) {
                    if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                        helper.setVisible(R.id.iv_signal, true);
                    } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                        helper.setVisible(R.id.iv_signal, true);
                    } else {
                        helper.setVisible(R.id.iv_signal, false);
                    }
                }

            }
        };
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_smartRefresh);
        srlRefresh.setEnableRefresh(true);//是否启用下拉刷新功能
        srlRefresh.setEnableLoadMore(false);//是否启用上拉加载功能

        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        //设置线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //为RecycleView设置布局
        rvList.setLayoutManager(linearLayoutManager);
        //为RecycleView设置适配器
        rvList.setAdapter(adapter);

        //Wifi列表
        getScanResults();
    }


    /**
     * 获取并过滤Ap热点
     */
    private void getScanResults() {
        // Both lists are cleared first, so a rescan after a prefix change keeps no old entries.
        scanResults.clear();
        otherScanResults.clear();
        //开始扫描Wifi热点
        WifiUtils.newInstance().startScan();
        // 获取Ap热点，并移除空AP，和重复的AP
        List<ScanResult> list = WifiUtils.newInstance().getWifiList();
        //移除重复的AP热点
        list = MyWifiUtils.removeDuplicateScanResult(MyWifiUtils.removeEmptyScanResult(list));
        for (ScanResult scanResult : list) {
            // Matches the prefix anywhere in the SSID, not only at the start; the prefix is read
            // again from preferences for each result.
            if (scanResult.SSID.contains(PreferenceUtils.getInstance().get("fridgeApPrefix", "Hai_er"))) {//Ap热点的SSID中包含设置的前缀
                scanResults.add(scanResult);
            } else {
                otherScanResults.add(scanResult);
            }
        }
        //刷新列表
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        tvMsg.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onBackPressed() {
        // Cancels any pending UDP request before leaving; clearing the field makes the next
        // sendCmd build a new one.
        if (mRequestBussiness != null) {
            mRequestBussiness.cancelRequest();
        }
        mRequestBussiness = null;
        super.onBackPressed();
    }


    /**
     * @param ssid     路由器名称
     * @param password 路由器密码
     */
    private void sendCmd(String ssid, String password) {
        byte[] ssid_Packet;
        byte[] password_Packet;

        // An encoding failure, or a null SSID or password (whose getBytes throws
        // NullPointerException), is logged and nothing is sent.
        try {
            ssid_Packet = ssid.getBytes("utf-8");
            password_Packet = password.getBytes("utf-8");
        } catch (Exception e) {
            LogHelper.d(tag, e.toString());

            return;
        }
        // Layout: 0xa0, SSID length + 1, SSID bytes, one zero byte, 0xa1, password length + 1,
        // password bytes, one trailing zero byte. E.g. a 2-byte SSID and a 3-byte password give 11
        // bytes: 0xa0 at 0, 3 at 1, SSID at 2-3, zero at 4, 0xa1 at 5, 4 at 6, password at 7-9,
        // zero at 10.
        byte[] cmdData = new byte[ssid_Packet.length + password_Packet.length + 6];
        long index = 0;
        cmdData[(int) (index + 0)] = (byte) 0xa0;
        // Cast to byte, so a count above 254 wraps around.
        cmdData[(int) (index + 1)] = (byte) (ssid_Packet.length + 1);
        System.arraycopy(ssid_Packet, 0, cmdData, (int) (index + 2), ssid_Packet.length);
        // Moves past tag, length and SSID plus one more byte, which stays zero.
        index = index + (ssid_Packet.length + 2) + 1;

        cmdData[(int) (index + 0)] = (byte) 0xa1;
        cmdData[(int) (index + 1)] = (byte) (password_Packet.length + 1);
        System.arraycopy(password_Packet, 0, cmdData, (int) (index + 2), password_Packet.length);
        index = index + (password_Packet.length + 2);

        index = 0;
        index = index + (ssid_Packet.length + password_Packet.length);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Without current connection details there is no address to derive, so nothing is sent.
        if (null == wifiInfo || null == wifiInfo.getSSID() || null == wifiInfo.getBSSID()) {
            return;
        }
        String wifiHostAddress = wifiInfo.getBSSID().replaceAll("\"", "");
        String[] split = wifiHostAddress.split(":");
        for (int i = 0; i < split.length; i++) {
            if (1 == split[i].length()) {
                split[i] = "0" + split[i];
            }
        }
        // Android reports the IPv4 address with the first octet in the lowest byte, which is the
        // byte intToIp reads first.
        int ipAddress = wifiInfo.getIpAddress();
        String reqHost = intToIp(ipAddress);
        reqHost = reqHost.substring(0, reqHost.lastIndexOf(".")) + ".1";
        if (mRequestBussiness == null) {
            mRequestBussiness = new Bussiness("reqApConfig", 0, false);
        }
        int port = 9917;
        mRequestBussiness.setBussinessInfo(reqHost, port);
        tvMsg.append(String.format("sendCMD 目标IP:%s \n", reqHost));
        // The outcome arrives through this callback: a non-null result with command data is logged
        // as sent, anything else as failed. The counters in connectResult do not depend on it.
        mRequestBussiness.startApConfig(new Bussiness.BussinessResult() {
            @Override
            public void bussinessResult(int bussinessType, String typeName, ActionPacketListener result) {
                //获取非null判断
                if (null != result && null != result.getCmdData()) {
                    LogHelper.d(tag, "配置发送成功");
                    tvMsg.append("配置发送成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    LogHelper.d(tag, "配置发送失败");

                }
            }
        }, cmdData);
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Advances to the next AP and asks WifiConnector to join it with a fixed password; the answer
     * comes back in OnWifiConnectCompleted. Callers advance only while seletedItem < size - 1, so
     * with three APs the index goes from -1 to 0, 1 and then 2.
     */
    private void connectAp() {
        // Ends the run by closing the wait dialog when the index is already at or past the end of
        // the list.
        if (seletedItem >= scanResults.size()) {
            canWait();
            return;
        }
        seletedItem++;
        wifiConnector.connect(scanResults.get(seletedItem).SSID, "12345678");

    }

    @Override
    public void OnWifiConnectCompleted(boolean connectedStaus) {
        // A successful join is checked again by polling for an IP: one check now and up to four
        // more, one second apart, so about four seconds at most pass before connectResult gets the
        // final answer.
        if (connectedStaus) {
            boolean b = false;
            try {
                String ip = intToIp(WifiUtils.newInstance().getIPAddress());
                if (TextUtils.isEmpty(ip) || "0.0.0.0".equals(ip)) {
                    b = false;
                } else {
                    b = true;
                }

                for (int i = 0; i < 4 && !b; i++) {
                    Thread.sleep(1000);
                    ip = intToIp(WifiUtils.newInstance().getIPAddress());
                    if (TextUtils.isEmpty(ip) || "0.0.0.0".equals(ip)) {
                        b = false;
                    } else {
                        b = true;
                    }
                }
                LogHelper.d(tag, String.format("获取IP:%s", b));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.connectResult(b);
        } else {
            this.connectResult(connectedStaus);
        }

    }

    /**
     * Synchronized on the activity, so two calls of this method never overlap.
     */
    private synchronized void connectResult(boolean connectedStaus) {
        try {
            // Any exception in this method, e.g. from scanResults.get, is caught at the end and
            // only logged.
            tvMsg.append(String.format("当前连接的Wifi:%s  要连接的设备AP:%s \n", MyWifiUtils.getSSID(), scanResults.get(seletedItem).SSID));
            if (connectedStaus) {
                tvMsg.append(String.format("AP连接成功,IP地址：%s \n", FridgeWifiConfigActivity.intToIp(WifiUtils.newInstance().getIPAddress())));
                try {
                    tvMsg.append("开始发送指令... \n");
                    // The one-second pause gives the send time before the next AP is joined;
                    // success is counted on the join and IP check alone, whatever sendCmd does.
                    sendCmd(mWifiSSID, mWifiPassword);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogHelper.e(tag, e.toString());
                }

                successCount++;
                LogHelper.d(tag, String.format("成功数量：%s", successCount));
            } else {
                tvMsg.append("AP连接失败 \n");
                failureCount++;
                LogHelper.d(tag, String.format("失败数量：%s", failureCount));
            }

            // If APs remain, join the next one; after the last, wait a second, rejoin the router
            // with the credentials that were sent to the APs, close the wait dialog and log the
            // totals.
            if (seletedItem < scanResults.size() - 1) {
                connectAp();
            } else {
                //最后连原来的Wifi
                try {
                    Thread.sleep(1000);
                    WifiUtils.newInstance().connectWifi(mWifiSSID, mWifiPassword);
                } catch (InterruptedException e) {
                    LogHelper.e(tag, e.toString());
                }
                canWait();
                LogHelper.d(tag, String.format("成功数量：%s 失败数量：%s", successCount, failureCount));
                tvMsg.append(String.format("成功数量：%s 失败数量：%s\n", successCount, failureCount));
            }
        } catch (Exception e) {
            LogHelper.e(tag, e.toString());
        }

    }

    /**
     * Delivered on the main thread; the list is refreshed first so the selection icon follows the
     * current network, even when no run is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChangeEvent(APChangeEvent event) {

        adapter.notifyDataSetChanged();
        // No configuration run has started.
        if (seletedItem == -1) {
            return;
        }
        tvMsg.append(String.format("当前连接的Wifi:%s  要连接的设备AP:%s \n", MyWifiUtils.getSSID(), scanResults.get(seletedItem).SSID));
        tvMsg.append(String.format("当前连接的Wifi获得的IP:%s \n", intToIp(WifiUtils.newInstance().getIPAddress())));
        // During a run, being on the target AP counts as a success and anything else as a failure;
        // the run then advances as in connectResult, but waits two seconds before rejoining the
        // router.
        if (MyWifiUtils.getSSID().equals(scanResults.get(seletedItem).SSID)) {
            try {
                Thread.sleep(1000);
                tvMsg.append("开始发送指令... \n");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogHelper.e(tag, e.toString());
            }
            successCount++;
            LogHelper.d(tag, String.format("成功数量：%s", successCount));
        } else {
            failureCount++;
            LogHelper.d(tag, String.format("失败数量：%s", failureCount));
        }

        if (seletedItem < scanResults.size() - 1) {
            connectAp();
        } else {
            //最后连原来的Wifi
            try {
                Thread.sleep(2000);
                WifiUtils.newInstance().connectWifi(mWifiSSID, mWifiPassword);
            } catch (InterruptedException e) {
                LogHelper.e(tag, e.toString());
            }
            canWait();
            LogHelper.d(tag, String.format("成功数量：%s 失败数量：%s", successCount, failureCount));
            tvMsg.append(String.format("成功数量：%s 失败数量：%s\n", successCount, failureCount));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_submit) {
            // Submit does nothing with an empty list; otherwise it resets the run state, shows the
            // wait dialog, calls MyWifiUtils.disableWifi and starts with the first AP.
            if (!EmptyUtils.isListEmpty(scanResults)) {
                seletedItem = -1;
                successCount = 0;
                failureCount = 0;
                showWait(getString(R.string.message_prompt), "正在配置...");
                MyWifiUtils.disableWifi("");
                this.connectAp();
            }
        } else if (id == R.id.ll_right) {
            final EditText editText = new EditText(this);
            // The dialog starts with the stored prefix; a non-empty entry is saved and the scan is
            // redone with it, while an empty one is ignored.
            editText.setText(PreferenceUtils.getInstance().get("fridgeApPrefix", "Hai_er"));
            showConfigDialog("请输入Ap前缀：", editText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (!TextUtils.isEmpty(editText.getText())) {
                        PreferenceUtils.getInstance().put("fridgeApPrefix", editText.getText().toString());
                        getScanResults();
                    }
                }
            }, null);
        }
    }

    @Override
    public void activeAction() {
        super.activeAction();

    }

    /**
     * 跟踪界面onCreate、onDestroy、新增加Activity是否使用eventBus
     */
    @Override
    protected boolean getUseEventBus() {
        return true;
    }
}
