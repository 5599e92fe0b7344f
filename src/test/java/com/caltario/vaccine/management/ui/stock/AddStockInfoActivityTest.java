/*
 * Setup logs in as admin, opens home and waits for the two storage rows it saves locally, which
 * the warehouse pickers list. The transfer test walks the whole path: validation toasts from
 * AddStockInfoActivity, picking warehouses with pick(), choosing stock in VaccineSelectActivity,
 * editing the amount, scanning one code and returning results by hand in the order a real stack
 * would. Each screen is built from the intent the previous one started, and every result is fed
 * back with receiveResult, because nothing starts or finishes screens by itself here. The count
 * test opens a finished count record and checks the amount it shows.
 */
package com.caltario.vaccine.management.ui.stock;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.db.RecordScanHistoryTable;
import com.caltario.immunology.common.db.StorageListTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.ui.MainActivity;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.adpater.VaccineAddCheckAdapter;
import com.caltario.vaccine.management.bean.ElecCodeBean;
import com.caltario.vaccine.management.bean.StockInBean;
import com.caltario.vaccine.management.ui.ScanDrugCodeActivity;
import com.caltario.vaccine.management.ui.TransactionRecordActivity;
import com.caltario.vaccine.management.ui.TransactionRecordActivityTest;
import com.caltario.vaccine.management.ui.VaccineSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * A transfer record is filled with the pickers and the vaccine selection, goes on to
 * scanning and, submitted, shows in the finished list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddStockInfoActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.logIn("admin");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ConstUtils.PERMISSIONS);
        // Home is set up only for the local storage list it saves; the activity itself is not used
        // afterwards.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both warehouse pickers list these rows, so index 0 and index 1 in pick() mean the first
        // and the second storage.
        waitUntil(() -> DbManagerFactory.getDBManagerImpl().queryAll(StorageListTable.class).size() == 2);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the dialog behind viewId, chooses item and confirms; with the single-choice dialog the
     * positive button reports the chosen index, and idling runs whatever the screen posts after
     * the pick.
     */
    private static void pick(Activity screen, int viewId, int item) {
        screen.findViewById(viewId).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(item);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTransferIsFilledThenGoesToScanning() {
        ActivityController<TransactionRecordActivity> recordsController = Robolectric.buildActivity(TransactionRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class).putExtra("recordType", 2)).setup();
        TransactionRecordActivity records = recordsController.get();
        // The first fragment is the record list that owns the add button and, later, the finished
        // rows.
        Fragment addRecord = records.getSupportFragmentManager().getFragments().get(0);
        addRecord.getView().findViewById(R.id.tv_addRecord).performClick();
        Intent addIntent = shadowOf(records).getNextStartedActivity();
        AddStockInfoActivity add = Robolectric.buildActivity(AddStockInfoActivity.class, addIntent).setup().get();
        // Pausing and stopping the list imitates it going to the back while the add screen is in
        // front; restart and resume below bring it back in the same order.
        recordsController.pause().stop();

        add.findViewById(R.id.ll_submit).performClick();
        // Submitting an empty form shows the first missing field's toast, the source warehouse.
        assertEquals("请选择原仓库", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.ll_warehouse, 0);
        pick(add, R.id.ll_targetWarehouse, 0);
        assertEquals("一号冷库", ((TextView) add.findViewById(R.id.tv_targetWarehouse)).getText().toString());
        add.findViewById(R.id.tv_chooseVaccine).performClick();
        // Choosing index 0 for both warehouses is rejected as soon as vaccines are to be chosen,
        // with the same-warehouse toast.
        assertEquals("原仓库与目标仓库不能相同，请重新选择", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.ll_targetWarehouse, 1);
        add.findViewById(R.id.ll_submit).performClick();
        assertEquals("请选择疫苗", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_chooseVaccine).performClick();
        Intent selectIntent = shadowOf(add).getNextStartedActivity();
        VaccineSelectActivity select = Robolectric.buildActivity(VaccineSelectActivity.class, selectIntent).setup().get();
        RecyclerView stock = select.findViewById(R.id.rv_list);
        // Two stock rows are listed; row 1 is chosen, and its receipt time must not show a missing
        // value as the text "null".
        waitUntil(() -> stock.getChildCount() == 2);
        assertFalse(((TextView) stock.getChildAt(1).findViewById(R.id.tv_receiptTime)).getText().toString().contains("null"));
        stock.getChildAt(1).performClick();
        select.findViewById(R.id.btn_sure).performClick();
        // The selection screen's own result intent is handed to the add screen, as the platform
        // would on return.
        shadowOf(add).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        RecyclerView chosen = add.findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        ElecCodeBean line = ((VaccineAddCheckAdapter) chosen.getAdapter()).getData().get(0);
        // With no item animator, notifyItemChanged rebinds the row in place, so getChildAt(0) is
        // the rebound view.
        chosen.setItemAnimator(null);
        // The line is bound once with a red indicator and then with none; the final check proves a
        // rebind with null clears the red text color and does not keep the old one.
        for (String indColor : new String[]{"#ffff0000", null}) {
            line.setIndColor(indColor);
            chosen.getAdapter().notifyItemChanged(0);
            // Measuring and laying out forces the pending rebind to happen now instead of on a
            // later frame.
            chosen.measure(0, 0);
            chosen.layout(0, 0, 1080, 1920);
        }
        assertNotEquals(Color.RED, ((TextView) chosen.getChildAt(0).findViewById(R.id.tv_receiptTime)).getCurrentTextColor());
        chosen.getChildAt(0).findViewById(R.id.tv_isolatedAmount).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((TextView) amount.findViewById(R.id.etNo)).setText("999");
        assertFalse(amount.findViewById(R.id.plus).isEnabled());
        amount.findViewById(R.id.confirm).performClick();
        assertEquals("库存" + ((TextView) chosen.getChildAt(0).findViewById(R.id.tv_isolatedAmount)).getText(),
                ((TextView) chosen.getChildAt(0).findViewById(R.id.tv_receiptType)).getText().toString());
        chosen.getChildAt(0).findViewById(R.id.tv_isolatedAmount).performClick();
        amount = ShadowDialog.getLatestDialog();
        ((TextView) amount.findViewById(R.id.etNo)).setText("1");
        amount.findViewById(R.id.confirm).performClick();

        // The same-warehouse check runs again at submit, so a pair changed after the vaccines were
        // chosen is still caught.
        pick(add, R.id.ll_targetWarehouse, 0);
        add.findViewById(R.id.ll_submit).performClick();
        assertEquals("原仓库与目标仓库不能相同，请重新选择", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.ll_targetWarehouse, 1);
        add.findViewById(R.id.ll_submit).performClick();
        Intent scan = shadowOf(add).getNextStartedActivity();
        assertEquals(ScanDrugCodeActivity.class.getName(), scan.getComponent().getClassName());
        StockInBean transfer = (StockInBean) scan.getSerializableExtra(ScanDrugCodeActivity.VACCINE_DATA_KEY);
        // Index 1 of the target picker gives CK002 as the transfer's target.
        assertEquals("CK002", transfer.getTarstr());
        assertEquals("流感疫苗", transfer.getBeanList().get(0).getBactName());
        assertEquals(1, transfer.getBeanList().get(0).getBactCnt());

        // The code is queued before the scan screen opens, so it is scanned as the screen starts
        // and saved as the single history row awaited next.
        TestSupport.presentCode("81234567890123456703");
        ScanDrugCodeActivity scanning = Robolectric.buildActivity(ScanDrugCodeActivity.class, scan).setup().get();
        waitUntil(() -> DbManagerFactory.getDBManagerImpl().queryAll(RecordScanHistoryTable.class).size() == 1);
        scanning.findViewById(R.id.ll_submit).performClick();
        // Submitting the scan finishes that screen; its result is then handed to the add screen by
        // hand, which finishes in turn.
        waitUntil(scanning::isFinishing);
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());
        // The list is restarted, given the add screen's result and only then resumed, the order
        // the platform uses when a screen returns.
        recordsController.restart();
        shadowOf(records).receiveResult(addIntent, Activity.RESULT_OK, null);
        recordsController.resume();
        // rows() reads the fragment's list data; one row, with the new transfer's salCode, proves
        // the submitted record reached the finished list.
        waitUntil(() -> TransactionRecordActivityTest.rows(addRecord).size() == 1);
        assertEquals(transfer.getSalCode(), TransactionRecordActivityTest.rows(addRecord).get(0).getSalCode());

        RecyclerView finished = addRecord.getView().findViewById(R.id.rv_list);
        finished.getChildAt(0).performClick();
        // A finished row opens its record through the "recordDate" extra, while the add button
        // passes none, so the screen opens empty.
        assertEquals(transfer.getSalCode(), ((StockInBean) shadowOf(records).getNextStartedActivity().getSerializableExtra("recordDate")).getSalCode());
        addRecord.getView().findViewById(R.id.tv_addRecord).performClick();
        assertNull(shadowOf(records).getNextStartedActivity().getSerializableExtra("recordDate"));
    }

    @Test
    public void aFinishedCountShowsItsCountedAmounts() {
        TransactionRecordActivity records = Robolectric.buildActivity(TransactionRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class).putExtra("recordType", 4)).setup().get();
        Fragment counts = records.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> TransactionRecordActivityTest.rows(counts).size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) counts.getView().findViewById(R.id.rv_list)).getChildAt(0).performClick();
        AddStockInfoActivity count = Robolectric.buildActivity(AddStockInfoActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        RecyclerView lines = count.findViewById(R.id.rv_list);
        // The count's lines load asynchronously; the wait ends when the adapter holds one line,
        // and idling lets the row be laid out.
        waitUntil(() -> ((VaccineAddCheckAdapter) lines.getAdapter()).getData().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The amount shown is the counted 4 from the record.
        assertEquals("4", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_isolatedAmount)).getText().toString());
    }
}
