/*
 * Shows a paged list of finished stock documents of one record type, loaded from the server and
 * drawn through TransactionRecordAdapter. initFirst reads recordType and isSearch from the
 * arguments, and initView uses them to pick the item layout and lock the refresh controls.
 * initData sends a request whose answer arrives later in onEvent on the main thread, which appends
 * the parsed page to recordBeans, the list the adapter shares. Pull-to-refresh resets page to 1
 * and clears that list, and load-more increments page. In search mode both gestures are disabled
 * and initData sends nothing. Tapping a row forwards the fragment's arguments, plus the chosen
 * record, to a detail activity.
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

/**
 * Description：完成的页面行为
 */
public class StockFinishFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    //列表控件
    public RecyclerView rvList;

    //刷新控件
    private SmartRefreshLayout srlRefresh;

    //列表适配器
    private TransactionRecordAdapter recordAdapter;

    //类型标识
    public int recordType;

    //单据列表信息集合
    private List<StockInBean> recordBeans = new ArrayList<>();

    //当前页码
    private int page = 1;

    //是否展示搜索布局
    private boolean isSearch;

    /**
     * 获取当前页面的实例
     *
     * @param bundle 页面参数
     * @return 页面实例
     */
    public static StockFinishFragment newInstance(Bundle bundle) {
        StockFinishFragment fragment = new StockFinishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        // A missing key gives recordType 0 and isSearch false. initView and initData read both
        // fields, so they must be set before those run.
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
        srlRefresh = findViewById(R.id.srl_smartRefresh);
        rvList = findViewById(R.id.rv_list);
        // The shipping-receipt layout is the default, so any recordType outside 0–4 also uses it.
        // Types 2 and 3 share the transfer layout, and type 4 uses the stock-check layout.
        int imgId = R.layout.item_vaccine_shipping_receipt;
        switch (recordType) {
            case 0:
            case 1:
                imgId = R.layout.item_vaccine_shipping_receipt;
                break;
            case 2:
                imgId = R.layout.item_vaccine_transfer_receipt;
                break;
            case 3:
                imgId = R.layout.item_vaccine_transfer_receipt;
                break;
            case 4:
                imgId = R.layout.item_vaccine_stock_check;
                break;
        }
        recordAdapter = new TransactionRecordAdapter(imgId, recordBeans, recordType);
        LinearLayoutManager manager = new LinearLayoutManager(thisActivity);
        PublicUtils.setEmptyView(thisActivity, R.drawable.ic_empty_data, getString(R.string.text_empty_data), recordAdapter);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(recordAdapter);
        recordAdapter.notifyDataSetChanged();

        //搜索结果页不允许刷新和加载更多
        if (isSearch) {
            srlRefresh.setEnableRefresh(false);
            srlRefresh.setEnableLoadMore(false);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        recordAdapter.setOnItemClickListener(this);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared before the request because onEvent appends each response;
                // without the clear, a refresh would duplicate the old rows.
                page = 1;
                recordBeans.clear();
                recordAdapter.notifyDataSetChanged();
                initData();
            }
        });
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is sent as the "first" parameter, so the next response is appended after
                // the rows already shown.
                page++;
                initData();
            }
        });

    }

    @Override
    protected void initData() {
        //说明是请求搜索结果
        if (isSearch) {
            return;
        }

        //正常请求列表
        srlRefresh.setEnableRefresh(true);
        srlRefresh.setEnableLoadMore(true);
        RequestParams params = HttpConfig.getRequestParams();
        params.putParam("mIdentifier", String.valueOf(recordType));
        params.putParam("unitCode", HttpConfig.getLoginModel().getUnitCode());
        params.putParam("first", String.valueOf(page));
        params.putParam("pageSize", HttpConfig.DEF_PAGE_SIZE);
        // The result is not returned here; it comes back as a BaseEvent whose type equals this
        // path and is handled in onEvent.
        HttpConfig.getServerResult("combine/findJxcOverListServer", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        switch (event.getmEventType()) {
            case "combine/findJxcOverListServer":
                // Both indicators are stopped whichever one started the request, and whether or
                // not it succeeded.
                srlRefresh.finishLoadMore();
                srlRefresh.finishRefresh();
                // Result "00" with a body means success. Any other result with a message only
                // shows that message. An empty message changes nothing beyond stopping the
                // indicators.
                if ("00".equals(event.getmResult()) && !TextUtils.isEmpty(event.getmMessage())) {
                    if (isSearch) {
                        // Search results replace the list instead of being appended to it.
                        recordBeans.clear();
                    }

                    JSONObject jsonObject = JSON.parseObject(event.getmMessage());
                    List<StockInBean> list = JSON.parseArray(jsonObject.getString("list"), StockInBean.class);
                    if (!EmptyUtils.isListEmpty(list)) {
                        // A page shorter than DEF_PAGE_SIZE is treated as the last one. For
                        // example, with a page size of 10, a 7-row page disables load-more. An
                        // empty or missing list adds nothing and leaves load-more as it was.
                        if (list.size() < Integer.valueOf(HttpConfig.DEF_PAGE_SIZE)) {
                            srlRefresh.setEnableLoadMore(false);
                        }
                        recordBeans.addAll(list);
                    }
                    recordAdapter.notifyDataSetChanged();
                } else if (!"00".equals(event.getmResult()) && !TextUtils.isEmpty(event.getmMessage())) {
                    ToastUtil.showShort(event.getmMessage());
                }
                break;
            case "EventRefreshData":
                // autoRefresh runs the onRefresh listener above, which reloads the list from page
                // 1.
                srlRefresh.autoRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // position indexes recordBeans directly, since the adapter displays that same list.
            StockInBean recordBean = recordBeans.get(position);
            // These keys are written into the fragment's own arguments bundle, and that bundle is
            // what gets passed on. StockInInfoFragment.initFirst reads "isFinish" and "recordDate"
            // from it.
            bundle.putBoolean("isFinish", true);
            bundle.putInt("recordType", recordType);
            bundle.putSerializable("recordDate", recordBean);

            //根据不同的入库类型进行页面跳转
            if (recordType == ConstUtils.MODULE_IDENTIFICATION[0] || recordType == ConstUtils.MODULE_IDENTIFICATION[1]) {
                // 跳转到单据信息
                gotoActivity(TransactionRecordInfoActivity.class, getArguments());
            } else {
                // Every type other than the first two MODULE_IDENTIFICATION entries opens
                // AddStockInfoActivity.
                gotoActivity(AddStockInfoActivity.class, getArguments());
            }
        } else {
            // Without arguments there is no bundle to forward, so no record is opened.
            ToastUtil.showShort("页面参数异常");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean getUseEventBus() {
        // Requests event delivery, which onEvent depends on to receive server responses and
        // refresh signals.
        return true;
    }

}
