/*
 * Pages through pending stock records from the server and opens a record's detail screen when it
 * is tapped. initData sends the request through HttpConfig.getServerResult, and the reply comes
 * back as a BaseEvent that onEvent handles by event type. page starts at 1, and each load-more
 * adds the next page to recordBeans. recordType sets both the mIdentifier parameter and the item
 * layout. In search mode the fragment sends no requests itself, turns off refresh and load-more,
 * and replaces its list with each findJxcStayListServer result it receives.
 */
package com.caltario.vaccine.management.ui.stock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.adpater.TransactionRecordAdapter;
import com.caltario.vaccine.management.bean.StockInBean;
import com.caltario.vaccine.management.ui.TransactionRecordInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private SmartRefreshLayout srlRefresh;

    /**
     * The adapter holds this instance, so results are added to it in place.
     */
    private List<StockInBean> recordBeans = new ArrayList<>();


    private TransactionRecordAdapter recordAdapter;

    /**
     * 1-based page number, sent as "first". A refresh resets it to 1 and each load-more adds 1.
     */
    private int page = 1;

    /**
     * Read with getInt, so it is 0 when the arguments lack "recordType".
     */
    private int recordType;

    //是否搜索
    private boolean isSearch;

    public static StockListFragment newInstance(Bundle bundle) {
        StockListFragment fragment = new StockListFragment();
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
            recordType = bundle.getInt("recordType");
            isSearch = bundle.getBoolean("isSearch", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_out;
    }

    @Override
    protected void initView() {
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_smartRefresh);
        srlRefresh.setEnableRefresh(true);
        srlRefresh.setEnableLoadMore(true);
        // Search mode turns off both gestures after they were turned on, because paging here would
        // call initData, and initData does nothing in search mode.
        if (isSearch) {
            srlRefresh.setEnableRefresh(false);
            srlRefresh.setEnableLoadMore(false);
        }
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);

        //设置列表适配器
        int layoutRes = R.layout.item_vaccine_shipping_receipt;
        switch (recordType) {
            case 0:
            case 1:
                layoutRes = R.layout.item_vaccine_shipping_receipt;
                break;
            case 2:
                layoutRes = R.layout.item_vaccine_transfer_receipt;
                break;
            case 3:
                layoutRes = R.layout.item_vaccine_transfer_receipt;
                break;
            case 4:
                layoutRes = R.layout.item_vaccine_stock_check;
                break;
        }
        recordAdapter = new TransactionRecordAdapter(layoutRes, recordBeans, recordType);
        PublicUtils.setEmptyView(thisActivity, R.drawable.ic_empty_data, getString(R.string.text_empty_data), recordAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(recordAdapter);
    }

    @Override
    public void setListener() {
        super.setListener();
        recordAdapter.setOnItemClickListener(this);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the page and the list makes the reply become the whole list instead of
                // being added after the old items.
                page = 1;
                recordBeans.clear();
                recordAdapter.notifyDataSetChanged();
                initData();
            }
        });
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with page 1 already shown, this requests page 2, and onEvent adds
                // it after the first.
                page++;
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // In search mode the host activity sends the query, and this fragment only handles the
        // reply.
        if (isSearch) {
            return;
        }
        RequestParams params = HttpConfig.getRequestParams();
        params.putParam("mIdentifier", String.valueOf(recordType));
        params.putParam("unitCode", HttpConfig.getLoginModel().getUnitCode());
        params.putParam("first", String.valueOf(page));
        params.putParam("pageSize", HttpConfig.DEF_PAGE_SIZE);
        // The path doubles as the event type that onEvent matches when the reply arrives.
        HttpConfig.getServerResult("combine/findJxcStayListServer", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        switch (event.getmEventType()) {
            case "combine/findJxcStayListServer":
                // Both indicators are stopped on every reply, whether it succeeded or failed.
                srlRefresh.finishLoadMore();
                srlRefresh.finishRefresh();
                // On result "00" with a non-empty message, the message is parsed as JSON whose
                // "list" field holds the records.
                if ("00".equals(event.getmResult()) && !TextUtils.isEmpty(event.getmMessage())) {
                    JSONObject jsonObject = JSON.parseObject(event.getmMessage());
                    // A search result replaces the previous one. In normal mode pages are added to
                    // the list.
                    if (isSearch) {
                        recordBeans.clear();
                    }
                    List<StockInBean> beanList = JSON.parseArray(jsonObject.getString("list"), StockInBean.class);
                    if (!EmptyUtils.isListEmpty(beanList)) {
                        recordBeans.addAll(beanList);
                    } else {
                        if (isSearch) {
                            ToastUtil.showShort("未查询到数据");
                        }
                    }
                    recordAdapter.notifyDataSetChanged();
                } else if (!"00".equals(event.getmResult()) && !TextUtils.isEmpty(event.getmMessage())) {
                    ToastUtil.showShort(event.getmMessage());
                }
                break;
            case "EventRefreshData":
                // Starting the refresh animation goes through the refresh listener, which reloads
                // from page 1.
                srlRefresh.autoRefresh();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This is the fragment's own arguments bundle, so the keys put here also stay in its
        // arguments. With no arguments, a tap does nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            StockInBean bean = recordBeans.get(position);
            // The record's salMode goes under "InType", and isFinish is always false because this
            // list holds pending records.
            bundle.putInt("InType", bean.getSalMode());
            bundle.putSerializable("recordDate", bean);
            bundle.putBoolean("isFinish", false);
            // The request code that StockInVaccineCheckFragment checks in onActivityResult.
            gotoActivity(TransactionRecordInfoActivity.class, bundle, ConstUtils.REQUEST_BASE_CODE);
        }
    }
}
