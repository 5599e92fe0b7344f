/*
 * Shows the vaccine electronic-code entries carried by a StockInBean in a vertical list and lets
 * the user open the detail screen for any row. The list fills only when a StockInBean arrives over
 * the event bus: dataChange stores the bean and initData copies its entries into itemBeans, the
 * list the adapter was built with, then refreshes the adapter. A CheckDataChangeEvent, or a
 * RESULT_OK reply to REQUEST_BASE_CODE, only redraws the current rows and marks the host
 * activity's data as changed. Tapping a row passes that row's bean to VaccineInfoActivity as a
 * Serializable under "vaccineString".
 */
package com.caltario.vaccine.management.ui.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.caltario.baselibrary.base.adapter.recyclerview.RecycleViewDivider;
import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.adpater.IItemClickListener;
import com.caltario.vaccine.management.adpater.VaccineStockOutCheckAdapter;
import com.caltario.vaccine.management.bean.ElecCodeBean;
import com.caltario.vaccine.management.bean.StockInBean;
import com.caltario.vaccine.management.event.CheckDataChangeEvent;
import com.caltario.vaccine.management.ui.TransactionRecordInfoActivity;
import com.caltario.vaccine.management.ui.VaccineInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出库确认
 */
public class StockOutVaccineCheckFragment extends BaseFragment {
    /**
     * Handed to the adapter in initView; initData clears and refills this same instance and never
     * reassigns it.
     */
    private List<ElecCodeBean> itemBeans = new ArrayList<>();
    private boolean isFinish;
    private VaccineStockOutCheckAdapter vaccineCheckItemAdapter;
    /**
     * Latest bean delivered over the event bus; it stays null until the first one arrives, and
     * while it is null initData does nothing.
     */
    private StockInBean mStockInBean;

    public StockOutVaccineCheckFragment() {
    }

    public static StockOutVaccineCheckFragment newInstance(Bundle bundle) {
        StockOutVaccineCheckFragment fragment = new StockOutVaccineCheckFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false when the key is missing, and the field stays false when the
            // fragment has no arguments at all.
            isFinish = bundle.getBoolean("isFinish", false);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_check;
    }

    @Override
    protected void initView() {
        RecyclerView rv_list = (RecyclerView) findViewById(R.id.rv_list);
        vaccineCheckItemAdapter = new VaccineStockOutCheckAdapter(itemBeans);

        // Attaches the empty-data placeholder to the adapter, so an empty itemBeans shows this
        // drawable and text instead of a blank list.
        PublicUtils.setEmptyView(thisActivity, R.drawable.ic_empty_data, getString(R.string.text_empty_data),
                vaccineCheckItemAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        // Rows are separated by a divider whose height is the appSpacing dimension, drawn in the
        // keyboard_transparent colour.
        rv_list.addItemDecoration(new RecycleViewDivider(thisActivity, LinearLayoutManager.VERTICAL,
                (int) Utils.context.getResources().getDimension(R.dimen.appSpacing),
                ContextCompat.getColor(Utils.context, R.color.keyboard_transparent)));
        rv_list.setAdapter(vaccineCheckItemAdapter);
    }


    @Override
    public void setListener() {
        super.setListener();
        vaccineCheckItemAdapter.setItemClickListener(new IItemClickListener() {
            @Override
            public void vaccineInfoClick(int position) {
                // The click position is used directly as an index into itemBeans, so it has to
                // follow the same order as the list the adapter shows.
                ElecCodeBean elecCodeBean = itemBeans.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("vaccineString", elecCodeBean);
                gotoActivity(VaccineInfoActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        if (mStockInBean == null) return;
        itemBeans.clear();
        // A null or empty bean list leaves itemBeans cleared, so the empty view shows instead of
        // rows from an earlier bean.
        if (!EmptyUtils.isListEmpty(mStockInBean.getBeanList())) {
            itemBeans.addAll(mStockInBean.getBeanList());
        }

        vaccineCheckItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean getUseEventBus() {
        // Returning true opts this fragment into event bus use, which both @Subscribe handlers
        // below depend on.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChange(StockInBean stockInBean) {
        // The handler runs on the main thread, so it can update the adapter directly; each new
        // bean replaces the previous list completely.
        mStockInBean = stockInBean;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkListChange(CheckDataChangeEvent event) {
        // itemBeans is not reloaded here; only the existing rows are rebound before the host is
        // flagged as changed.
        vaccineCheckItemAdapter.notifyDataSetChanged();
        setChange();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code REQUEST_BASE_CODE counts as a change; any other
        // result is ignored.
        if (requestCode == ConstUtils.REQUEST_BASE_CODE && resultCode == Activity.RESULT_OK) {
            vaccineCheckItemAdapter.notifyDataSetChanged();
            setChange();
        }
    }

    /**
     * Flags the host activity as having changed data; the fragment must be hosted by
     * TransactionRecordInfoActivity, or the cast throws ClassCastException.
     */
    private void setChange() {
        ((TransactionRecordInfoActivity) thisActivity).isDataChange = true;
    }
}
