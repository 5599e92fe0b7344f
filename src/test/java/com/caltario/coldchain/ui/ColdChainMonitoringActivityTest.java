/*
 * Opens the unit's monitoring list against the stub backend as admin, waits for its three rows,
 * then follows rows into the device and vehicle detail screens. Each detail screen is built from
 * the intent the list started, so these tests cover the extras passed between screens as well as
 * what the details load. Charts are checked through the HTML last loaded into the chart WebView's
 * underlying Android view. The 1200 dp height qualifier gives the list room to lay out all its
 * rows.
 */
package com.caltario.coldchain.ui;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.caltario.coldchain.R;
import com.caltario.coldchain.adapter.ColdChainMonitorAdapter;
import com.caltario.coldchain.bean.ColdChainMonitoringBean;
import com.caltario.immunology.common.TestSupport;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/**
 * The unit's devices and vehicles; a device's readings, faults and charts; a vehicle's
 * transport, chart and driver's phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ColdChainMonitoringActivityTest {
    private BackendServer backend;
    private ColdChainMonitoringActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.logIn("admin");
        list = Robolectric.buildActivity(ColdChainMonitoringActivity.class).setup().get();
        rows = list.findViewById(R.id.rv_list);
        // Every test starts only after the list holds three rows: the probe at 0, the smart fridge
        // at 1 and the vehicle at 2.
        waitUntil(() -> rows.getChildCount() == 3);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The page the chart view was last given.
     */
    public static String chart(WebView charts) {
        // The chart WebView wraps a platform WebView, whose shadow keeps the last
        // loadDataWithBaseURL call; its data is the chart page's HTML.
        return shadowOf((android.webkit.WebView) charts.getView()).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Clicks a row and returns the intent it started, ready to build the detail activity from.
     */
    private Intent open(int row) {
        rows.getChildAt(row).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void aSmartFridgeShowsItsReadingsFaultsAndCharts() {
        TextView powerOut = rows.getChildAt(1).findViewById(R.id.tv_powetOut);
        assertTrue(powerOut.isShown());
        assertEquals("电源异常", powerOut.getText().toString());
        ColdChainMonitoringInfoActivity info = Robolectric.buildActivity(ColdChainMonitoringInfoActivity.class, open(1)).setup().get();
        assertEquals("上温度", ((TextView) info.findViewById(R.id.tv_data1Label)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tv_data2)).getText().toString().startsWith("9.2"));
        assertEquals("电源异常", ((TextView) info.findViewById(R.id.tv_powetOut)).getText().toString());
        assertEquals(5, ((GridView) info.findViewById(R.id.gv_equipmentStatus)).getAdapter().getCount());
        assertTrue(info.findViewById(R.id.gv_equipmentStatus).isShown());
        WebView charts = info.findViewById(R.id.wv_charts);
        // The empty view hides once chart data arrives, so only then is the chart page worth
        // reading.
        waitUntil(() -> info.findViewById(R.id.ll_vaccineEmpty).getVisibility() == View.GONE);
        // The default range includes the later timestamp but not the earlier one. The three-days
        // tab widens it until the earlier one appears.
        assertTrue(chart(charts).contains("2026-12-15 08:00") && !chart(charts).contains("2026-12-14 20:00"));
        info.findViewById(R.id.tv_threeDays).performClick();
        waitUntil(() -> chart(charts).contains("2026-12-14 20:00"));
    }

    @Test
    public void aDeviceWithoutReadingsShowsNoStaleOrMissingValue() {
        ColdChainMonitoringBean probe = ((ColdChainMonitorAdapter) rows.getAdapter()).getData().get(0);
        // Blanking two readings stands for a device that reports nothing.
        probe.setData1("");
        probe.setData3("");
        // Without an item animator the changed row is rebound directly, and the manual measure and
        // layout rebuild the child views so the new text can be read at once.
        rows.setItemAnimator(null);
        rows.getAdapter().notifyItemChanged(0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2400);
        // The list row shows an empty value, while the detail screen below shows a placeholder
        // instead of a number.
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_temperatureValue1)).getText().toString());
        ColdChainMonitoringInfoActivity info = Robolectric.buildActivity(ColdChainMonitoringInfoActivity.class,
                new Intent(list, ColdChainMonitoringInfoActivity.class).putExtra(ColdChainMonitoringInfoActivity.MONITORING_ITEM_KEY, probe)).setup().get();
        assertEquals("--℃", ((TextView) info.findViewById(R.id.tv_data1)).getText().toString());
        // Starting both detail screens without any extra must not crash.
        Robolectric.buildActivity(ColdChainMonitoringInfoActivity.class).setup();
        Robolectric.buildActivity(ColdChainCarInfoActivity.class).setup();
    }

    @Test
    public void aVehicleShowsItsTransportAndDialsTheDriver() {
        TextView header = rows.getChildAt(2).findViewById(R.id.tv_warnType);
        assertTrue(header.isShown());
        // The vehicle row carries a section header with the count of vehicles in transit.
        assertEquals("在途车辆(1辆)", header.getText().toString());
        ColdChainCarInfoActivity car = Robolectric.buildActivity(ColdChainCarInfoActivity.class, open(2)).setup().get();
        TextView phone = car.findViewById(R.id.tv_driverTel);
        // The driver's phone arrives from the backend after the screen opens, so the test waits
        // for it.
        waitUntil(() -> "13800000001".equals(phone.getText().toString()));
        assertEquals("赵强", ((TextView) car.findViewById(R.id.tv_driver)).getText().toString());
        assertEquals("示范市疾控 → 示范区疾控", ((TextView) car.findViewById(R.id.tv_deliveryRoute)).getText().toString());
        waitUntil(() -> car.findViewById(R.id.ll_vaccineEmpty).getVisibility() == View.GONE);
        assertTrue(chart(car.findViewById(R.id.wv_charts)).contains("3.8"));
        // Tapping the number opens the dialer with a tel: URI rather than placing a call.
        phone.performClick();
        Intent dial = shadowOf(car).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }
}
