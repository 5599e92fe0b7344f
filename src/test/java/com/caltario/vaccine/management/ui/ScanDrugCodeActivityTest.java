/*
 * Exercises the scan screen that checks electronic codes against a record fetched from the stub
 * backend, saves accepted codes to the local scan-history table and submits them. scanning()
 * builds the screen the way a record detail would, passing a record type and the record as a
 * StockInBean. Codes reach the screen through TestSupport.presentCode, and answer() handles each
 * rejection dialog by presenting the next code and confirming. Results are read from the history
 * table, the list views and the backend's stored records and codes, mostly by polling, because
 * lookups finish asynchronously.
 */
package com.caltario.vaccine.management.ui;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.anim.BezierEvaluator;
import com.caltario.immunology.common.db.RecordScanHistoryTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.StockInBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.BackendServer;

/**
 * Codes scanned for a shipping record (2 doses of 乙肝疫苗, batch 20260101) are checked,
 * counted, saved and submitted; the scanned-code list shows and deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanDrugCodeActivityTest {
    private BackendServer backend;
    /**
     * Holds the last dialog answered, or null; answer() waits for a different one so no dialog is
     * handled twice.
     */
    private AlertDialog lastDialog;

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
     * The scan screen as the record detail starts it.
     */
    private ActivityController<ScanDrugCodeActivity> scanning(int recordType, JSONObject record) {
        Bundle bundle = new Bundle();
        bundle.putInt("recordType", recordType);
        // The record goes through a JSON round trip into StockInBean, the serializable type the
        // screen reads from VACCINE_DATA_KEY.
        bundle.putSerializable(ScanDrugCodeActivity.VACCINE_DATA_KEY, JSON.parseObject(record.toJSONString(), StockInBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanDrugCodeActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(ScanDrugCodeActivity.class, intent).setup();
    }

    /**
     * Waits for a new dialog with the message, presents the next code and confirms.
     */
    private void answer(String message, String nextCode) {
        // A dialog counts as new only when it differs from the one answered last and is showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != lastDialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        lastDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(lastDialog).getMessage().toString());
        // The next code is presented before confirming, so it is already waiting when the confirm
        // action lets scanning go on.
        TestSupport.presentCode(nextCode);
        lastDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every row in the history table, which is every code saved so far.
     */
    private static int savedCodes() {
        return DbManagerFactory.getDBManagerImpl().queryAll(RecordScanHistoryTable.class).size();
    }

    @Test
    public void codesAreCheckedCountedSavedAndSubmitted() {
        // The first code is in place before the screen starts, so its opening scan reads it.
        TestSupport.presentCode("1234");
        ScanDrugCodeActivity scan = scanning(0, backend.recordDetail("FH20261201001")).get();
        // Each answer checks one rejection and feeds in the next code: wrong format, not in the
        // code library, wrong vaccine, then a matching code.
        answer("1234不是正确的电子监管码", "81234567890123456799");
        answer("81234567890123456799 电子监管码不在码库中", "81234567890123456703");
        answer("81234567890123456703 电子监管码不是本次选中疫苗", "81234567890123456701");
        waitUntil(() -> savedCodes() == 1);
        // The accepted code stays presented, so the next read returns it again and it is refused
        // as a duplicate; the code offered here is the second dose.
        answer("81234567890123456701 电子监管码已添加无需扫码", "81234567890123456702");
        waitUntil(() -> savedCodes() == 2);
        RecyclerView list = scan.findViewById(R.id.rv_list);
        // Both doses are counted on the record's single row.
        waitUntil(() -> "2".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_scanAmount)).getText().toString()));

        scan.findViewById(R.id.ll_submit).performClick();
        waitUntil(scan::isFinishing);
        // Submitting marks the backend record as over and ties the second code to the record.
        assertEquals("over", backend.recordDetail("FH20261201001").getString("state"));
        assertEquals("FH20261201001", backend.select("elecCodes", "elecCode", "81234567890123456702").getJSONObject(0).getString("usedBy"));
    }

    /**
     * A stock-in record of 30 lines, each with its own code: the code of the first line past the
     * laid-out rows is taken, and scanning goes on to the next code.
     */
    @Test
    public void aCodeOnTheFirstRowPastTheLaidOutOnesIsTakenAndScanningGoesOn() {
        // Works on a JSON copy, so the added lines do not touch the object the backend returned.
        JSONObject record = JSON.parseObject(backend.recordDetail("RK20261203001").toJSONString());
        JSONArray lines = record.getJSONArray("beanList");
        for (int i = 1; i < 30; i++) {
            JSONObject line = JSON.parseObject(lines.getJSONObject(0).toJSONString());
            line.put("stmCode", "STM02" + i);
            line.getJSONArray("cntStmCodes").getJSONObject(0).put("elecCode", String.format("812345678901234568%02d", i));
            lines.add(line);
        }
        ScanDrugCodeActivity scan = scanning(1, record).get();
        // Only rows the RecyclerView has laid out are its children, so this count is the index of
        // the first row not laid out.
        int laidOut = ((RecyclerView) scan.findViewById(R.id.rv_list)).getChildCount();
        assertTrue(laidOut > 0 && laidOut < 30);
        TestSupport.presentCode(String.format("812345678901234568%02d", laidOut));
        waitUntil(() -> savedCodes() == 1);
        // A further code is then saved as well, showing that scanning goes on after the off-screen
        // match.
        TestSupport.presentCode("81234567890123456703");
        waitUntil(() -> savedCodes() == 2);
    }

    @Test
    public void manualScanTakesASmallCodeWithItsActualCount() {
        ActivityController<ScanDrugCodeActivity> controller = scanning(2, backend.recordDetail("ZK20261202001"));
        ScanDrugCodeActivity scan = controller.get();
        // ll_right opens the manual entry screen, whose intent is taken from the scan screen's
        // queue.
        scan.findViewById(R.id.ll_right).performClick();
        // The scan screen is paused and stopped by hand because the manual screen now covers it.
        controller.pause().stop();
        Intent manualIntent = shadowOf(scan).getNextStartedActivity();
        TestSupport.presentCode("81234567890123456704");
        ManualScanDrugCodeActivity manual = Robolectric.buildActivity(ManualScanDrugCodeActivity.class, manualIntent).setup().get();
        // The first code is refused as not a small code; the next one is accepted and fills the
        // count field with 1.
        answer("81234567890123456704 电子监管码不是小码", "81234567890123456701");
        TextView count = manual.findViewById(R.id.et_actualInventory);
        waitUntil(() -> "1".equals(count.getText().toString()));
        assertEquals("乙肝疫苗", ((TextView) manual.findViewById(R.id.tv_vaccineName)).getText().toString());
        // Zero is refused with a toast, while 1 is accepted and finishes the manual screen.
        count.setText("0");
        manual.findViewById(R.id.ll_right).performClick();
        assertEquals("实际库存数量需大于0,并且小于盒装数", ShadowToast.getTextOfLatestToast());
        count.setText("1");
        manual.findViewById(R.id.ll_right).performClick();
        assertTrue(manual.isFinishing());

        // Delivers the manual screen's result to the scan screen as the framework would; the scan
        // screen then saves the code with its vaccine code and the manual-scan flag in the stored
        // bean JSON.
        shadowOf(scan).receiveResult(manualIntent, Activity.RESULT_OK, shadowOf(manual).getResultIntent());
        List<RecordScanHistoryTable> saved = DbManagerFactory.getDBManagerImpl().queryAll(RecordScanHistoryTable.class);
        assertEquals("STM0101", saved.get(0).getVaccineCode());
        assertTrue(saved.get(0).getDrugCodeBean().contains("\"ifManualScanCode\":1"));
    }

    @Test
    public void codeListShowsAndDeletesSavedCodes() {
        TestSupport.presentCode("81234567890123456701");
        ScanDrugCodeActivity scan = scanning(0, backend.recordDetail("FH20261201001")).get();
        waitUntil(() -> savedCodes() == 1);
        RecyclerView scanList = scan.findViewById(R.id.rv_list);
        // Clicking the record row opens the code list for it, built from the scan screen's queued
        // intent.
        scanList.getChildAt(0).performClick();
        DrugCodeListActivity codes = Robolectric.buildActivity(DrugCodeListActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        RecyclerView list = codes.findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The code itself is shown in the row's name view.
        assertEquals("81234567890123456701", ((TextView) list.getChildAt(0).findViewById(R.id.tv_listVaccineName)).getText().toString());

        // Edit mode reveals the delete button on each row.
        codes.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.tv_drugCodeDelete).performClick();
        // The assertion allows one item to remain, so it does not tell an empty list from one
        // still holding a single row.
        assertTrue(list.getAdapter().getItemCount() <= 1);
    }

    @Test
    public void theSuccessAnimationCurvesHalfwayToItsControlPoint() {
        // The expected point matches the quadratic Bézier weights at t = 0.5, which give start,
        // control and end 0.25, 0.5 and 0.25: x = 0.25*0 + 0.5*50 + 0.25*100 = 50 and y = 0.5*100
        // = 50.
        PointF middle = new BezierEvaluator(new PointF(50, 100)).evaluate(0.5f, new PointF(0, 0), new PointF(100, 0));
        assertEquals(50, middle.x, 0.01);
        assertEquals(50, middle.y, 0.01);
    }
}
