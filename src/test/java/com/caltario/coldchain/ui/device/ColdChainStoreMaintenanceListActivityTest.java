/*
 * Covers the unit's storage list and the device info tabs against the stub backend as admin. A
 * storage's state changes in three steps. Tapping a row opens a bottom sheet, and confirming
 * requires a chosen state. An alert then asks again before the change is sent and the row reloads.
 * The device info screen holds an equipment tab and a storage tab, each with its own list; loading
 * more on either still leaves two items each.
 */
package com.caltario.coldchain.ui.device;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltario.coldchain.R;
import com.caltario.immunology.common.TestSupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The unit's storages with their state, changed through the bottom dialog; the
 * device info's equipment and storage tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdChainStoreMaintenanceListActivityTest {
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

    private static String state(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_deviceState)).getText().toString();
    }

    @Test
    public void aStoragesStateIsChangedThroughTheBottomDialog() {
        ColdChainStoreMaintenanceListActivity stores = Robolectric.buildActivity(ColdChainStoreMaintenanceListActivity.class).setup().get();
        RecyclerView list = stores.findViewById(R.id.rv_list);
        // Waits for both rows and the first state so the list holds server data before anything is
        // clicked.
        waitUntil(() -> list.getChildCount() == 2 && "储存".equals(state(list, 0)));
        assertEquals("出库", state(list, 1));

        list.getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Confirming with no state chosen only shows a hint toast.
        sheet.findViewById(R.id.tv_confirm_top).performClick();
        assertEquals("请选择要更改的状态", ShadowToast.getTextOfLatestToast());
        ((RadioButton) sheet.findViewById(R.id.rb_pan_store)).setChecked(true);
        sheet.findViewById(R.id.tv_confirm_top).performClick();
        // Idling lets posted work run before the latest alert dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否改成盘库状态", shadowOf(confirm).getMessage().toString());
        // Accepting sends the change, and the row shows the new state once the list has reloaded.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "盘库".equals(state(list, 0)));
    }

    @Test
    public void deviceInfoTabsLoadTheUnitsEquipmentAndStorages() {
        ColdChainDeviceActivity device = Robolectric.buildActivity(ColdChainDeviceActivity.class).setup().get();
        RecyclerView equipment = null;
        RecyclerView storages = null;
        // Any tab that is not an EquipmentFragment is taken as the storage tab.
        for (Fragment tab : device.getSupportFragmentManager().getFragments()) {
            RecyclerView list = tab.getView().findViewById(R.id.rv_list);
            if (tab instanceof EquipmentFragment) {
                equipment = list;
            } else {
                storages = list;
            }
        }
        // Copied to effectively final locals so the lambdas below may read them.
        RecyclerView equipmentList = equipment;
        RecyclerView storageList = storages;
        // The item counts can be reached before layout, so a second wait makes sure the equipment
        // rows exist as views before one is read.
        waitUntil(() -> equipmentList.getAdapter().getItemCount() == 2 && storageList.getAdapter().getItemCount() == 2);
        waitUntil(() -> equipmentList.getChildCount() == 2);
        assertEquals("智能冰箱", ((TextView) equipmentList.getChildAt(1).findViewById(R.id.tv_deviceName)).getText().toString());

        for (Fragment tab : device.getSupportFragmentManager().getFragments()) {
            SmartRefreshLayout refresh = tab.getView().findViewById(R.id.srl_smartRefresh);
            refresh.autoLoadMore();
            // Advances the looper two seconds so the load-more run can start and finish, then
            // waits for the layout to return to idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitUntil(() -> refresh.getState() == RefreshState.None);
        }
        // Loading more adds nothing, so both lists still hold two items.
        assertEquals(2, equipmentList.getAdapter().getItemCount());
        assertEquals(2, storageList.getAdapter().getItemCount());
    }
}
