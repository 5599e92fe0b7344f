/*
 * Lists the sub-zones of one zone picked on the province screen and opens the unit list for a
 * tapped row. initFirst takes that zone's bean from the intent, and initView titles the screen
 * from it and binds the adapter to datas. setListener attaches the handlers before sending the
 * first request. Replies come back through onEvent on the main thread, which swaps in the parsed
 * rows. Unlike the province screen, the zone level is fixed at 1003 and every row leads to the
 * same screen.
 */
package com.caltario.coldchain.ui.area;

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
import com.caltario.coldchain.adapter.AreaMonitorSecondAdapter;
import com.caltario.coldchain.bean.AreaMonitoringProvinceBean;
import com.caltario.coldchain.ui.divider.DividerItemDecoration;
import com.caltario.coldchain.util.DpUtil;
import com.caltario.coldchain.util.JsonUtil;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.PublicUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/Cold/AreaMonitoringSecondActivity")
public class AreaMonitoringSecondActivity extends MyBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    public static String KEY ="areaMonitoringSecondActivity";
    private SmartRefreshLayout srlSmartRefresh;
    private List<AreaMonitoringProvinceBean> datas;
    private AreaMonitorSecondAdapter adapter;
    /**
     * Set from the KEY extra in initFirst. initData reads its zone code on every request, so the
     * screen expects this bean to be supplied.
     */
    private  AreaMonitoringProvinceBean  bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cold_chain_list_area_second;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        datas=new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // Cast back to the bean type the province screen stored with putSerializable.
            bean= (AreaMonitoringProvinceBean) bundle.getSerializable(KEY);
        }
    }

    @Override
    protected void initView() {
        TextView titleBackText = findViewById(R.id.tv_title);
        // Without a bean, the title keeps whatever the layout defines.
        if(bean!=null) {
            titleBackText.setText(MessageFormat.format("{0}({1}家)",bean.getZoneName(),bean.getUnitNum()));
        }
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        srlSmartRefresh = findViewById(R.id.srl_smartRefresh);
        RecyclerView rvList = findViewById(R.id.rv_list);
        srlSmartRefresh.setEnableRefresh(true);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Half-dp separators converted to pixels, compared with the 10 dp gaps on the province
        // list.
        rvList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, DpUtil.dip2px(this, 0.5f), R.color.keyboard_transparent));
        adapter=new AreaMonitorSecondAdapter(datas);
        PublicUtils.setEmptyView(this, R.drawable.ic_empty_data, getString(R.string.text_empty_data),adapter);
        rvList.setAdapter(adapter); }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        srlSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        adapter.setOnItemClickListener(this);
        initData();
    }
    private void initData() {
        RequestParams requestParams = HttpConfig.getRequestParams();
        // Asks for the children of the passed zone, not of the login zone.
        requestParams.putParam("zoneCode",String.valueOf(bean.getZoneCode()));
        requestParams.putParam("zoneLevel",1003);
        HttpConfig.getServerResult("llCombineService/findAreaCoolinfoServer",requestParams);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event.getmEventType().endsWith("llCombineService/findAreaCoolinfoServer")) {
            LogHelper.e(tag,"onEvent=="+event.getmMessage());
            // Ends the refresh spinner whether or not the request succeeded.
            srlSmartRefresh.finishRefresh();
            if("00".equals(event.getmResult())){
                datas.clear();
                // Cleared and then refilled in place, so the adapter keeps pointing at the same
                // list. A failed reply leaves the previous rows and only shows the message.
                datas.addAll(JsonUtil.toList(event.getmMessage(),AreaMonitoringProvinceBean.class));
                adapter.notifyDataSetChanged();
            }else{
                ToastUtil.showShort(event.getmMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once unregistered, replies that arrive while the screen is paused no longer reach
        // onEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle =new Bundle();
        // Uses the same title format as the province screen, so B with 5 units gives B(5家). The
        // row's own zone code is passed along with it.
        bundle.putString(AreaMonitoringUnitActivity.ZONE_NAME, MessageFormat.format("{0}({1}家)",datas.get(position).getZoneName(),datas.get(position).getUnitNum()));
        bundle.putLong(AreaMonitoringUnitActivity.ZONE_CODE, datas.get(position).getZoneCode());
        gotoActivity(AreaMonitoringUnitActivity.class,bundle);
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }
}
