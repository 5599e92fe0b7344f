/*
 * Builds the guide screen and checks its three pages and three indicator dots. It then moves to
 * the last page and presses begin, and checks the first-boot preference, the started login screen
 * and that the guide finishes.
 */
package com.caltario.immunology.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Three guide pages with the indicator; "begin" on the last clears the first-boot flag and
 * opens login.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void beginOnLastPageClearsFirstBootAndOpensLogin() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.indicator)).getChildCount());

        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        guide.findViewById(R.id.btn_begin).performClick();

        // With true as the default, only a stored false passes.
        assertFalse(PreferenceUtils.getInstance().get("isFirstBoot", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
