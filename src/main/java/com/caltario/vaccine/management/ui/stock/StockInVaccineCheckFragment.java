/*
 * Lists the coded items of a stock-in record and lets the user change each item's warehouse. The
 * record arrives as a StockInBean event on the event bus; dataChange stores it and initData copies
 * its bean list into itemBeans, which the adapter displays. The warehouse choices come from a
 * database query in initView, limited to the storage codes of the logged-in user. Picking a
 * warehouse, a CheckDataChangeEvent, or an OK result for REQUEST_BASE_CODE each redraws the list
 * and sets the change flag on the host TransactionRecordInfoActivity.
 */
package com.caltario.vaccine.management.ui.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.caltario.baselibrary.base.adapter.recyclerview.RecycleViewDivider;
import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.db.StorageListTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.adpater.IItemClickListener;
import com.caltario.vaccine.management.adpater.VaccineStockInCheckAdapter;
import com.caltario.vaccine.management.bean.ElecCodeBean;
import com.caltario.vaccine.management.bean.StockInBean;
import com.caltario.vaccine.management.event.CheckDataChangeEvent;
import com.caltario.vaccine.management.ui.TransactionRecordInfoActivity;
import com.caltario.vaccine.management.ui.VaccineInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockInVaccineCheckFragment extends BaseFragment {

    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<ElecCodeBean> itemBeans = new ArrayList<>();

    private VaccineStockInCheckAdapter vaccineCheckItemAdapter;

    /**
     * Set only by dataChange; while it is null, initData returns without touching the list.
     */
    private StockInBean mStockInInfoBean;

    /**
     * Read from the arguments, false when absent, and passed to the adapter in initView.
     */
    private boolean isFinish;

    /**
     * Warehouses offered by the picker; the picker's options1 index points into this list.
     */
    private List<StorageListTable> listTables;

    public static StockInVaccineCheckFragment newInstance(Bundle bundle) {
        StockInVaccineCheckFragment fragment = new StockInVaccineCheckFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFinish = bundle.getBoolean("isFinish", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_check;
    }

    @Override
    protected void initView() {
        // An empty storage string leaves the condition empty. Otherwise, a storage string of
        // "A01,A02" becomes the condition storageCode in ('A01','A02').
        String warehouseCode = "";
        if (!TextUtils.isEmpty(HttpConfig.getLoginModel().getStorageString())) {
            String tableWarehouseCode = HttpConfig.getLoginModel().getStorageString().replaceAll(",", "','");
            warehouseCode = "storageCode" + " in ('" + tableWarehouseCode + "')";
        }
        this.listTables = DbManagerFactory.getDBManagerImpl().queryList(StorageListTable.class, warehouseCode);

        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);

        //设置列表适配器
        vaccineCheckItemAdapter = new VaccineStockInCheckAdapter(itemBeans);
        PublicUtils.setEmptyView(thisActivity, R.drawable.ic_empty_data, getString(R.string.text_empty_data), vaccineCheckItemAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.addItemDecoration(new RecycleViewDivider(thisActivity, LinearLayoutManager.VERTICAL, (int) Utils.context.getResources().getDimension(R.dimen.appSpacing), ContextCompat.getColor(Utils.context, R.color.keyboard_transparent)));
        rvList.setAdapter(vaccineCheckItemAdapter);

        // The finish flag is handed to the adapter after it is attached, before any data arrives.
        vaccineCheckItemAdapter.setFinish(isFinish);
    }

    @Override
    protected void initData() {
        if (mStockInInfoBean == null) {
            return;
        }
        // Clearing first means a repeated StockInBean event replaces the items instead of adding
        // them twice.
        itemBeans.clear();
        if (!EmptyUtils.isListEmpty(mStockInInfoBean.getBeanList())) {
            itemBeans.addAll(mStockInInfoBean.getBeanList());
        }
        vaccineCheckItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        super.setListener();
        vaccineCheckItemAdapter.setItemClickListener(new IItemClickListener() {
            @Override
            public void vaccineInfoClick(int position) {
                // The position comes from the adapter and indexes itemBeans, which mirrors the
                // record's bean list.
                ElecCodeBean vaccineItemBean = itemBeans.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("vaccineString", vaccineItemBean);
                gotoActivity(VaccineInfoActivity.class, bundle);
            }
        });

        //设置仓库
        vaccineCheckItemAdapter.setWarehouseClick(new VaccineStockInCheckAdapter.IWarehouseClick() {
            @Override
            public void warehouseClick(final int position) {
                // position is final so the picker callback can use it later. The item's current
                // storage name is passed to the picker together with the warehouse list.
                PublicUtils.showItemPicker(thisActivity, "选择仓库", itemBeans.get(position).getStorageName(), listTables, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The record's entry gets both the name and the code of the chosen
                        // warehouse. The displayed item only gets the name.
                        mStockInInfoBean.getBeanList().get(position).setStorageName(listTables.get(options1).getStorageName());
                        mStockInInfoBean.getBeanList().get(position).setStorageCode(listTables.get(options1).getStorageCode());
                        itemBeans.get(position).setStorageName(listTables.get(options1).getStorageName());
                        vaccineCheckItemAdapter.notifyDataSetChanged();
                        setChange();
                    }
                });
            }
        });
    }

    /**
     * Casts the host activity, so this fragment must be hosted by TransactionRecordInfoActivity or
     * the cast throws ClassCastException.
     */
    private void setChange() {
        TransactionRecordInfoActivity parentContext = (TransactionRecordInfoActivity) thisActivity;
        parentContext.isDataChange = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChange(StockInBean bean) {
        // Keeps the record so that the warehouse picker can write back into its bean list.
        this.mStockInInfoBean = bean;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkListChange(CheckDataChangeEvent event) {
        // Redraws the existing items and marks the record as changed, without reloading anything.
        vaccineCheckItemAdapter.notifyDataSetChanged();
        setChange();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_BASE_CODE is the request code StockListFragment uses to open the record screen.
        if (requestCode == ConstUtils.REQUEST_BASE_CODE && resultCode == Activity.RESULT_OK) {
            vaccineCheckItemAdapter.notifyDataSetChanged();
            setChange();
        }
    }
}
