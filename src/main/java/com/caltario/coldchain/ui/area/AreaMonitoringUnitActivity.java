/*
 * Shows the units of one zone as an expandable list whose children are monitoring points, and
 * opens a detail screen for a tapped point. The zone code and title arrive as extras from either
 * list screen. Each load clears datas and then sends the request. onEvent appends the parsed
 * units, redraws the list, and shows the empty view itself when nothing came back. Points are
 * routed by monitor type to the vehicle or fixed-point detail screen.
 */
package com.caltario.coldchain.ui.area;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.log.LogHelper;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.StringUtils;
import com.caltario.coldchain.R;
import com.caltario.coldchain.adapter.AreaMonitorUnitPointAdapter;
import com.caltario.coldchain.bean.AreaMonitoringUnitBean;
import com.caltario.coldchain.bean.ColdChainMonitoringBean;
import com.caltario.coldchain.ui.ColdChainCarInfoActivity;
import com.caltario.coldchain.ui.ColdChainMonitoringInfoActivity;
import com.caltario.coldchain.util.JsonUtil;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/Cold/AreaMonitoringUnitActivity")
public class AreaMonitoringUnitActivity extends MyBaseActivity {
    /**
     * Keys shared with both list screens, which fill them before starting this activity.
     */
    public static final String ZONE_CODE ="ZONE_CODE";
    public static final String ZONE_NAME ="ZONE_NAME";
    String zoneName;
    private SmartRefreshLayout srlSmartRefresh;
    /**
     * Stays 0 when no extras are given, since getLong also returns 0 for a missing key.
     */
    long zoneCode;
    private List<AreaMonitoringUnitBean> datas;
    private ExpandableListView elvListView;
    private AreaMonitorUnitPointAdapter adapter;
    /**
     * Shown and hidden by hand in onEvent, because the expandable list is given no empty view.
     */
    private View emptyview;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cold_chain_list_unit;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        datas=new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            zoneCode=bundle.getLong(ZONE_CODE);
            zoneName=bundle.getString(ZONE_NAME);
            LogHelper.e(tag,"zoneCode=="+zoneCode);
        }
    }

    @Override
    protected void initView() {
        TextView titleBackText = findViewById(R.id.tv_title);
        // A null or empty name keeps the layout's own title.
        if(!StringUtils.isEmpty(zoneName)) {
            titleBackText.setText(zoneName);
        }
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        emptyview=findViewById(R.id.icd_emptyview);
        srlSmartRefresh = findViewById(R.id.srl_smartRefresh);
        elvListView = findViewById(R.id.elv_list_unit);
        srlSmartRefresh.setEnableRefresh(true);
        adapter=new AreaMonitorUnitPointAdapter(this,datas);
        elvListView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        elvListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                Bundle bundle=new Bundle();
                ColdChainMonitoringBean point= datas.get(i).getPoints().get(i1);
                // monitor type 1 is a vehicle, everything else a fixed point
                if(datas.get(i).getPoints().get(i1).getMonitorType()==1){
                    // Both branches pass the point under the same key; only the target screen
                    // differs.
                    bundle.putSerializable("coldChainMonitoringBean",point);
                    gotoActivity(ColdChainCarInfoActivity.class,bundle);
                }else{
                    bundle.putSerializable("coldChainMonitoringBean",point);
                    gotoActivity(ColdChainMonitoringInfoActivity.class,bundle);
                }
                // Returning true tells the list that the click was handled.
                return true;
            }
        });
        srlSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing here is required because onEvent appends rather than replaces. Without
                // it, each refresh would duplicate every unit.
                datas.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });
        // The same clear runs before the first load, so the first reply starts from an empty list.
        datas.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    private void initData() {
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("zoneCode", String.valueOf(zoneCode));
        HttpConfig.getServerResult("llCombineService/findUnitCoolinfoServer", requestParams);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event.getmEventType().endsWith("llCombineService/findUnitCoolinfoServer")) {
            srlSmartRefresh.finishRefresh();
            if ("00".equals(event.getmResult())) {
                // Appended, not replaced, so this relies on the list being cleared before each
                // request.
                datas.addAll(JsonUtil.toList(event.getmMessage(),AreaMonitoringUnitBean.class));
                adapter.notifyDataSetChanged();
                // Checked after appending: zero units shows the empty view, and one or more hides
                // it. On a failed reply the list stays cleared and the empty view keeps its
                // previous state.
                if(datas.size()>0){
                    emptyview.setVisibility(View.GONE);
                }else {
                    emptyview.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.showShort(event.getmMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }
}
