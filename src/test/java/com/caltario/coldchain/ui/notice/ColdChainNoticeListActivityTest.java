/*
 * Tests the cold-chain warning list and its detail screen against BackendServer, logged in as
 * admin through the real login call. setUp opens the list and waits for its first page of 15
 * warnings. Tests read the adapter's data for counts and the server's warnings table for each
 * warning's dealState. The first test pages, handles a warning from the to-do list and finds it on
 * the done tab; the second handles the first warning from its detail screen.
 */
package com.caltario.coldchain.ui.notice;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.WarnRecodeBean;
import com.caltario.coldchain.ui.ColdChainMonitoringActivityTest;
import com.caltario.immunology.common.TestSupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubs.backend.BackendServer;

/**
 * To-do and done warnings with their kinds; a warning's detail with its chart; handling
 * one from the list or the detail moves it to done.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdChainNoticeListActivityTest {
    private BackendServer backend;
    private ColdChainNoticeListActivity notices;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.logIn("admin");
        notices = Robolectric.buildActivity(ColdChainNoticeListActivity.class).setup().get();
        list = notices.findViewById(R.id.rv_list);
        waitUntil(() -> warnings().size() == 15);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @SuppressWarnings("unchecked")
    private List<WarnRecodeBean> warnings() {
        // Counts come from the adapter's data, not from child views, so rows off screen still
        // count.
        return ((BaseQuickAdapter<WarnRecodeBean, ?>) list.getAdapter()).getData();
    }

    private static String dealState(BackendServer backend, String guid) {
        // Returns the dealState of the warnings row with this GUID; getJSONObject(0) fails if no
        // row matches.
        return backend.select("warnings", "GUID", guid).getJSONObject(0).getString("dealState");
    }

    @Test
    public void warningsPageShowTheirKindAndAreHandledFromTheList() {
        TextView kind = list.getChildAt(0).findViewById(R.id.tv_deviceState);
        assertEquals("首次超标", kind.getText().toString());
        assertEquals(notices.getColor(R.color.color_cold_chain_notice_excess_first), kind.getCurrentTextColor());
        ((SmartRefreshLayout) notices.findViewById(R.id.srl_smartRefresh)).autoLoadMore();
        // Loading more adds one warning to the first page's 15.
        waitUntil(() -> warnings().size() == 16);

        String instant = warnings().get(1).getGUID();
        // The handled warning's type starts with "1", the case the list handles through a confirm
        // dialog.
        assertTrue(warnings().get(1).getWarnType().startsWith("1"));
        list.getChildAt(1).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Handling sets dealState to "2" on the server and removes the row, taking the to-do list
        // from 16 back to 15.
        waitUntil(() -> "2".equals(dealState(backend, instant)) && warnings().size() == 15);

        notices.findViewById(R.id.rb_bottomTabRight).performClick();
        waitUntil(() -> warnings().size() == 2);
        // The done tab holds two warnings, the one just handled first.
        assertEquals(instant, warnings().get(0).getGUID());
    }

    @Test
    public void aWarningOpensItsDetailWithTheChartAndIsHandledThere() {
        list.getChildAt(0).performClick();
        // Robolectric records the started intent instead of opening the screen, so the detail
        // screen is built from that intent.
        Intent open = shadowOf(notices).getNextStartedActivity();
        NoticeInfoActivity info = Robolectric.buildActivity(NoticeInfoActivity.class, open).setup().get();
        assertEquals("储存温度超标", ((TextView) info.findViewById(R.id.tv_warnContent)).getText().toString());
        // The empty view hides once the chart data has come back.
        waitUntil(() -> info.findViewById(R.id.ll_vaccineEmpty).getVisibility() == View.GONE);
        assertTrue(ColdChainMonitoringActivityTest.chart(info.findViewById(R.id.wv_charts)).contains("2026-12-15 08:00"));
        info.findViewById(R.id.ll_submit).performClick();
        waitUntil(info::isFinishing);
        // W001 is the warning behind the first row, the one opened above.
        assertEquals("2", dealState(backend, "W001"));
    }
}
