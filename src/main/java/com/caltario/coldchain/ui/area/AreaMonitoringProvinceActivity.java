/*
 * Shows a refreshable list of area cold-chain summaries for the logged-in user's zone and sends
 * taps on a row to deeper screens. initFirst reads the zone code from the login model and the
 * level selector from the intent. initView builds the RecyclerView over the shared datas list, and
 * setListener attaches the handlers and sends the first request. The HTTP reply comes back as an
 * EventBus event on the main thread, and onEvent replaces datas with the parsed rows and redraws
 * the list.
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
import com.caltario.coldchain.adapter.AreaMonitorProvinceAdapter;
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

@Route(path = "/Cold/AreaMonitoringProvinceActivity")
public class AreaMonitoringProvinceActivity extends MyBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    public static String KEY ="areaMonitoringProvinceActivity";
    /**
     * Extra read in initFirst. When it is absent or 0, requests use level 1002; any other value
     * switches them to 1003 and makes every row open the unit screen.
     */
    public static String TYPE_KEY ="TYPE";
    private int type=0;
    private SmartRefreshLayout srlSmartRefresh;
    long zoneCode;
    /**
     * Created in initFirst and handed to the adapter in initView, so it must exist before the view
     * is built. Later updates change this same list in place rather than replacing it, which keeps
     * the adapter bound to it.
     */
    private List<AreaMonitoringProvinceBean> datas;
    private AreaMonitorProvinceAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cold_chain_list_province;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        datas=new ArrayList<>();
        // Every request this screen sends uses this zone, taken from the login model.
        zoneCode = HttpConfig.getLoginModel().getZoneGb();
        LogHelper.e(tag,"zoneCode=="+zoneCode);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // getInt returns 0 when the key is missing, which matches the default.
            type=bundle.getInt(TYPE_KEY);
        }
    }

    @Override
    protected void initView() {
        TextView titleBackText = findViewById(R.id.tv_title);
        titleBackText.setText(R.string.text_cold_chain_area_monitoring);
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        srlSmartRefresh = findViewById(R.id.srl_smartRefresh);
        RecyclerView rvList = findViewById(R.id.rv_list);
        srlSmartRefresh.setEnableRefresh(true);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Gaps of 10 dp between rows, converted to pixels for the screen density.
        rvList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, DpUtil.dip2px(this, 10), R.color.keyboard_transparent));
        adapter=new AreaMonitorProvinceAdapter(datas);
        PublicUtils.setEmptyView(this, R.drawable.ic_empty_data, getString(R.string.text_empty_data),adapter);
        rvList.setAdapter(adapter);
    }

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
        // The first load is sent here, after the refresh and item listeners are attached.
        // Pull-to-refresh reruns the same request.
        initData();
    }

    private void initData(){
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("zoneCode",String.valueOf(zoneCode));
        // Only the zone level depends on type. For example, type 0 asks for 1002, and type 2 asks
        // for 1003.
        if(type==0){
            requestParams.putParam("zoneLevel",1002);
        }else{
            requestParams.putParam("zoneLevel",1003);
        }
        HttpConfig.getServerResult("llCombineService/findAreaCoolinfoServer",requestParams);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Filtered by suffix because replies to all requests come through this one subscriber.
        // Other event types get only the base handling.
        if (event.getmEventType().endsWith("llCombineService/findAreaCoolinfoServer")) {
            LogHelper.e(tag,"onEvent=="+event.getmMessage());
            // Stopped before the result is checked, so the spinner ends on success and on failure
            // alike.
            srlSmartRefresh.finishRefresh();
            // "00" marks success, and the message then holds the JSON array. Otherwise the message
            // is the text shown in the toast, and the old rows stay.
            if("00".equals(event.getmResult())){
                datas.clear();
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
        // After this point, replies that EventBus posts are no longer delivered to onEvent.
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
        // Row 0, or any row when type is nonzero, opens the unit list. Other rows under type 0
        // open the second-level list. Example: with type 0, tapping position 3 sends the whole
        // bean to AreaMonitoringSecondActivity, while position 0 goes straight to the units.
        if(position==0||type!=0) {
            LogHelper.e(tag," goto AreaMonitoringUnitActivity");
            // The title is the zone name followed by the unit count and the 家 suffix in
            // parentheses. For example, name A with count 12 gives A(12家).
            bundle.putString(AreaMonitoringUnitActivity.ZONE_NAME, MessageFormat.format("{0}({1}家)",datas.get(position).getZoneName(),datas.get(position).getUnitNum()));
            bundle.putLong(AreaMonitoringUnitActivity.ZONE_CODE, datas.get(position).getZoneCode());
            gotoActivity(AreaMonitoringUnitActivity.class,bundle);
        }else{
            LogHelper.e(tag,"i=="+position);
            LogHelper.e(tag,"type=="+type);
            // The whole row bean is passed, so the next screen can take both its title and its
            // zone code from it.
            bundle.putSerializable(AreaMonitoringSecondActivity.KEY,datas.get(position));
            gotoActivity(AreaMonitoringSecondActivity.class,bundle);
        }
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }
}
