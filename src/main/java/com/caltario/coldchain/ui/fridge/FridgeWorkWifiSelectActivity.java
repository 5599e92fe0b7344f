/*
 * Lists the Wi-Fi networks the phone can see and sends the chosen network's name and password to a
 * cold-chain device over the device's own hotspot. A scan is filtered, de-duplicated and sorted,
 * and networks whose SSID contains a stored AP prefix are dropped. Tapping a row records its
 * position in seletedItem and asks for a password into seletedItemPassword. Submit checks both
 * fields and that the phone is on a network, then builds a byte command and sends it to the
 * hotspot gateway on port 9917. A Wi-Fi change event compares the phone's current SSID with the
 * selected one.
 */
package com.caltario.coldchain.ui.fridge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.network.WifiUtils;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.PermissionUtils;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.coldchain.R;
import com.caltario.coldchain.event.WifiChangeEvent;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.MyWifiUtils;
import com.valvanex.udp.ActionPacketListener;
import com.valvanex.udp.business.Bussiness;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/Cold/FridgeWorkWifiSelectActivity")
public class FridgeWorkWifiSelectActivity extends MyBaseActivity implements BaseQuickAdapter.OnItemClickListener, PermissionUtils.PermissionGrant {


    /**
     * Given to the adapter at construction; getScanResults clears and refills it in place and then
     * notifies the adapter, so the rows and seletedItem positions index into this same list.
     */
    private List<ScanResult> scanResults = new ArrayList<>();
    private TextView tvSubmit;
    private BaseQuickAdapter<ScanResult, BaseViewHolder> adapter;
    private SmartRefreshLayout srlRefresh;
    /**
     * -1 means no network is chosen. Otherwise it is a position in scanResults; a rescan clears
     * it.
     */
    private int seletedItem = -1;
    /**
     * Empty means no password yet. It is cleared on every row tap and when a Wi-Fi change event
     * finds the phone on a different network than the selected one, and submit refuses to send
     * while it is empty.
     */
    private String seletedItemPassword = "";
    private WifiManager wifiManager;

    /**
     * Created on the first send and reused after that; onBackPressed cancels it and sets it back
     * to null.
     */
    private Bussiness mRequestBussiness = null;//联网请求

    @Override
    public void initFirst() {
        StatusBarUtils.setLightMode(this);
        PermissionUtils.requestMultiPermissions(this, ConstUtils.PERMISSIONS, this);
        super.initFirst();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fridge_work_wifi_select;
    }


    @Override
    protected void initView() {
        wifiManager = (WifiManager) Utils.context.getSystemService(Context.WIFI_SERVICE);
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvRight = findViewById(R.id.tv_right);
        tvTitle.setText("冷藏箱网络配置");
        ProgressBar pbSubmit = findViewById(R.id.pb_submit);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setText("配置");
        tvRight.setText("前缀");
        pbSubmit.setVisibility(View.GONE);

        adapter = new BaseQuickAdapter<ScanResult, BaseViewHolder>(R.layout.item_cold_chain_wifi, scanResults) {
            @Override
            protected void convert(BaseViewHolder helper, ScanResult item, int position) {
                if (seletedItem == position) {
                    helper.setImageResource(R.id.iv_sel, R.drawable.ic_select);
                } else {
                    helper.setImageResource(R.id.iv_sel, R.drawable.ic_unselect);
                }
                helper.setText(R.id.name, item.SSID);
                // Buckets RSSI in dBm into four icons: 0 to -50 gives ic_wifi4, -51 to -70 gives
                // ic_wifi3, -71 to -80 gives ic_wifi2, and anything else, including positive
                // values, gives ic_wifi1. For example, -65 falls in the second branch.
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
                // The lock icon is shown for WPA or WEP capabilities in either case and hidden
                // otherwise; an empty capabilities string leaves the icon untouched.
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
        srlRefresh.setEnableRefresh(true);
        srlRefresh.setEnableLoadMore(false);
        RecyclerView rvList = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);

        getScanResults();

    }

    private void getScanResults() {
        scanResults.clear();
        // The selection is reset because positions in the rebuilt list no longer match the old
        // rows.
        seletedItem = -1;
        WifiUtils.newInstance().openWifi();
        WifiUtils.newInstance().startScan();
        List<ScanResult> temp;
        temp = WifiUtils.newInstance().getWifiList();
        temp = MyWifiUtils.removeEmptyScanResult(temp);
        temp = MyWifiUtils.removeDuplicateScanResult(temp);
        temp = MyWifiUtils.sortScanResult(temp);
        // device hotspots matching the configured AP prefix are left out
        for (ScanResult item : temp) {
            // The prefix is read on every rescan, so a prefix saved from the right-hand dialog
            // applies at once. With prefix "AP_", a network named "AP_1234" is dropped and
            // "Office" is kept.
            if (!item.SSID.contains(PreferenceUtils.getInstance().get("fridgeApPrefix", "Hai_er"))) {
                scanResults.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The rescan runs synchronously, so the spinner is stopped right after the list is
                // rebuilt.
                getScanResults();
                srlRefresh.finishRefresh();
            }
        });
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChangeEvent(WifiChangeEvent event) {
        canWait();
        adapter.notifyDataSetChanged();
        // With no selection there is nothing to compare, so only the redraw happens.
        if (seletedItem == -1) {
            return;
        }
        if (MyWifiUtils.getSSID().equals(scanResults.get(seletedItem).SSID)) {
            ToastUtil.showShort("连接成功");
        } else {
            seletedItemPassword = "";
            ToastUtil.showLong("连接失败，请检查wifi密码是否输入正确或在设置中删除网络重新连接");
            LogHelper.d(tag, String.format("当前连接%s,选中连接%s", MyWifiUtils.getSSID(), scanResults.get(seletedItem).SSID));
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter is redrawn so the select icon moves to the tapped row; the old password is
        // dropped before the dialog asks for the new network's password.
        seletedItem = position;
        this.adapter.notifyDataSetChanged();
        seletedItemPassword = "";
        showWifiPasswordConfig();
    }

    private void showWifiPasswordConfig() {
        EditText etInput = new EditText(this);
        showConfigDialog(String.format("请输入%s密码：", scanResults.get(seletedItem).SSID), etInput, (dialog, which) -> {
            // The entered text is stored even when it is empty; only a toast is shown then, and
            // submit blocks the send until a password exists.
            seletedItemPassword = etInput.getText().toString();
            if (TextUtils.isEmpty(seletedItemPassword)) {
                ToastUtil.showShort("请输入密码");
            }
        }, null);
    }

    private void sendCmd(String ssid, String pwd) {
        /*
        WiFi名称	0xA0， WiFi名称长度， WiFi名称
        WiFi密码	0xA1， WiFi密码长度， WiFi密码
         */
        int total_len;
        int ssid_len;
        int pwd_len;
        byte[] ssid_data;
        byte[] pwd_data;
        byte[] cmd_data;
        int config_len;
        try {
            ssid_len = 0;
            // Builds two fields, each made of a tag byte, a length byte and the bytes. Each length
            // byte counts one extra byte, which stays zero in the array. For SSID "ab" and
            // password "123", total_len is 2+6+3=11. The layout is a0 03 'a' 'b' 00 a1 04 '1' '2'
            // '3' 00.
            ssid_data = ssid.getBytes("utf-8");
            ssid_len = ssid_data.length;

            pwd_data = pwd.getBytes("utf-8");
            pwd_len = pwd_data.length;
            total_len = ssid_len + 6 + pwd_len;
            cmd_data = new byte[total_len];
            cmd_data[0] = (byte) 0xa0;
            // The (byte) cast keeps only the low 8 bits of the length.
            cmd_data[1] = (byte) (ssid_len + 1);
            System.arraycopy(ssid_data, 0, cmd_data, 2, ssid_len);
            config_len = ssid_len + 2;

            // Skips the zero byte after the SSID, so the password tag starts at index ssid_len+3.
            config_len++;
            cmd_data[config_len + 0] = (byte) 0xa1;
            cmd_data[config_len + 1] = (byte) (pwd_len + 1);
            System.arraycopy(pwd_data, 0, cmd_data, config_len + 2, pwd_len);
            config_len += pwd_len;
        } catch (Exception ex) {
            // If encoding fails, the error is logged and nothing is sent.
            LogHelper.d(tag, ex.toString());
            return;
        }

        //获取本机ip
        WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
        // The send is dropped silently when the connection info lacks an SSID or BSSID.
        if (wifiInfo == null || wifiInfo.getSSID() == null || wifiInfo.getBSSID() == null)
            return;
        String[] strips = wifiInfo.getBSSID().replaceAll("\"", "").split(":");
        for (int i = 0; i < strips.length; i++) {
            if (strips[i].length() == 1)
                strips[i] = "0" + strips[i];
        }
        // 本机所连wifiIP
        String temp = intToIp(wifiInfo.getIpAddress());
        String ipaddr_gateway_str = temp.substring(0, temp.lastIndexOf(".")) + ".1";

        //只发ssid,pwd的命令
        if (this.mRequestBussiness == null)
            this.mRequestBussiness = new Bussiness("reqApConfig", 0, false);
        this.mRequestBussiness.setBussinessInfo(ipaddr_gateway_str, 9917);
        mRequestBussiness.startApConfig(new Bussiness.BussinessResult() {
            @Override
            public void bussinessResult(int action, String error, ActionPacketListener response) {
                // alert touches views, so it is posted to the main thread whatever thread the
                // callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A timeout or error gives no response.
                        if (response != null) {
                            alert(getString(R.string.message_prompt), "配置信息发送成功,请观察设备指示灯!");
                        } else {
                            alert(getString(R.string.message_prompt), "配置信息发送失败,请重试!");
                        }
                    }
                });
            }
        }, cmd_data);
    }

    /**
     * Reads the int with the lowest byte first, as WifiInfo.getIpAddress packs it. For example,
     * 0x0101A8C0 gives 192.168.1.1.
     */
    public static String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the screen opened with REQUEST_BASE_CODE also closes this
        // screen.
        if (requestCode == ConstUtils.REQUEST_BASE_CODE) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        } else if (id == R.id.ll_right) {
            EditText etInput = new EditText(this);
            etInput.setText(PreferenceUtils.getInstance().get("fridgeApPrefix", "Hai_er"));
            // Empty input is ignored. Otherwise the prefix is saved to preferences and the list is
            // rescanned, which also clears the selection.
            showConfigDialog("请输入Ap前缀：", etInput, (dialog, which) -> {
                if (!TextUtils.isEmpty(etInput.getText())) {
                    PreferenceUtils.getInstance().put("fridgeApPrefix", etInput.getText().toString());
                    getScanResults();
                }
            }, null);
        } else if (id == R.id.ll_submit) {
            // The checks run in order: first a selection and a password, then a known current
            // SSID. "<unknown ssid>" is the value Android reports when the SSID is unavailable.
            if (seletedItem == -1 || TextUtils.isEmpty(seletedItemPassword)) {
                ToastUtil.showShort("请选择wifi并输入密码");
            } else if (TextUtils.isEmpty(MyWifiUtils.getSSID()) || "<unknown ssid>".equals(MyWifiUtils.getSSID())) {
                ToastUtil.showShort("请确认手机已联接到设备热点");
            } else {
                sendCmd(scanResults.get(seletedItem).SSID, seletedItemPassword);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels any AP-config request still running and drops it, so the next send starts a
        // fresh Bussiness.
        if (this.mRequestBussiness != null) {
            this.mRequestBussiness.cancelRequest();
        }
        this.mRequestBussiness = null;
        super.onBackPressed();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Any result other than CODE_MULTI_PERMISSION closes this screen.
        if (requestCode != PermissionUtils.CODE_MULTI_PERMISSION) {
            finish();
        }
    }
}
