/*
 * Creates or shows a stock record of type 2, 3 or 4. initFirst reads recordType, any existing
 * StockInBean and the isFinish flag from the extras, and initView shapes the screen for that type
 * and mode. setListener then calls initData, which loads warehouse lists from the local database
 * and, for a finished record, asks the server for its items. Server replies arrive through onEvent
 * and refill elecCodeBeans, the list the adapter draws. When editing, the user picks warehouses
 * and vaccines, checkStockInData validates and fills the bean, and ScanDrugCodeActivity receives
 * it; its OK result closes this screen with RESULT_OK.
 */
package com.caltario.vaccine.management.ui.stock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.caltario.baselibrary.base.adapter.recyclerview.RecycleViewDivider;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.baselibrary.util.Utils;
import com.caltario.baselibrary.widget.RightEditText;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.db.StorageListTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.adpater.VaccineAddCheckAdapter;
import com.caltario.vaccine.management.bean.ElecCodeBean;
import com.caltario.vaccine.management.bean.StockInBean;
import com.caltario.vaccine.management.ui.ScanDrugCodeActivity;
import com.caltario.vaccine.management.ui.VaccineSelectActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddStockInfoActivity extends MyBaseActivity {

    /**
     * Read from the extras with 1 as default; only 2, 3 and 4 have branches, so any other value
     * takes the default path of every switch and skips all warehouse checks.
     */
    private int recordType;
    /**
     * The record being viewed or built; source and target codes, note and item list are written
     * into it before it is handed to the submit screen.
     */
    private StockInBean stockInBean;
    private LinearLayout llWarehouse;
    private LinearLayout llTargetWarehouse;
    private TextView tvWarehouse;
    private TextView tvTargetWarehouse;
    private TextView tvChooseVaccine;
    private RightEditText etRemark;
    private LinearLayout llSubmit;
    /**
     * Given to the adapter at construction and afterwards only cleared and refilled, never
     * reassigned, with notifyDataSetChanged after each change.
     */
    private List<ElecCodeBean> elecCodeBeans = new ArrayList<>();
    /**
     * Source warehouses, limited to the login's storage codes; targetStorageListTables holds every
     * row of the table.
     */
    private List<StorageListTable> storageListTables;
    private List<StorageListTable> targetStorageListTables;
    private VaccineAddCheckAdapter vaccineAddCheckAdapter;
    /**
     * True when viewing a finished record: the screen is read-only, no edit listeners are set and
     * the items come from getRecordInfo.
     */
    private boolean isFinish;

    @Override
    public void initFirst() {
        super.initFirst();
        StatusBarUtils.setLightMode(this);
        // Without extras nothing below runs, so recordType stays 0, isFinish false and stockInBean
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recordType = bundle.getInt("recordType", 1);
            stockInBean = (StockInBean) bundle.getSerializable("recordDate");
            isFinish = bundle.getBoolean("isFinish", false);
            if (stockInBean == null) {
                stockInBean = new StockInBean();
                // A random UUID with its four hyphens removed gives 32 hex characters;
                // getRecordInfo sends this as orderCode.
                stockInBean.setSalCode(UUID.randomUUID().toString().replace("-", ""));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_stock_info;
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        llWarehouse = findViewById(R.id.ll_warehouse);
        TextView tvWarehouseLabel = findViewById(R.id.tv_warehouseLabel);
        TextView tvTargetWarehouseLabel = findViewById(R.id.tv_targetWarehouseLabel);
        tvWarehouse = findViewById(R.id.tv_warehouse);
        llTargetWarehouse = findViewById(R.id.ll_targetWarehouse);
        tvTargetWarehouse = findViewById(R.id.tv_targetWarehouse);
        tvChooseVaccine = findViewById(R.id.tv_chooseVaccine);
        LinearLayout llRemark = findViewById(R.id.ll_remark);
        etRemark = findViewById(R.id.et_remark);
        llSubmit = findViewById(R.id.ll_submit);
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);

        // Read-only mode hides the vaccine chooser and the submit bar, disables the remark with no
        // hint, and changes the warehouse label and value drawables.
        if (isFinish) {
            etRemark.setEnabled(false);
            etRemark.setHint("");
            tvChooseVaccine.setVisibility(View.GONE);
            llSubmit.setVisibility(View.GONE);
            PublicUtils.setDrawableLeft(tvWarehouseLabel, R.drawable.ic_ismust, true);
            PublicUtils.setDrawableLeft(tvTargetWarehouseLabel, R.drawable.ic_ismust, true);
            PublicUtils.setDrawableRight(tvWarehouse, R.drawable.ic_drop, true);
            PublicUtils.setDrawableRight(tvTargetWarehouse, R.drawable.ic_drop, true);
        }

        RecyclerView rvList = findViewById(R.id.rv_list);
        // Built before the switch because each setEmptyView call below needs it; the adapter also
        // gets the type and mode, which may change how rows are shown.
        vaccineAddCheckAdapter = new VaccineAddCheckAdapter(elecCodeBeans, recordType, isFinish);
        // Type 2 relabels the source warehouse and adds row dividers; type 3 hides the target, and
        // also the source when finished; type 4 hides target, remark and vaccine chooser, since
        // its items come from the stock-count request in changeWarehouse.
        switch (recordType) {
            case 2:
                tvTitle.setText("疫苗转库");
                tvWarehouseLabel.setText("原仓库");
                PublicUtils.setEmptyView(this, R.drawable.ic_vaccine_empty_transfer, getString(R.string.text_vaccine_empty_tips_add), vaccineAddCheckAdapter);
                rvList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                        (int) Utils.context.getResources().getDimension(R.dimen.appSpacing),
                        ContextCompat.getColor(Utils.context, R.color.keyboard_transparent)));
                break;
            case 3:
                tvTitle.setText("疫苗隔离");
                if (isFinish) {
                    llWarehouse.setVisibility(View.GONE);
                }
                llTargetWarehouse.setVisibility(View.GONE);
                PublicUtils.setEmptyView(this, R.drawable.ic_vaccine_empty_isolation, getString(R.string.text_vaccine_empty_tips_add), vaccineAddCheckAdapter);
                break;
            case 4:
                tvTitle.setText("扫码盘库");
                llTargetWarehouse.setVisibility(View.GONE);
                llRemark.setVisibility(View.GONE);
                tvChooseVaccine.setVisibility(View.GONE);
                PublicUtils.setEmptyView(this, R.drawable.ic_vaccine_empty_check, getString(R.string.text_vaccine_empty_check_add), vaccineAddCheckAdapter);
                break;
            default:
                break;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(vaccineAddCheckAdapter);
    }

    /**
     * Runs from setListener, after initView, because it writes into the text views bound there.
     */
    private void initData() {
        //有权限的台账
        String whereSql = "";
        // A storage string such as "A,B" becomes storageCode in ('A','B'); when the login has no
        // storage string the where clause stays empty.
        if (!TextUtils.isEmpty(HttpConfig.getLoginModel().getStorageString())) {
            whereSql = "storageCode in ('" +
                    HttpConfig.getLoginModel().getStorageString().replaceAll(",", "','")
                    + "')";
        }
        storageListTables = DbManagerFactory.getDBManagerImpl().queryList(StorageListTable.class, whereSql);
        targetStorageListTables = DbManagerFactory.getDBManagerImpl().queryAll(StorageListTable.class);
        elecCodeBeans.clear();
        if (isFinish) {
            tvTargetWarehouse.setText(stockInBean.getTarstr());
            tvWarehouse.setText(stockInBean.getSrcstr());
            etRemark.setText(stockInBean.getNote());
            // The wait dialog is closed by canWait at the start of onEvent when the reply arrives.
            showWait(getString(R.string.message_prompt), getString(R.string.message_loading_data));
            //获取进出库记录详情
            getRecordInfo();
        }
    }

    /**
     * Only called from initData while isFinish is true, so detailType is sent as "1" there; the
     * reply comes back as the "combine/findJxcDetailServer" event.
     */
    private void getRecordInfo() {
        if (stockInBean == null) {
            ToastUtil.showShort(R.string.message_page_error);
            return;
        }
        RequestParams params = HttpConfig.getRequestParams();
        params.putParam("mIdentifier", recordType);
        params.putParam("orderCode", stockInBean.getSalCode());
        params.putParam("manCode", String.valueOf(HttpConfig.getLoginModel().getEmpCode()));
        params.putParam("transType", stockInBean.getTransType());
        params.putParam("detailType", isFinish ? "1" : "0");
        HttpConfig.getServerResult("combine/findJxcDetailServer", params);
    }

    @Override
    protected void setListener() {
        // The back button works in both modes; initData runs here so the lists and record details
        // load once views and adapter exist.
        findViewById(R.id.ll_back).setOnClickListener(this);
        initData();
        if (!isFinish) {
            llWarehouse.setOnClickListener(this);
            llTargetWarehouse.setOnClickListener(this);
            tvChooseVaccine.setOnClickListener(this);
            llSubmit.setOnClickListener(this);
            // Tapping an item's amount opens a dialog seeded with its current count and its stock
            // count; the result writes the new count into item which and redraws the list.
            vaccineAddCheckAdapter.setItemAmountClick(new VaccineAddCheckAdapter.IItemAmountClick() {
                @Override
                public void itemAmountClick(final int position) {
                    PublicUtils.showAlter(AddStockInfoActivity.this, "修改转库数量",
                            position,
                            elecCodeBeans.get(position).getBactCnt(),
                            elecCodeBeans.get(position).getStmcnt(),
                            new PublicUtils.OnResultListener() {
                                @Override
                                public void onResult(int which, int outCount) {
                                    elecCodeBeans.get(which).setBactCnt(outCount);
                                    vaccineAddCheckAdapter.notifyDataSetChanged();
                                    hideSoftInput();
                                }
                            });
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent baseEvent) {
        // canWait runs for every event, closing the wait dialog shown before either request.
        super.onEvent(baseEvent);
        canWait();
        switch (baseEvent.getmEventType()) {
            case "combine/findJxcStmcntServer":
                // Stock-count replies are only used when this screen is the
                // MODULE_IDENTIFICATION[4] type.
                if (ConstUtils.MODULE_IDENTIFICATION[4] == recordType) {
                    // Success means result "00" with a non-empty message holding the JSON item
                    // array; a failure with a message is toasted, and a success with an empty
                    // message changes nothing.
                    if ("00".equals(baseEvent.getmResult()) && !TextUtils.isEmpty(baseEvent.getmMessage())) {
                        setData(baseEvent);
                    } else {
                        if (!"00".equals(baseEvent.getmResult()) && !TextUtils.isEmpty(baseEvent.getmMessage())) {
                            ToastUtil.showShort(baseEvent.getmMessage());
                        }
                    }
                }
                break;
            case "combine/findJxcDetailServer":
                if ("00".equals(baseEvent.getmResult()) && !TextUtils.isEmpty(baseEvent.getmMessage())) {
                    setData(baseEvent);
                } else {
                    if (!"00".equals(baseEvent.getmResult()) && !TextUtils.isEmpty(baseEvent.getmMessage())) {
                        ToastUtil.showShort(baseEvent.getmMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the list with the parsed reply; an empty array leaves the list cleared and the
     * bean's list untouched, and the adapter is redrawn either way.
     */
    private void setData(BaseEvent baseEvent) {
        elecCodeBeans.clear();
        List<ElecCodeBean> list = JSON.parseArray(baseEvent.getmMessage(), ElecCodeBean.class);
        if (stockInBean == null) {
            stockInBean = new StockInBean();
        }
        if (!EmptyUtils.isListEmpty(list)) {
            // For a new record of the MODULE_IDENTIFICATION[4] type, each count starts equal to its
            // stock count.
            if (recordType == ConstUtils.MODULE_IDENTIFICATION[4] && !isFinish) {
                // For example an item with stmcnt 12 starts with bactCnt 12, so an unchanged count
                // passes as the whole stock.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setBactCnt(list.get(i).getStmcnt());
                }
            }
            stockInBean.setBeanList(list);
            elecCodeBeans.addAll(list);
        }
        vaccineAddCheckAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the same warehouse checks as checkStockInData before opening the vaccine picker;
     * type 2 compares the displayed names, while the bean gets the codes held in the views' tags.
     */
    private void showVaccineSelect() {
        switch (recordType) {
            case 2:
                if (TextUtils.isEmpty(tvWarehouse.getText())) {
                    ToastUtil.showShort("请选择原仓库");
                    return;
                } else if (TextUtils.isEmpty(tvTargetWarehouse.getText())) {
                    ToastUtil.showShort("请选择目标仓库");
                    return;
                } else if (tvWarehouse.getText().equals(tvTargetWarehouse.getText())) {
                    ToastUtil.showShort("原仓库与目标仓库不能相同，请重新选择");
                    return;
                } else {
                    stockInBean.setTarstr((String) tvTargetWarehouse.getTag());
                }
                break;
            case 3:
                if (TextUtils.isEmpty(tvWarehouse.getText())) {
                    ToastUtil.showShort("请选择仓库");
                    return;
                }
                break;
            case 4:
                if (TextUtils.isEmpty(tvWarehouse.getText())) {
                    ToastUtil.showShort("请选择仓库");
                    return;
                }
                break;
            default:
                break;
        }
        // The tag holds the storage code set in changeWarehouse; it is also sent as storageCode so
        // the picker lists that warehouse's stock.
        stockInBean.setSrcstr((String) tvWarehouse.getTag());
        Bundle bundle = new Bundle();
        bundle.putString("storageCode", (String) tvWarehouse.getTag());
        bundle.putString("storageName", tvWarehouse.getText().toString());
        // Sends the current selection as JSON. The list returned under REQUEST_BASE_CODE replaces
        // it in onActivityResult.
        bundle.putString("selectData", JSON.toJSONString(elecCodeBeans));
        bundle.putInt("recordType", recordType);
        gotoActivity(VaccineSelectActivity.class, bundle, ConstUtils.REQUEST_BASE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ConstUtils.REQUEST_BASE_CODE:     //选择疫苗页面
                    if (data != null) {
                        String selectData = data.getStringExtra("selectData");
                        // An empty or missing selectData keeps the current list; otherwise the
                        // returned list replaces it completely.
                        if (!TextUtils.isEmpty(selectData)) {
                            List<ElecCodeBean> list = JSON.parseArray(selectData, ElecCodeBean.class);
                            elecCodeBeans.clear();
                            elecCodeBeans.addAll(list);
                            vaccineAddCheckAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case ConstUtils.REQUEST_BASE_FINISH_CODE:     //提交页面，提交成功后
                    // Passes success on to the screen that opened this one and closes, since the
                    // record has been submitted.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a toast for the first problem found and returns false; fields are written into
     * stockInBean before the count loop, so the bean is changed even when a count later fails.
     */
    private boolean checkStockInData() {
        switch (recordType) {
            case 2:
                if (TextUtils.isEmpty(tvWarehouse.getText())) {
                    ToastUtil.showShort("请选择原仓库");
                    return false;
                } else if (TextUtils.isEmpty(tvTargetWarehouse.getText())) {
                    ToastUtil.showShort("请选择目标仓库");
                    return false;
                } else if (tvWarehouse.getText().equals(tvTargetWarehouse.getText())) {
                    ToastUtil.showShort("原仓库与目标仓库不能相同，请重新选择");
                    return false;
                } else {
                    stockInBean.setTarstr((String) tvTargetWarehouse.getTag());
                }
                break;
            case 3:
                if (TextUtils.isEmpty(tvWarehouse.getText())) {
                    ToastUtil.showShort("请选择仓库");
                    return false;
                }
                break;
            case 4:
                if (TextUtils.isEmpty(tvWarehouse.getText())) {
                    ToastUtil.showShort("请选择仓库");
                    return false;
                }
                break;
            default:
                break;
        }
        if (EmptyUtils.isListEmpty(elecCodeBeans)) {
            ToastUtil.showShort("请选择疫苗");
            return false;
        }
        // Both srcstrCode and srcstr receive the storage code, not the displayed name.
        stockInBean.setSrcstrCode((String) tvWarehouse.getTag());
        stockInBean.setSrcstr((String) tvWarehouse.getTag());
        stockInBean.setBeanList(elecCodeBeans);
        // A cleared remark leaves any note the bean already had.
        if (!TextUtils.isEmpty(etRemark.getText())) {
            stockInBean.setNote(etRemark.getText().toString());
        }
        // Counts are not checked for the MODULE_IDENTIFICATION[4] type; for others each count must
        // be between 1 and the stock count, so with stmcnt 5 both 0 and 6 are refused.
        if (recordType != ConstUtils.MODULE_IDENTIFICATION[4]) {
            for (ElecCodeBean bean : elecCodeBeans) {
                if (bean.getBactCnt() <= 0) {
                    ToastUtil.showShort(String.format("请输入%s疫苗数量", bean.getBactName()));
                    return false;
                }
                if (bean.getBactCnt() > bean.getStmcnt()) {
                    ToastUtil.showShort(String.format("%s疫苗数量不能大于库存数量", bean.getBactName()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Clears the selection because its items and stock counts belong to the previous warehouse,
     * then stores the name as text and the code as tag.
     */
    private void changeWarehouse(int position) {
        elecCodeBeans.clear();
        tvWarehouse.setText(storageListTables.get(position).getStorageName());
        tvWarehouse.setTag(storageListTables.get(position).getStorageCode());
        vaccineAddCheckAdapter.notifyDataSetChanged();
        //选完仓库后获取对应的疫苗库存数量
        if (recordType == ConstUtils.MODULE_IDENTIFICATION[4]) {
            // For the MODULE_IDENTIFICATION[4] type the chosen warehouse's stock is requested at
            // once; onEvent turns the reply into the item list.
            showWait(getString(R.string.message_prompt), getString(R.string.message_loading_data));
            RequestParams params = HttpConfig.getRequestParams();
            params.putParam("unitCode", HttpConfig.getLoginModel().getUnitCode());
            params.putParam("manCode", HttpConfig.getLoginModel().getEmpCode());
            params.putParam("storageCode", (String) tvWarehouse.getTag());
            params.putParam("mIdentifier", String.valueOf(recordType));
            HttpConfig.getServerResult("combine/findJxcStmcntServer", params);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Runs for every click, so the keyboard is closed before any picker or dialog opens.
        hideSoftInput();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_warehouse) {
            PublicUtils.showItemPicker(AddStockInfoActivity.this, "选择仓库",
                    tvWarehouse.getText().toString(), storageListTables, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(final int options1, int option2, int options3, View v) {
                            // Picking the warehouse already shown does nothing, so the selection
                            // is kept.
                            if (storageListTables.get(options1).getStorageName().equals(tvWarehouse.getText().toString())) {
                                return;
                            }
                            // With items selected the user must confirm before changeWarehouse
                            // clears them; dismissing the dialog keeps the old warehouse.
                            if (!EmptyUtils.isListEmpty(elecCodeBeans)) {
                                showYesNoDialog(getString(R.string.message_prompt),
                                        "切换仓库将清空所有选择的疫苗,是否确认？",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                changeWarehouse(options1);
                                            }
                                        }, null);
                            } else {
                                changeWarehouse(options1);
                            }
                        }
                    });
        } else if (id == R.id.ll_targetWarehouse) {
            PublicUtils.showItemPicker(AddStockInfoActivity.this, "选择仓库",
                    tvTargetWarehouse.getText().toString(),
                    targetStorageListTables, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Changing the target warehouse neither clears the items nor asks for
                            // confirmation.
                            tvTargetWarehouse.setText(targetStorageListTables.get(options1).getStorageName());
                            tvTargetWarehouse.setTag(targetStorageListTables.get(options1).getStorageCode());
                        }
                    });
        } else if (id == R.id.tv_chooseVaccine) {
            showVaccineSelect();
        } else if (id == R.id.ll_submit) {
            //页面数据校验
            if (checkStockInData()) {
                // Reuses the incoming extras so recordType and the other keys reach the submit
                // screen alongside the bean. REQUEST_BASE_FINISH_CODE brings its result back.
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // ScanDrugCodeActivity reads the filled bean under this key, next to the other
                // keys of the incoming extras.
                bundle.putSerializable("VACCINE_DATA_KEY", stockInBean);
                gotoActivity(ScanDrugCodeActivity.class, bundle, ConstUtils.REQUEST_BASE_FINISH_CODE);
            }
        }
    }

    @Override
    protected boolean getUseEventBus() {
        // Required for onEvent to receive the server replies requested in initData and
        // changeWarehouse.
        return true;
    }
}
