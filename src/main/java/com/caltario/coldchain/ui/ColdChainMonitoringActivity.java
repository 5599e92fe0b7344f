/*
 * Lists cold-chain monitoring records for the logged-in unit and opens a detail screen for a
 * tapped record. setListener sends the first request. The reply comes back as a BaseEvent on the
 * main thread through EventBus, which is why getUseEventBus returns true. onEvent replaces
 * monitoringBeans with the parsed reply, recounts the record types for the adapter and redraws the
 * list. Pull-to-refresh repeats the same request.
 */
package com.caltario.coldchain.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.coldchain.R;
import com.caltario.coldchain.adapter.ColdChainMonitorAdapter;
import com.caltario.coldchain.bean.ColdChainMonitoringBean;
import com.caltario.coldchain.util.JsonUtil;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.PublicUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/Cold/ColdChainMonitoringActivity")
public class ColdChainMonitoringActivity extends MyBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Kept as a field so onEvent can stop the refresh animation when the reply arrives.
     */
    private SmartRefreshLayout srlSmartRefresh;

    private ColdChainMonitorAdapter recordAdapter;

    /**
     * Shared list backing the adapter. onEvent replaces its contents in place, so the adapter
     * keeps the same reference.
     */
    private List<ColdChainMonitoringBean> monitoringBeans = new ArrayList<>();

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cold_chain_list;
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.text_cold_chain_monitoring);
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        srlSmartRefresh = findViewById(R.id.srl_smartRefresh);
        RecyclerView rvList = findViewById(R.id.rv_list);
        srlSmartRefresh.setEnableRefresh(true);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recordAdapter = new ColdChainMonitorAdapter(monitoringBeans);
        PublicUtils.setEmptyView(ColdChainMonitoringActivity.this, R.drawable.ic_empty_data, getString(R.string.text_empty_data), recordAdapter);
        rvList.setAdapter(recordAdapter);
    }

    @Override
    protected void setListener() {
        // The back row is routed to this activity's onClick, which finishes the screen.
        findViewById(R.id.ll_back).setOnClickListener(this);

        recordAdapter.setOnItemClickListener(this);

        srlSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        // The first load is sent only after the refresh and item click listeners are registered.
        initData();
    }


    /**
     * Sends the unit code from the login model. The result is not returned here; it is delivered
     * later to onEvent.
     */
    private void initData() {
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("unitCode", HttpConfig.getLoginModel().getUnitCode());
        HttpConfig.getServerResult("llCombineService/findLlDataServer", requestParams);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Events are matched by the end of their type string, so replies to other requests pass
        // through untouched.
        if (event.getmEventType().endsWith("llCombineService/findLlDataServer")) {
            // The refresh animation is stopped before the result is checked, so it also ends on
            // failure.
            srlSmartRefresh.finishRefresh();
            LogHelper.e(tag, "onEvent==" + event.getmMessage());
            // "00" is treated as success. Any other result shows the message text as a toast and
            // leaves the current list unchanged.
            if ("00".equals(event.getmResult())) {
                monitoringBeans.clear();
                monitoringBeans.addAll(JsonUtil.toList(event.getmMessage(), ColdChainMonitoringBean.class));
                // The counts are recomputed before notifyDataSetChanged, so the redraw uses totals
                // that match the new list.
                calculate();
                recordAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShort(event.getmMessage());
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Type 1 records open ColdChainCarInfoActivity and all other types open
        // ColdChainMonitoringInfoActivity. Both receive the whole bean under the same key.
        if (monitoringBeans.get(position).getMonitorType() == 1) {
            bundle.putSerializable("coldChainMonitoringBean", monitoringBeans.get(position));
            gotoActivity(ColdChainCarInfoActivity.class, bundle);
        } else {
            bundle.putSerializable("coldChainMonitoringBean", monitoringBeans.get(position));
            gotoActivity(ColdChainMonitoringInfoActivity.class, bundle);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    /**
     * Counts type-1 records as car and every other type as temp, then hands both counts to the
     * adapter. For example, types 1, 2, 1 and 3 give car 2 and temp 2. An empty list gives 0 and
     * 0.
     */
    private void calculate() {
        int car = 0;
        int temp = 0;
        for (ColdChainMonitoringBean coldChainMonitoringBean : monitoringBeans) {
            if (coldChainMonitoringBean.getMonitorType() == 1) {
                car++;
            } else {
                temp++;
            }
        }
        recordAdapter.setTotal(car, temp);
    }
}
