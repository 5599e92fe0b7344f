/*
 * Walks the area monitoring drill-down against the stub backend as admin. The province screen
 * lists zones with their unit and abnormal counts. A zone leads to the second-level screen, whose
 * entry opens the unit screen for a zone code, and a point there opens the device info screen.
 * Each next screen is built from the intent the previous one started, so the extras carrying the
 * zone along are checked too. A zone code with no units shows the empty view.
 */
package com.caltario.coldchain.ui.area;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caltario.coldchain.R;
import com.caltario.coldchain.ui.ColdChainMonitoringInfoActivity;
import com.caltario.immunology.common.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * Zones with their normal and abnormal counts, down to a unit's monitoring points.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaMonitoringProvinceActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.logIn("admin");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The zone list once it holds its rows (not the empty view).
     */
    private static RecyclerView loaded(android.app.Activity activity, int rows, int rowViewId) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // With one expected row, the empty view alone would satisfy the count, so the row's own
        // view id is checked as well.
        waitUntil(() -> list.getChildCount() == rows && list.getChildAt(0).findViewById(rowViewId) != null);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void zonesLeadToTheSecondLevelAndToAUnitsPoints() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AreaMonitoringProvinceActivity.class)
                .putExtra(AreaMonitoringProvinceActivity.TYPE_KEY, 0);
        AreaMonitoringProvinceActivity province = Robolectric.buildActivity(AreaMonitoringProvinceActivity.class, start).setup().get();
        RecyclerView zones = loaded(province, 2, R.id.tv_cityname_province_item);
        assertEquals("示范市(1家)", text(zones.getChildAt(0), R.id.tv_cityname_province_item));
        // Zone rows show the unit count in the name and the abnormal count in the status text.
        assertEquals("异常(01)", text(zones.getChildAt(0), R.id.rl_status_province_item));
        assertEquals("示范区(1家)", text(zones.getChildAt(1), R.id.tv_cityname_province_item));

        zones.getChildAt(1).performClick();
        AreaMonitoringSecondActivity second = Robolectric.buildActivity(AreaMonitoringSecondActivity.class, shadowOf(province).getNextStartedActivity()).setup().get();
        loaded(second, 1, R.id.tv_cityname_second_item).getChildAt(0).performClick();
        Intent unitStart = shadowOf(second).getNextStartedActivity();
        // The unit screen receives the zone as a long extra, 320102 for the one entry under this
        // second level.
        assertEquals(320102L, unitStart.getLongExtra(AreaMonitoringUnitActivity.ZONE_CODE, 0));
        AreaMonitoringUnitActivity unit = Robolectric.buildActivity(AreaMonitoringUnitActivity.class, unitStart).setup().get();
        ExpandableListView points = unit.findViewById(R.id.elv_list_unit);
        // The adapter fills asynchronously; this zone has one group of points.
        waitUntil(() -> points.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(View.GONE, unit.findViewById(R.id.icd_emptyview).getVisibility());
        points.expandGroup(0);
        // getChildView builds the child row directly, so the click does not depend on layout. Flat
        // position 1 is the first child after the expanded group's header.
        View point = points.getExpandableListAdapter().getChildView(0, 0, true, null, points);
        points.performItemClick(point, 1, 0);
        Intent info = shadowOf(unit).getNextStartedActivity();
        assertEquals(ColdChainMonitoringInfoActivity.class.getName(), info.getComponent().getClassName());
    }

    @Test
    public void aZoneWithoutUnitsShowsTheEmptyView() {
        Bundle bundle = new Bundle();
        // A zone code for which the stub backend returns no units.
        bundle.putLong(AreaMonitoringUnitActivity.ZONE_CODE, 320199L);
        AreaMonitoringUnitActivity unit = Robolectric.buildActivity(AreaMonitoringUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AreaMonitoringUnitActivity.class).putExtras(bundle)).setup().get();
        waitUntil(() -> unit.findViewById(R.id.icd_emptyview).getVisibility() == View.VISIBLE);
    }
}
