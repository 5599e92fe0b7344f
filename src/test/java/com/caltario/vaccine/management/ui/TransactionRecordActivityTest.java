/*
 * Opens the transaction record screen for record type 0 against the stub backend and checks its
 * pending and finished list fragments and the search screen it opens. rows() reads a fragment's
 * adapter data and page() finds a fragment by class, so tests can poll each list until the
 * asynchronous loads settle. Lifecycle calls are made by hand when the search screen covers the
 * record screen and again when it closes.
 */
package com.caltario.vaccine.management.ui;

import static com.caltario.immunology.common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.immunology.common.TestSupport;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.StockInBean;
import com.caltario.vaccine.management.ui.stock.StockFinishFragment;
import com.caltario.vaccine.management.ui.stock.StockListFragment;
import com.caltario.vaccine.management.ui.stock.StockListSearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * A function's pending and finished records load, refresh and page; search finds them.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionRecordActivityTest {
    private BackendServer backend;
    /**
     * Kept so the search test can pause, stop and restart the record screen in step with the
     * search screen.
     */
    private ActivityController<TransactionRecordActivity> controller;
    private TransactionRecordActivity records;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.logIn("admin");
        controller = Robolectric.buildActivity(TransactionRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class).putExtra("recordType", 0)).setup();
        records = controller.get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Public and static, so it can be used without an instance; the generic cast is unchecked, so
     * only the raw BaseQuickAdapter type is checked at run time.
     */
    @SuppressWarnings("unchecked")
    public static List<StockInBean> rows(Fragment list) {
        return ((BaseQuickAdapter<StockInBean, ?>) ((RecyclerView) list.getView().findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    /**
     * Matches the exact class, so subclasses are not found; no match fails the test with the class
     * name.
     */
    private Fragment page(Class<?> kind) {
        for (Fragment fragment : records.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == kind) {
                return fragment;
            }
        }
        throw new AssertionError(kind.getSimpleName());
    }

    @Test
    public void pendingAndFinishedRecordsLoadRefreshAndPage() {
        Fragment pending = page(StockListFragment.class);
        waitUntil(() -> rows(pending).size() == 1);
        assertEquals("FH20261201001", rows(pending).get(0).getSalCode());

        Fragment finished = page(StockFinishFragment.class);
        // The first finished page holds 15 rows; loading more adds the one remaining record, 16 in
        // all.
        waitUntil(() -> rows(finished).size() == 15);
        SmartRefreshLayout refresh = finished.getView().findViewById(R.id.srl_smartRefresh);
        refresh.autoLoadMore();
        waitUntil(() -> rows(finished).size() == 16);
        assertEquals("FH20261101001", rows(finished).get(15).getSalCode());
        // Advances the clock two seconds so the load-more has finished before the next calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // autoLoadMore now returns false, so no further page is requested, while autoRefresh
        // starts a reload of the first page, bringing the list back to 15 rows with a different
        // record first.
        assertFalse(refresh.autoLoadMore());
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> rows(finished).size() == 15);
        assertEquals("FH20261116001", rows(finished).get(0).getSalCode());
    }

    @Test
    public void searchFindsWhatIsTypedOrShowsTheEmptyViewAndLeavesTheListAsItWas() {
        Fragment pending = page(StockListFragment.class);
        waitUntil(() -> rows(pending).size() == 1);
        records.findViewById(R.id.ll_right).performClick();
        // Main is paused before the search screen is built and stopped after, the order Android
        // uses when one activity covers another.
        controller.pause();
        ActivityController<StockListSearchActivity> searchController =
                Robolectric.buildActivity(StockListSearchActivity.class, shadowOf(records).getNextStartedActivity()).setup();
        controller.stop();
        StockListSearchActivity search = searchController.get();
        // Search results live in a fragment in fl_frame and are read with the same rows() helper.
        Fragment results = search.getSupportFragmentManager().findFragmentById(R.id.fl_frame);
        EditText text = search.findViewById(R.id.et_search);
        text.setText("示范区");
        // Simulates the keyboard's search key, which runs the query for the typed text.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(results).size() == 1);

        text.setText("ZZ");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(results).isEmpty());
        assertEquals("未查询到数据", ShadowToast.getTextOfLatestToast());
        RecyclerView list = results.getView().findViewById(R.id.rv_list);
        // With no results the list holds one child, the empty view showing its message.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(search.getString(R.string.text_empty_data), ((TextView) list.getChildAt(0).findViewById(R.id.tv_emptyMessage)).getText().toString());

        // Closing search replays Android's order; the pending list must still hold its single row
        // afterwards.
        searchController.pause();
        controller.restart().resume();
        searchController.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(pending).size());
    }
}
