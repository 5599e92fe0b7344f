/*
 * Tests the work Wi-Fi selection screen: the scanned networks are listed, and one is chosen with a
 * password dialog. The right-hand dialog changes which hotspots are filtered out, and the choice
 * is sent to FridgeModule only once the phone is joined to a hotspot. The network and joined
 * helpers here are also imported by FridgeWifiConfigActivityTest; between them they fake the scan
 * list and the current connection in the shared WifiManager shadow. Each test starts from cleared
 * statics, granted permissions and four scan results, one with an empty SSID.
 */
package com.caltario.coldchain.ui.fridge;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.caltario.baselibrary.network.NetworkStatusManager;
import com.caltario.coldchain.R;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.util.ConstUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

import stubs.fridge.FridgeModule;

/**
 * The work Wi-Fi and its password are sent over UDP to the fridge the phone is joined to.
 */
@RunWith(RobolectricTestRunner.class)
public class FridgeWorkWifiSelectActivityTest {
    private FridgeModule fridge;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        fridge = new FridgeModule();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ConstUtils.PERMISSIONS);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Signal levels put Office above Haier_01, yet the first test expects Haier_01 on top
        // while it is the joined network. The empty SSID never shows as a row.
        shadowOf(wifi).setScanResults(Arrays.asList(network("", -40), network("Office", -45), network("Haier_01", -60), network("Hai_er_02", -75)));
    }

    @After
    public void tearDown() {
        fridge.stop();
    }

    static ScanResult network(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The BSSID comes from the SSID's length, so joined() yields the same BSSID as the scan
        // result of that name. "Office" gives 02:00:00:00:00:06 and "Haier_01" gives
        // 02:00:00:00:00:08; names of equal length share one.
        result.BSSID = "02:00:00:00:00:0" + ssid.length();
        result.capabilities = "[WPA2-PSK-CCMP]";
        result.level = level;
        return result;
    }

    /**
     * The phone joins a network; its address is on loopback, so the ".1" gateway is this machine.
     */
    static void joined(String ssid, int lastByte) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:0" + ssid.length());
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) lastByte}));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Types into the latest dialog, whose view must be an EditText, and presses its positive
     * button. It then idles the main looper so the dialog's effect is in place before the next
     * assertion.
     */
    private static void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(RecyclerView list, int row) {
        // Reads a laid-out child by position, so the row must already be on screen; the index
        // follows display order.
        return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void theChosenWifiAndPasswordReachTheFridge() throws Exception {
        joined("Haier_01", 7);
        FridgeWorkWifiSelectActivity select = Robolectric.buildActivity(FridgeWorkWifiSelectActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Of four scan results only two rows show: the empty SSID and Hai_er_02 are left out.
        assertEquals(2, list.getChildCount());
        assertEquals("Haier_01", name(list, 0));
        assertEquals("Office", name(list, 1));

        select.findViewById(R.id.ll_submit).performClick();
        // Submitting before a network and password are chosen only toasts.
        assertEquals("请选择wifi并输入密码", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        confirm("office-pass");
        select.findViewById(R.id.ll_right).performClick();
        confirm("Office");
        // With the filter text set to Office, Office leaves the list and Hai_er_02 takes row 1.
        // The earlier choice no longer counts, as the second toast shows.
        assertEquals("Hai_er_02", name(list, 1));
        // Clearing the toast record keeps the next assertion from matching the identical earlier
        // toast.
        ShadowToast.reset();
        select.findViewById(R.id.ll_submit).performClick();
        assertEquals("请选择wifi并输入密码", ShadowToast.getTextOfLatestToast());

        select.findViewById(R.id.ll_right).performClick();
        confirm("Hai_er");
        // Setting the filter to Hai_er brings Office back to row 1, and it is chosen again.
        list.getChildAt(1).performClick();
        confirm("office-pass");
        select.findViewById(R.id.ll_submit).performClick();
        // The UDP exchange finishes off the main thread, so the test polls until FridgeModule
        // holds the password and the success dialog is showing.
        waitUntil(() -> "office-pass".equals(fridge.getPassword()) && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "配置信息发送成功,请观察设备指示灯!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("Office", fridge.getSsid());
    }

    @Test
    public void theWatchedWifiConnectionTellsWhetherTheChosenNetworkWasJoined() throws Exception {
        // The screen learns of the joined network through NetworkStatusManager, which must be
        // initialised before the broadcast is sent.
        NetworkStatusManager.init(RuntimeEnvironment.getApplication());
        FridgeWorkWifiSelectActivity select = Robolectric.buildActivity(FridgeWorkWifiSelectActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        joined("Office", 9);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A Wi-Fi CONNECTED state change is broadcast after joined() names Office, the row chosen,
        // so the screen toasts that the connection succeeded.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAConnectionNothingIsSent() {
        // joined() is never called, so the connection info holds no hotspot address and submitting
        // stops at a toast.
        FridgeWorkWifiSelectActivity select = Robolectric.buildActivity(FridgeWorkWifiSelectActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        confirm("office-pass");
        select.findViewById(R.id.ll_submit).performClick();
        assertEquals("请确认手机已联接到设备热点", ShadowToast.getTextOfLatestToast());
    }
}
