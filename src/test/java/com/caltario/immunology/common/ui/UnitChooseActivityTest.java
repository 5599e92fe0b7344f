/*
 * Starts the unit chooser with a JSON list of two units as its extra and tries to log in before
 * any unit is picked. It then picks the second row and checks both the in-memory login model and
 * the copy saved in preferences.
 */
package com.caltario.immunology.common.ui;

import static com.caltario.immunology.common.TestSupport.nextStartedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.config.HttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking one of the user's units saves it as the login model and opens main.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitChooseActivityTest {

    @Test
    public void pickedUnitBecomesTheLoginModel() {
        // Cleared first, so the later assertion can only pass if the pick set the model.
        HttpConfig.setLoginModel(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitChooseActivity.class)
                .putExtra(UnitChooseActivity.UNIT_LIST_KEY, "[{\"unitCode\":\"320100001\",\"unitSimpname\":\"示范市疾控\"},"
                        + "{\"unitCode\":\"320102001\",\"unitSimpname\":\"示范区疾控\"}]");
        UnitChooseActivity choose = Robolectric.buildActivity(UnitChooseActivity.class, intent).setup().get();

        choose.findViewById(R.id.btn_login).performClick();
        // Logging in with no unit chosen only shows a toast and starts nothing.
        assertEquals("请选择单位", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartedClass(choose));

        RecyclerView units = choose.findViewById(R.id.rv_units);
        // Position 1 is the second unit in the JSON, so its code is the one expected afterwards;
        // the row must already be laid out, which setup() ensures.
        units.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose.findViewById(R.id.btn_login).performClick();

        assertEquals(MainActivity.class.getName(), nextStartedClass(choose));
        assertEquals("320102001", HttpConfig.getLoginModel().getUnitCode());
        // The saved preference is a JSON object, parsed here to read its unitCode.
        assertEquals("320102001", com.alibaba.fastjson.JSON.parseObject(PreferenceUtils.getInstance().get("loginModel", "")).getString("unitCode"));
    }
}
