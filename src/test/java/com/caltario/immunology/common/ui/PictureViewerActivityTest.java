/*
 * Opens the picture viewer with a URL served by the stub backend and checks the zoomable view once
 * loading ends. It tries both a file the server has and one it lacks. show() blocks until the
 * progress bar turns INVISIBLE, the signal used for both outcomes.
 */
package com.caltario.immunology.common.ui;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.caltario.immunology.common.R;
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
 * A picture from a URL in the zoomable view; a failing URL only hides the progress.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private PictureViewerActivity show(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureViewerActivity.class)
                .putExtra(PictureViewerActivity.URL_KEY, url);
        PictureViewerActivity viewer = Robolectric.buildActivity(PictureViewerActivity.class, intent).setup().get();
        // Loading is asynchronous, and an INVISIBLE progress bar marks its end whether it worked
        // or failed, so both tests can wait on it.
        waitUntil(() -> viewer.findViewById(R.id.pb_progress).getVisibility() == View.INVISIBLE);
        return viewer;
    }

    @Test
    public void loadsThePicture() {
        PictureViewerActivity viewer = show("https://" + backend.getHostIp() + "/JmMob/files/issue_B001.png");
        assertNotNull(((ImageView) viewer.findViewById(R.id.pv_photo)).getDrawable());
    }

    @Test
    public void aFailingUrlOnlyHidesTheProgress() {
        PictureViewerActivity viewer = show("https://" + backend.getHostIp() + "/JmMob/files/missing.png");
        // On failure no drawable is set, and the bar is INVISIBLE rather than GONE.
        assertNull(((ImageView) viewer.findViewById(R.id.pv_photo)).getDrawable());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.pb_progress).getVisibility());
    }
}
