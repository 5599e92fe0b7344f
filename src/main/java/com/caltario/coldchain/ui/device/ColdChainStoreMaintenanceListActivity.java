/*
 * Lists the cold storage entries of the logged-in user's unit and lets the user change one entry's
 * storage state. Requests go out through HttpConfig.getServerResult and come back as BaseEvent
 * objects whose type equals the endpoint path, so list loads and update results both land in
 * onEvent. A tap stores the row index in position. Rows in state "1" open a bottom sheet whose
 * radio group picks state 2, 3 or 4, and other rows go straight to state 1. deal turns the choice
 * into a state code and a yes/no prompt, and a yes calls updateState, whose success reloads the
 * list.
 */
package com.caltario.coldchain.ui.device;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.coldchain.R;
import com.caltario.coldchain.adapter.StoreMaintenanceAdapter;
import com.caltario.coldchain.bean.StoreMaintenanceBean;
import com.caltario.coldchain.ui.divider.DividerItemDecoration;
import com.caltario.coldchain.util.DpUtil;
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

@Route(path = "/Cold/ColdChainStoreMaintenanceListActivity")
public class ColdChainStoreMaintenanceListActivity extends MyBaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private SmartRefreshLayout smr;
    private StoreMaintenanceAdapter adapter;
    /**
     * Backing list handed to the adapter; it is emptied and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<StoreMaintenanceBean> storeMaintenanceBeans = new ArrayList<>();
    private RadioGroup rg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cold_chain_list_storemaintenance;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.text_cold_chain_warehouse_maintenance);

        findViewById(R.id.ll_right).setVisibility(View.GONE);
        smr = (SmartRefreshLayout) findViewById(R.id.srl_smartRefresh);
        smr.setEnableRefresh(true);

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rv.addItemDecoration(new DividerItemDecoration(this, 1, DpUtil.dip2px(this, 1.0F),
                R.color.keyboard_transparent));
        adapter = new StoreMaintenanceAdapter(storeMaintenanceBeans);

        PublicUtils.setEmptyView(this, R.drawable.ic_empty_data, getString(R.string.text_empty_data), adapter);

        rv.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);

        smr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        adapter.setOnItemClickListener(this);

        // The first load runs once the refresh listener and item clicks are wired, and its reply
        // comes back through onEvent.
        initData();
    }

    /**
     * Loads the whole list for the unit in one request with no page parameter, which is why each
     * successful reply replaces the list.
     */
    private void initData() {
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("unitCode", HttpConfig.getLoginModel().getUnitCode());
        HttpConfig.getServerResult("llCombineService/findCoolStorageServer", requestParams);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event.getmEventType().equals("llCombineService/findCoolStorageServer")) {
            // Stops the refresh indicator for success and failure alike.
            smr.finishRefresh();
            // "00" is the success code: on success the message holds the JSON list, and otherwise
            // it holds text shown as a toast.
            if ("00".equals(event.getmResult())) {
                storeMaintenanceBeans.clear();
                storeMaintenanceBeans.addAll(JsonUtil.toList(event.getmMessage(), StoreMaintenanceBean.class));
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShort(event.getmMessage());
            }
        } else if (event.getmEventType().equals("llCombineService/updateCoolStorageServer")) {
            if ("00".equals(event.getmResult())) {
                // A successful update reloads the whole list so the row shows its new state.
                initData();
            } else {
                ToastUtil.showShort(event.getmMessage());
            }
        }
    }

    /**
     * Index of the last tapped row, -1 until the first tap. updateState reads it only when the
     * prompt is confirmed, so it refers to whatever row sits at that index at that moment.
     */
    int position = -1;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        // Example: a row in state "1" opens the sheet, while a row in state "2" calls deal(1),
        // which offers to switch it back to "1".
        if ("1".equals(storeMaintenanceBeans.get(this.position).getStorageState())) {
            show();
        } else {
            deal(1);
        }
    }

    /**
     * Null until show() first runs; each call to show() replaces it with a new dialog.
     */
    BottomSheetDialog bottomSheetDialog;

    @Override
    public void onClick(View v) {
        // These are separate ifs: each id matches at most one branch, and the sheet ids reach here
        // only from the views that show() wires to this listener.
        if (v.getId() == R.id.ll_back) {
            finish();
        }

        if (v.getId() == R.id.tv_cancel_top) {
            bottomSheetDialog.dismiss();
        }

        if (v.getId() == R.id.tv_confirm_top) {
            // Confirm reads the sheet's radio group through deal(2); the sheet stays open if
            // nothing is checked.
            deal(2);
        }
    }

    private void show() {
        View view = View.inflate(this, R.layout.bottom_dialog, null);
        TextView cancel = view.findViewById(R.id.tv_cancel_top);
        TextView confirm = view.findViewById(R.id.tv_confirm_top);
        rg = (RadioGroup) view.findViewById(R.id.rg_store);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    // press 1 switches back to the storage state; otherwise the state is taken from the bottom dialog's radio group
    private void deal(int press) {
        // True only when press is not 1 and no button of rg is checked, because
        // getCheckedRadioButtonId then returns -1 and no branch matches.
        boolean JudgeNull = false;
        String function = "";
        String str = "";
        // Example: press 2 with rb_in_store checked gives function "3", while press 1 gives "1"
        // without reading rg.
        if (press == 1) {
            function = "1";
            str = "是否改成储存状态";
        } else if (rg.getCheckedRadioButtonId() == R.id.rb_out_store) {
            function = "2";
            str = "是否改成出库状态";
        } else if (rg.getCheckedRadioButtonId() == R.id.rb_in_store) {
            function = "3";
            str = "是否改成入库状态";
        } else if (rg.getCheckedRadioButtonId() == R.id.rb_pan_store) {
            function = "4";
            str = "是否改成盘库状态";
        } else {
            JudgeNull = true;
        }
        if (JudgeNull) {
            ToastUtil.showShort("请选择要更改的状态");
        } else {
            // bottomSheetDialog is still null if press 1 comes before any sheet has been shown.
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss();
            }
            String finalFunction = function;
            // The negative button has no listener, so only a yes sends the update.
            showYesNoDialog("提示", str, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateState(finalFunction);
                }
            }, null);
        }
    }

    /**
     * Sends the storage code of the row at position, the chosen state code and the operator's
     * name; the reply arrives in onEvent under the update endpoint.
     */
    private void updateState(String state) {
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("storageCode", storeMaintenanceBeans.get(this.position).getStorageCode());
        requestParams.putParam("storageState", state);
        requestParams.putParam("opeMan",HttpConfig.getLoginModel().getEmpName());

        HttpConfig.getServerResult("llCombineService/updateCoolStorageServer", requestParams);
    }
}
