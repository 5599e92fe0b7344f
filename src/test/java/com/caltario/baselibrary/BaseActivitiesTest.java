/*
 * Exercises the library's base activities through small subclasses run under Robolectric: an MVP
 * screen whose presenter and navigator the base class creates, a bottom-navigation activity with
 * three pages built in code, and a toolbar activity. Each nested class overrides only the hooks
 * the base class calls and records what reaches it: presenter calls, the last event type, selected
 * positions and toolbar clicks. Each test then drives the lifecycle or clicks views and checks
 * those records. Static state is reset before every test so nothing kept in static fields carries
 * over between tests.
 */
package com.caltario.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltario.baselibrary.base.cleanmvp.presenter.BaseInteractor;
import com.caltario.baselibrary.base.cleanmvp.presenter.BaseNavigator;
import com.caltario.baselibrary.base.cleanmvp.presenter.BasePresenter;
import com.caltario.baselibrary.base.cleanmvp.ui.BaseMvpActivity;
import com.caltario.baselibrary.base.core.BaseActivity;
import com.caltario.baselibrary.base.core.BaseBottomNavActivity;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.badge.QBadgeView;
import com.caltario.baselibrary.widget.BottomNavigationViewEx;
import com.caltario.immunology.common.TestSupport;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The base activities as a subclass uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the same static state regardless of run
        // order.
        TestSupport.resetStatics();
    }

    public static class Presenter extends BasePresenter<Screen> {
        /**
         * Holds each lifecycle callback in the order received, so the test can check that attach,
         * stop and detach each arrive once and in that sequence.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void attachUI(Screen ui) {
            // Keeps the base attach behaviour and runs it before the event is posted below.
            super.attachUI(ui);
            calls.add("attach");
            // Posts an event through an anonymous interactor. Because Screen subscribes to the
            // event bus, its onEvent gets the type "attached", which the test reads back after
            // setup.
            new BaseInteractor() {
            }.postEvent(new BaseEvent("attached", "00", "", null));
        }

        @Override
        public void onStop() {
            // Does not call super; only the moment of the call is recorded.
            calls.add("stop");
        }

        @Override
        public void detachUI(Screen ui) {
            super.detachUI(ui);
            calls.add("detach");
        }
    }

    public static class Navigator extends BaseNavigator {
    }

    public static class Screen extends BaseMvpActivity<Presenter, Navigator> {
        /**
         * Set in initView to whether presenter and navigator already exist, so the test proves the
         * base class creates both before it initialises the view.
         */
        boolean readyForLayout;
        /**
         * Starts empty and ends up holding the type of the last event received.
         */
        String event = "";

        @Override
        protected Presenter createPresenter() {
            return new Presenter();
        }

        @Override
        protected Navigator createNavigator() {
            return new Navigator();
        }

        @Override
        public Presenter getPresenter() {
            return super.getPresenter();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_base;
        }

        @Override
        protected void initView() {
            readyForLayout = presenter != null && navigator != null;
        }

        @Override
        protected void setListener() {
        }

        @Override
        protected boolean getUseEventBus() {
            // Opts in to the event bus so onEvent can receive the event posted from attachUI.
            return true;
        }

        @Subscribe
        @Override
        public void onEvent(BaseEvent event) {
            this.event = event.getmEventType();
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }
    }

    @Test
    public void theMvpActivityDrivesItsPresenter() {
        // setup() runs create, start, resume and makes the activity visible, so initView and
        // attachUI have both run before the assertions.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertTrue(screen.readyForLayout);
        assertEquals("attached", screen.event);
        // Taken before destroy because its call list is read after the activity is torn down.
        Presenter presenter = screen.getPresenter();
        controller.pause().stop().destroy();
        // List.toString gives the bracketed, comma-separated form, so this one comparison checks
        // both which calls came and their order after pause, stop and destroy.
        assertEquals("[attach, stop, detach]", presenter.calls.toString());
    }

    /**
     * Builds its three pages in code rather than from a menu resource, which is why initMenuRes,
     * the tint and the text colour all return 0.
     */
    public static class Tabs extends BaseBottomNavActivity {
        /**
         * Positions passed to onItemSelected, in the order the selections happened.
         */
        final List<Integer> selected = new ArrayList<>();

        {
            // An instance initializer runs before onCreate, so the flag is already false when the
            // base class sets up the pager; the test confirms it by the pager refusing a touch.
            isCanScroll = false;
        }

        @Override
        protected void initFragments() {
            BottomNavigationViewEx nav = findViewById(R.id.bnv_nav);
            for (int i = 0; i < 3; i++) {
                // Item ids are 100 + i, so page 1 has id 101, the value expected after the pager
                // is moved to page 1.
                nav.getMenu().add(0, 100 + i, i, "页" + i);
                fragments.add(new Fragment());
                titles.add("页" + i);
            }
        }

        @Override
        protected int initMenuRes() {
            return 0;
        }

        @Override
        protected int getItemIconTintList() {
            return 0;
        }

        @Override
        protected int getItemTextColor() {
            return 0;
        }

        @Override
        protected void onItemSelected(int position) {
            selected.add(position);
        }

        @Override
        protected boolean getUseEventBus() {
            return false;
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void theBottomNavActivitySwitchesPagesAndShowsBadges() {
        Tabs tabs = Robolectric.setupActivity(Tabs.class);
        BottomNavigationViewEx nav = tabs.findViewById(R.id.bnv_nav);
        ViewPager pager = tabs.findViewById(R.id.vp_pager);
        nav.getBottomNavigationItemView(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Moving the pager directly must also move the navigation selection, so page and tab stay
        // linked in both directions; selected gets one entry per change, giving [2, 1].
        pager.setCurrentItem(1);
        assertEquals(101, nav.getSelectedItemId());
        assertEquals("[2, 1]", tabs.selected.toString());
        long now = SystemClock.uptimeMillis();
        // A plain ACTION_DOWN at (10, 10) is not consumed because scrolling was turned off in the
        // initializer.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        tabs.setBadgeAt(1, 5);
        ViewGroup item = nav.getBottomNavigationItemView(1);
        // The badge is expected as the last child added to the item view.
        TextView badge = (TextView) item.getChildAt(item.getChildCount() - 1);
        assertTrue(badge instanceof QBadgeView);
        assertEquals("5", badge.getText().toString());
        // A count of 0 hides the badge rather than showing "0".
        tabs.setBadgeAt(1, 0);
        assertEquals(View.GONE, badge.getVisibility());

        tabs.initBiggerIcon(40);
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED, nav.getLabelVisibilityMode());
        // Sizes are compared in pixels through dp2px, so the checks hold at any screen density.
        assertEquals(BottomNavigationViewEx.dp2px(tabs, 40), nav.getItemIconSize());
        assertEquals(BottomNavigationViewEx.dp2px(tabs, 56), ((View) item.getParent()).getLayoutParams().height);
    }

    /**
     * Asks for a toolbar and uses a plain content layout, so the test can see how the base class
     * wraps the content under the toolbar.
     */
    public static class Titled extends BaseActivity {
        int rightClicks;

        @Override
        public boolean getUseToolbar() {
            return true;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.include_empty_view;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void setListener() {
        }

        @Override
        protected boolean getUseEventBus() {
            return false;
        }

        @Override
        public void toolBarRightClick() {
            rightClicks++;
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void aToolbarActivityWrapsItsLayoutAndGetsTheToolbarClicks() {
        Titled titled = Robolectric.setupActivity(Titled.class);
        ViewGroup root = titled.findViewById(R.id.ll_base_root);
        // The toolbar is the first child of the base root, and the subclass layout comes after it.
        assertEquals(R.id.tb_toolbar, root.getChildAt(0).getId());
        assertTrue(titled.findViewById(R.id.tv_emptyMessage) != null);
        titled.findViewById(R.id.tv_toolbar_right).performClick();
        assertEquals(1, titled.rightClicks);
        // The left toolbar view finishes the activity, while the right one is routed to
        // toolBarRightClick.
        titled.findViewById(R.id.tv_toolbar_left).performClick();
        assertTrue(titled.isFinishing());
    }
}
