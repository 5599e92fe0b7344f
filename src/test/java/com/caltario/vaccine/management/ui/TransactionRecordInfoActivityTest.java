/*
 * Each test starts a backend, logs in as admin and grants the app's permissions, then opens the
 * record detail through open(), which hands the activity a record fetched from that backend. Tests
 * that need other data change the backend's stored record first, so the activity loads the changed
 * version. The camera test also registers MediaProvider under the media store authority before the
 * screen opens. The date and time dialog puts its date picker first and its time picker second,
 * and the test fills both. The photo itself is written by the test to the path the camera intent
 * names.
 */
package com.caltario.vaccine.management.ui;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.db.RecordScanHistoryTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.StockInBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.BackendServer;

/**
 * A record's detail; its saved codes come back to the local scan history; scanning for
 * it; a stock-in time from the date picker; a photo taken with the camera is compressed and
 * uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionRecordInfoActivityTest {
    /**
     * Started anew in setUp for every test and stopped in tearDown, so data changed by one test is
     * not expected to carry over to the next.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.logIn("admin");
        // Granting the listed permissions up front means a permission check in the camera or scan
        // flow finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ConstUtils.PERMISSIONS);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The detail as a pending or finished list's row opens it.
     */
    private TransactionRecordInfoActivity open(int recordType, String salCode, boolean isFinish) {
        // The detail JSON is written out and parsed again into a StockInBean, the same type the
        // activity reads back from the "recordDate" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionRecordInfoActivity.class)
                .putExtra("recordType", recordType).putExtra("isFinish", isFinish)
                .putExtra("recordDate", JSON.parseObject(backend.recordDetail(salCode).toJSONString(), StockInBean.class));
        // setup() runs create, start and resume, but any loading the screen starts may still be
        // unfinished when it returns.
        TransactionRecordInfoActivity info = Robolectric.buildActivity(TransactionRecordInfoActivity.class, intent).setup().get();
        // The view pager turning visible is taken as the sign that loading finished; assertions
        // made before it would race the load.
        waitUntil(() -> info.findViewById(R.id.vp_view).getVisibility() == View.VISIBLE);
        return info;
    }

    @Test
    public void aShippingRecordRestoresItsSavedCodesAndGoesToScanning() {
        // This edits the backend's stored record in place, before open() fetches it, so the detail
        // the activity gets carries the added codes on its first line.
        JSONObject line = backend.select("records", "salCode", "FH20261201001").getJSONObject(0).getJSONArray("beanList").getJSONObject(0);
        line.put("savedCodes", JSONArray.parse("[{\"elecCode\":\"81234567890123456701\",\"batcnt\":1,\"batnmb\":\"20260101\"}]"));
        TransactionRecordInfoActivity info = open(0, "FH20261201001", false);
        assertEquals("FH20261201001", ((TextView) info.findViewById(R.id.tv_transactionCode)).getText().toString());
        // get(0) relies on the table holding only the row restored from savedCodes; the vaccine
        // code STM0001 comes from the record line, not from the saved code.
        RecordScanHistoryTable saved = DbManagerFactory.getDBManagerImpl().queryAll(RecordScanHistoryTable.class).get(0);
        assertEquals("81234567890123456701", saved.getDrugCode());
        assertEquals("STM0001", saved.getVaccineCode());

        // On a pending record (isFinish false), submit goes on to scanning with the record, and
        // its single line is checked below.
        info.findViewById(R.id.ll_submit).performClick();
        Intent scan = shadowOf(info).getNextStartedActivity();
        assertEquals(ScanDrugCodeActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, ((StockInBean) scan.getSerializableExtra(ScanDrugCodeActivity.VACCINE_DATA_KEY)).getBeanList().size());
    }

    /**
     * The device's media provider: an app targeting SDK 28 has its camera output file scanned
     * into it (here the file stays where it is).
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Returns the file named by arg as a file Uri under EXTRA_STREAM, so the caller gets back
         * the path it passed in; every other method is inert.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aStockInTimeIsPickedAndAPhotoIsCompressedAndUploaded() throws Exception {
        // The provider must be registered before the screen opens so that the media store
        // authority resolves during the camera flow.
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaProvider.class).create(media);
        TransactionRecordInfoActivity info = open(1, "RK20261203001", false);
        info.findViewById(R.id.tv_stockInTime).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Month 11 is zero-based in DatePicker, so 2026, 11, 20 with 9:30 is expected back as
        // "2026-12-20 09:30".
        ViewGroup pickers = (ViewGroup) shadowOf(picker).getView();
        ((DatePicker) pickers.getChildAt(0)).updateDate(2026, 11, 20);
        ((TimePicker) pickers.getChildAt(1)).setCurrentHour(9);
        ((TimePicker) pickers.getChildAt(1)).setCurrentMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks posted by the dialog's positive button before
        // the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-20 09:30", ((TextView) info.findViewById(R.id.tv_stockInTime)).getText().toString());

        info.findViewById(R.id.ll_takePhoto).performClick();
        // The camera is started for a result, so it is taken from the for-result queue; its
        // EXTRA_OUTPUT Uri is where the activity expects the photo.
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 2400 by 1800 JPEG to that path itself, giving the activity a large
        // file to compress.
        try (FileOutputStream photo = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result data is null, as with a camera that writes to EXTRA_OUTPUT, so the activity
        // has to find the photo by the path it chose.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        TextView photo = info.findViewById(R.id.tv_photo);
        // The label changes only after the compressed photo has been uploaded, so this waits for
        // the whole upload path to finish.
        waitUntil(() -> "查看".equals(photo.getText().toString()));
        assertEquals(View.GONE, info.findViewById(R.id.ll_photoReminder).getVisibility());
        // The tag holds the name of the uploaded file, which must still be a .jpg after
        // compression.
        assertTrue(((String) photo.getTag()).endsWith(".jpg"));
    }

    @Test
    public void aFinishedStockInWithANoteShowsItsOwnDate() {
        // A note is added to the stored finished stock-in before it is opened.
        backend.select("records", "salCode", "RK20261203001").getJSONObject(0).put("note", "冷链车到货");
        TransactionRecordInfoActivity info = open(1, "RK20261203001", true);
        // For a finished record the field shows the record's own date only, not a picked date and
        // time.
        assertEquals("2026-12-03", ((TextView) info.findViewById(R.id.tv_stockInTime)).getText().toString());
    }
}
