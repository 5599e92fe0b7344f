/*
 * Shows a paged list of cold-chain warning records for the logged-in unit, with a to-do tab and a
 * done tab. Setup, pull-to-refresh, a tab change and any update-result event all reset the page to
 * 1, clear the list and call initData, while load-more increments the page and calls initData.
 * initData only sends a request; its result is handled in onEvent when a BaseEvent with the same
 * type string arrives on the main thread, and onEvent appends the parsed records. Tapping a row
 * either asks to mark an instant warning as handled, whose update event then reloads the list, or
 * opens NoticeInfoActivity with the record.
 */
package com.caltario.coldchain.ui.notice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.coldchain.R;
import com.caltario.coldchain.adapter.WarnRecodeAdapter;
import com.caltario.coldchain.bean.WarnRecodeBean;
import com.caltario.coldchain.ui.divider.DividerItemDecoration;
import com.caltario.coldchain.util.DpUtil;
import com.caltario.coldchain.util.JsonUtil;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.util.PublicUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 冷链预警list
 */
@Route(path = "/Cold/ColdChainNoticeListActivity")
public class ColdChainNoticeListActivity extends MyBaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @Override
    protected boolean getUseEventBus() {
        return true;
    }
    /**
     * Backing list shared with the adapter, which is built over this same list, so every change is
     * a clear or addAll followed by notifyDataSetChanged; onItemClick indexes into it by adapter
     * position.
     */
    private List<WarnRecodeBean> recodeBeans = new ArrayList<>();
    private WarnRecodeAdapter recodeAdapter;
    private SmartRefreshLayout srlSmartRefresh;

    private RadioButton rbBottomTabLeft;
    private RadioButton rbBottomTabRight;
    /**
     * "1" selects the to-do tab and "2" the done tab; the value is sent as the ifDeal request
     * parameter and also decides in onItemClick what a tap does.
     */
    private String ifDeal = "1";
    /**
     * 1-based page number sent as "first"; load-more raises it before the request, and a failed
     * response lowers it again.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cold_chain_notice_list;
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.text_cold_chain_notice);
        findViewById(R.id.ll_right).setVisibility(View.GONE);

        srlSmartRefresh = findViewById(R.id.srl_smartRefresh);
        RecyclerView rvList = findViewById(R.id.rv_list);
        rbBottomTabLeft = findViewById(R.id.rb_bottomTabLeft);
        rbBottomTabRight = findViewById(R.id.rb_bottomTabRight);

        rbBottomTabLeft.setText(R.string.text_cold_chain_notice_todo);
        rbBottomTabRight.setText(R.string.text_cold_chain_notice_done);

        srlSmartRefresh.setEnableRefresh(true);
        srlSmartRefresh.setEnableLoadMore(true);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new DividerItemDecoration(this, 1,
                DpUtil.dip2px(this, 1.0F),R.color.keyboard_transparent));
        recodeAdapter = new WarnRecodeAdapter(recodeBeans);
        PublicUtils.setEmptyView(this, R.drawable.ic_empty_data, getString(R.string.text_empty_data), recodeAdapter);
        rvList.setAdapter(recodeAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);

        recodeAdapter.setOnItemClickListener(this);

        //刷新
        srlSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the request means the response rows are appended to an empty
                // list rather than after the old pages.
                page = 1;
                recodeBeans.clear();
                recodeAdapter.notifyDataSetChanged();
                initData();
            }
        });
        //加载
        srlSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // If this page's request fails, onEvent decrements page again, so the next
                // load-more asks for the same page instead of skipping it.
                page++;
                initData();
            }
        });

        // Only the left button is watched, and its checked state alone picks the mode: true gives
        // "1", false gives "2". The listener fires on both checking and unchecking, so every
        // change of this button reloads from page 1.
        rbBottomTabLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ifDeal = "1";
                }else{
                    ifDeal = "2";
                }

                page = 1;
                recodeBeans.clear();
                recodeAdapter.notifyDataSetChanged();
                initData();
            }
        });

        // Initial load: with the defaults above it asks for page 1 of the to-do list.
        page = 1;
        recodeBeans.clear();
        recodeAdapter.notifyDataSetChanged();
        initData();
    }

    /**
     *  获取预警集合
     */
    private void initData(){
        // Example: after two load-mores on the to-do tab the request carries ifDeal "1", first 3
        // and pageSize HttpConfig.DEF_PAGE_SIZE, with the unit code taken from the login model.
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("unitCode",HttpConfig.getLoginModel().getUnitCode());
        requestParams.putParam("ifDeal",ifDeal);
        requestParams.putParam("first",page);
        requestParams.putParam("pageSize",HttpConfig.DEF_PAGE_SIZE);
        HttpConfig.getServerResult("llCombineService/findWarnRecodeServer",requestParams);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event.getmEventType().equals("llCombineService/findWarnRecodeServer")) {
            // Both the refresh and the load-more indicators are finished whatever the outcome,
            // because the response does not say which gesture started the request.
            srlSmartRefresh.finishRefresh();
            srlSmartRefresh.finishLoadMore();

            // "00" is success. Any other result shows the message text as a toast, adds nothing
            // and steps the page back, so the next load asks for it again.
            if ("00".equals(event.getmResult())) {
                // A success whose JSON has no "list" key leaves the list and the page number
                // unchanged.
                JSONObject jsonObject = JSONObject.parseObject(event.getmMessage());
                if (jsonObject.containsKey("list")) {
                    recodeBeans.addAll(JsonUtil.toList(jsonObject.getString("list"), WarnRecodeBean.class));
                    recodeAdapter.notifyDataSetChanged();
                }
            }else{
                ToastUtil.showShort(event.getmMessage());
                // The check keeps page at 1 or more when the first page fails.
                if (page > 1) {
                    page--;
                }
            }
        }

        // Any update-result event reaching this subscriber, success or failure, reloads from page
        // 1, so a record marked as handled drops out of the to-do list.
        if (event.getmEventType().equals("llCombineService/updateWarnRecodeServer")) {
            page = 1;
            recodeBeans.clear();
            recodeAdapter.notifyDataSetChanged();
            initData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Decision by tab and warn type prefix: to-do with a type starting "1" (for example "101")
        // opens the confirm dialog; to-do with any other type (for example "401") opens the detail
        // screen; done with a "1" prefix does nothing; done with any other type opens the detail
        // screen.
        if ("1".equals(ifDeal)){
            //待处置，点击后弹出提示是否将该预警设立为已处置
            if (recodeBeans.get(position).getWarnType().startsWith("1")){
                //即时预警
                showDeal(recodeBeans.get(position).getGUID());
            }else{
                //非即时预警
                Bundle bundle = new Bundle();
                // The whole record is passed as a Serializable under the key NoticeInfoActivity
                // reads in initFirst.
                bundle.putSerializable(NoticeInfoActivity.WARN_RECODE_BEAN_KEY,recodeBeans.get(position));
                gotoActivity(NoticeInfoActivity.class,bundle);
            }
        }else {
            //已处置，点击后查看预警内容（即时预警不跳转）
            if (!recodeBeans.get(position).getWarnType().startsWith("1")){
                //非即时预警
                Bundle bundle = new Bundle();
                bundle.putSerializable(NoticeInfoActivity.WARN_RECODE_BEAN_KEY,recodeBeans.get(position));
                gotoActivity(NoticeInfoActivity.class,bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            // Back simply closes the screen; no other view id is handled here.
            finish();
        }
    }

    /**
     * 是否将该预警设立为已处置
     */
    private void showDeal(final String guid){
        // Only the confirm button gets a listener; the second listener is null. The guid is
        // captured as a final argument, so the callback uses the tapped record's id even if the
        // list is reloaded while the dialog is open.
        showYesNoDialog("提示", "是否将该预警设置为已处置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitData(guid);
            }
        },null);
    }

    /**
     *  处置预警
     */
    private void submitData(String guid){
        // Sends only the record's guid; the result comes back as an updateWarnRecodeServer event,
        // which onEvent turns into a full reload.
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("guid",guid);
        HttpConfig.getServerResult("llCombineService/updateWarnRecodeServer",requestParams);
    }
}
