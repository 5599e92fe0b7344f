/*
 * Paged list of the unit's equipment, loaded through the "findCoolEquServer" endpoint and filled
 * from the matching BaseEvent in onEvent. page and equipmentBeans are the shared state.
 * Pull-to-refresh resets page to 1 and clears the list, load-more increments page, and both then
 * call initData. Each successful reply is appended. Tapping a row whose equState is not "1" shows
 * a yes/no prompt through the host activity.
 */
package com.caltario.coldchain.ui.device;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.coldchain.R;
import com.caltario.coldchain.adapter.EquipmentAdapter;
import com.caltario.coldchain.bean.UnitEquipmentBean;
import com.caltario.coldchain.util.JsonUtil;
import com.caltario.immunology.common.config.HttpConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class EquipmentFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private SmartRefreshLayout srlSmartRefresh;
    private RecyclerView rvListView;

    private EquipmentAdapter recordAdapter;
    /**
     * Backing list shared with the adapter; between refreshes it only grows.
     */
    private List<UnitEquipmentBean> equipmentBeans = new ArrayList<>();
    /**
     * 1-based page number sent as "first". Example: a refresh sets it to 1, and two load-mores
     * then request pages 2 and 3.
     */
    private int page = 1;

    public static EquipmentFragment newInstance() {
        return new EquipmentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cold_chain_equipment;
    }

    @Override
    protected void initView() {
        srlSmartRefresh = (SmartRefreshLayout) findViewById(R.id.srl_smartRefresh);
        rvListView = (RecyclerView) findViewById(R.id.rv_list);

        srlSmartRefresh.setEnableRefresh(true);
        // Both pull gestures are enabled here, and their listeners are attached in setListener.
        srlSmartRefresh.setEnableLoadMore(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvListView.setLayoutManager(layoutManager);

        recordAdapter = new EquipmentAdapter(equipmentBeans);
        rvListView.setAdapter(recordAdapter);
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if ("findCoolEquServer".equals(event.getmEventType())) {
            // Both indicators are stopped because the same reply answers either a refresh or a
            // load-more.
            srlSmartRefresh.finishRefresh();
            srlSmartRefresh.finishLoadMore();
            if ("00".equals(event.getmResult())) {
                // Appends rather than replaces; a refresh has already cleared the list, so page 1
                // starts it afresh.
                equipmentBeans.addAll(JsonUtil.toList(event.getmMessage(), UnitEquipmentBean.class));
                recordAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShort(event.getmMessage());
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        recordAdapter.setOnItemClickListener(this);

        srlSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Clearing and notifying before the request removes old rows right away instead of
                // waiting for the reply.
                equipmentBeans.clear();
                recordAdapter.notifyDataSetChanged();
                initData();
            }
        });

        srlSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so that initData sends the next page.
                page++;
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // Asks for one page of the unit's equipment, using page and the shared default page size.
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("unitCode", HttpConfig.getLoginModel().getUnitCode());
        requestParams.putParam("first", page);
        requestParams.putParam("pageSize", HttpConfig.DEF_PAGE_SIZE);
        HttpConfig.getServerResult("findCoolEquServer", requestParams);
    }

    private void submitData() {
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("equCode", HttpConfig.getLoginModel().getUnitCode());
        requestParams.putParam("equState", HttpConfig.getLoginModel().getUnitCode());
        HttpConfig.getServerResult("updateCoolEquServer", requestParams);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows whose equState is "1" ignore taps; any other state, including null, gets the
        // prompt.
        if (!"1".equals(equipmentBeans.get(position).getEquState())) {
            thisActivity.showYesNoDialog(getString(R.string.message_prompt), "是否恢复正常状态", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, null);
        }
    }
}
