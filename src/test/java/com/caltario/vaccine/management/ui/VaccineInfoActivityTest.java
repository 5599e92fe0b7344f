/*
 * Builds one vaccine line from the backend's shipping record, opens the vaccine screen with it and
 * checks the shown name, the manufacturer and the hidden customs clearance row. It then waits for
 * the issue picture to load and checks that clicking it starts the picture viewer with that
 * picture's address on the backend host.
 */
package com.caltario.vaccine.management.ui;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.ui.PictureViewerActivity;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.ElecCodeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * A vaccine's data and pictures; a picture opens the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class VaccineInfoActivityTest {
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

    @Test
    public void showsTheVaccineAndOpensItsPicture() {
        // The first beanList entry is taken as JSON text and parsed into an ElecCodeBean, the type
        // the screen reads from VACCINE_STRING_KEY.
        ElecCodeBean vaccine = JSON.parseObject(backend.recordDetail("FH20261201001").getJSONArray("beanList").getString(0), ElecCodeBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaccineInfoActivity.class)
                .putExtra(VaccineInfoActivity.VACCINE_STRING_KEY, vaccine);
        VaccineInfoActivity info = Robolectric.buildActivity(VaccineInfoActivity.class, intent).setup().get();
        assertEquals("乙肝疫苗", ((TextView) info.findViewById(R.id.tv_listVaccineName)).getText().toString());
        assertEquals("示范生物制品有限公司", ((TextView) info.findViewById(R.id.tv_manufacturer)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.ll_vaccineCustomsClearance).getVisibility());
        ImageView issue = info.findViewById(R.id.iv_vaccineIssue);
        // The picture loads asynchronously; clicking before a drawable is set would test an empty
        // image.
        waitUntil(() -> issue.getDrawable() != null);

        issue.performClick();
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals(PictureViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The expected address is built from the running backend's host, so it holds whichever
        // host the backend was started on.
        assertEquals("https://" + backend.getHostIp() + "/JmMob/files/issue_B001.png", viewer.getStringExtra("url"));
    }
}
