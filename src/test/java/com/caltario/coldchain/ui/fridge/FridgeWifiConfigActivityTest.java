/*
 * Drives the fridge configuration screen against the FridgeModule server and Robolectric's
 * WifiManager shadow, reusing the network and joined helpers of the selection test. setUp clears
 * static state, starts FridgeModule and puts the Office network and two hotspots into the scan
 * results. The first test then plays the phone's radio: it watches which network the screen last
 * enabled and answers for only one of them. The second test builds the result screen straight from
 * its two count extras.
 */
package com.caltario.coldchain.ui.fridge;

import static com.caltario.coldchain.ui.fridge.FridgeWorkWifiSelectActivityTest.joined;
import static com.caltario.coldchain.ui.fridge.FridgeWorkWifiSelectActivityTest.network;
import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.caltario.coldchain.R;
import com.caltario.immunology.common.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;
import java.util.Arrays;

import stubs.fridge.FridgeModule;

/**
 * Each fridge hotspot is joined in turn and given the work Wi-Fi; the counts show, and the
 * phone goes back to the work Wi-Fi; the result screen shows the counts it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class FridgeWifiConfigActivityTest {
    private FridgeModule fridge;
    private ShadowWifiManager wifi;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        fridge = new FridgeModule();
        wifi = shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
        wifi.setScanResults(Arrays.asList(network("Office", -45), network("Hai_er_01", -60), network("Hai_er_02", -75)));
    }

    @After
    public void tearDown() {
        fridge.stop();
    }

    private String enabledNetwork() {
        // Reads the SSID of the configuration last passed to enableNetwork, or an empty string
        // before any. The checks below compare it with the name wrapped in double quotes, as
        // WifiConfiguration stores it.
        return wifi.getLastEnabledNetwork() == null ? "" : wifi.getWifiConfiguration(wifi.getLastEnabledNetwork().first).SSID;
    }

    @Test
    public void eachHotspotIsJoinedAndConfiguredThenTheWorkWifiComesBack() throws Exception {
        // The phone starts joined to Office, the network the extras name as the work Wi-Fi, with
        // address 127.0.0.9.
        joined("Office", 9);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FridgeWifiConfigActivity.class)
                .putExtra("wifiSSID", "Office").putExtra("wifiPassword", "office-pass");
        FridgeWifiConfigActivity config = Robolectric.buildActivity(FridgeWifiConfigActivity.class, start).setup().get();
        TextView log = config.findViewById(R.id.tv_msg);
        config.findViewById(R.id.ll_submit).performClick();

        waitUntil(() -> "\"Hai_er_01\"".equals(enabledNetwork()));
        joined("Hai_er_01", 7);
        waitUntil(() -> "\"Hai_er_02\"".equals(enabledNetwork()));
        waitUntil(() -> "Office".equals(fridge.getSsid()) && "office-pass".equals(fridge.getPassword()));
        // Sixteen seconds of looper time let the screen's delayed steps come due before the counts
        // and the final network are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(log.getText().toString().contains("成功数量：1 失败数量：1"));
        assertEquals("\"Office\"", enabledNetwork());
    }

    @Test
    public void theResultScreenShowsItsCounts() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FridgeWifiConfigResultActivity.class)
                .putExtra("successCount", 3).putExtra("failureCount", 1);
        FridgeWifiConfigResultActivity result = Robolectric.buildActivity(FridgeWifiConfigResultActivity.class, start).setup().get();
        // Both extras, 3 and 1, appear in the one sentence the result screen shows.
        assertEquals("冷藏箱网络配置成功 3台，失败 1台", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
    }
}
