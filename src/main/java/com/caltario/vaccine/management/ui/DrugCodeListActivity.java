/*
 * Lists the scanned drug codes for one vaccine within one transaction record. initFirst reads the
 * intent extras and initView binds an adapter over the codeBeans list. setListener wires clicks
 * and then calls initData, which refills codeBeans from RecordScanHistoryTable rows. For the check
 * record type (MODULE_IDENTIFICATION[1]), initData also merges in the codes the server returned,
 * and check() shows the edit button only when the list has items. Deleting an item removes both
 * its database row and its list entry and sets RESULT_OK for the caller. setListener uses the
 * adapter built in initView, so initView must run first.
 */
package com.caltario.vaccine.management.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.immunology.common.MyBaseActivity;
import com.caltario.immunology.common.db.RecordScanHistoryTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.adpater.DrugCodeAdapter;
import com.caltario.vaccine.management.bean.DrugCodeBean;
import com.caltario.vaccine.management.bean.ElecCodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：疫苗条码集合页面
 */
public class DrugCodeListActivity extends MyBaseActivity {

    private TextView tvEdit;
    private TextView tvVaccineName;
    private TextView tvVaccineDate;
    /**
     * Given to the adapter in initView and afterwards only changed in place (clear, add, remove)
     * before notifyDataSetChanged; a new list assigned here would not reach the adapter.
     */
    private List<RecordScanHistoryTable> codeBeans = new ArrayList<>();
    private DrugCodeAdapter drugCodeAdapter;

    private ElecCodeBean codeBean;
    /** 记录类型 */
    private int recordType;
    /** 是否可编辑 */
    private boolean isCanEdit;
    /** 记录编号 */
    private String recordCode;

    public static final String VACCINE_DATA = "vaccineData";
    public static final String CAN_EDIT_KEY = "canEdit";

    @Override
    public void initFirst() {
        super.initFirst();
        StatusBarUtils.setLightMode(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 1 when absent; compared against ConstUtils.MODULE_IDENTIFICATION entries
            // to choose the query and the merge rules.
            recordType = bundle.getInt("recordType", 1);
            recordCode = bundle.getString("recordCode");
            codeBean = (ElecCodeBean) bundle.getSerializable(VACCINE_DATA);
            // Defaults to true; initView forces it to false for the check type whatever the extra
            // says.
            isCanEdit = bundle.getBoolean(CAN_EDIT_KEY, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug_code_in_list;
    }

    @Override
    protected void initView() {
        tvEdit = findViewById(R.id.tv_edit);
        ((TextView) findViewById(R.id.tv_title)).setText( "条码核对");
        tvVaccineName = findViewById(R.id.tv_vaccineName);
        tvVaccineDate = findViewById(R.id.tv_vaccineDate);
        RecyclerView rvList = findViewById(R.id.rv_list);
        drugCodeAdapter = new DrugCodeAdapter(codeBeans, recordType);
        //设置空数据提示
        PublicUtils.setEmptyView(this,R.drawable.ic_vaccine_empty_code,getString(R.string.text_empty_drug_code),drugCodeAdapter);
        //设置默认布局方式为竖直布局
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        rvList.setAdapter(drugCodeAdapter);

        //设置不可编辑,不可删除，仅用于展示
        if (recordType == ConstUtils.MODULE_IDENTIFICATION[1]) {
            isCanEdit = false;
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.rl_vaccineInfo).setOnClickListener(this);
        if (isCanEdit) {
            tvEdit.setOnClickListener(this);
        } else {
            // Without editing the button gets no listener and empty text, though check() may still
            // make it visible.
            tvEdit.setText("");
        }
        drugCodeAdapter.setItemDeleteClick(new DrugCodeAdapter.IItemDeleteClick() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void itemDeleteClick(int position) {
                //从数据库移除本条条码记录
                DbManagerFactory.getDBManagerImpl().delete(codeBeans.get(position));
                codeBeans.remove(position);
                // Tells the calling screen that stored scan records changed.
                setResult(RESULT_OK);
                drugCodeAdapter.notifyDataSetChanged();
                // Hides the edit button once the last item is deleted.
                check();
            }
        });
        initData();
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escape(Object value) {
        // Doubles each single quote so the value fits inside a quoted SQL literal, e.g. a'b
        // becomes a''b; a null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    private void initData() {
        // Without vaccine data the header and list stay empty and check() is not called, so the
        // edit button keeps its layout visibility.
        if (codeBean == null) {
            return;
        }
        //表头赋值
        tvVaccineName.setText(String.format("%s%s/%s", codeBean.getBactName(), codeBean.getVaccspe(), codeBean.getBatnmb()));
        tvVaccineDate.setText(String.format("有效期至：%s", codeBean.getInd()));
        //根据标识获取数据库数据
        codeBeans.clear();
        // Default filter, e.g. recordCode R1, type 2, stmCode X gives transactionCode = 'R1' and
        // transactionType = 2 and vaccineCode = 'X'.
        String whereClause = "transactionCode = '" + escape(recordCode) + "' and transactionType = " + recordType + " and vaccineCode = '" + escape(codeBean.getStmCode()) +"'";
        //该类型按疫苗编码和批号查询
        if (recordType == ConstUtils.MODULE_IDENTIFICATION[4]) {
            // For MODULE_IDENTIFICATION[4] the match uses bactCode instead of stmCode and also
            // requires the batch number.
            whereClause = "transactionCode = '" + escape(recordCode) + "' and transactionType = " + recordType + " and vaccineCode = '" + escape(codeBean.getBactCode()) + "' and vaccineBatchNumber = '" + escape(codeBean.getBatnmb()) +"'";
        }
        List<RecordScanHistoryTable> codeTables = DbManagerFactory.getDBManagerImpl().queryList(RecordScanHistoryTable.class, whereClause);
        //判断数据库是否有记录
        if (!EmptyUtils.isListEmpty(codeTables)) {
            //对核对信息做单独处理
            if (recordType == ConstUtils.MODULE_IDENTIFICATION[1]) {
                //数据库记录
                for (RecordScanHistoryTable historyTable : codeTables) {
                    // Stored rows count as already checked; server-only rows added below keep the
                    // unchecked default of a new object.
                    historyTable.setCheck(true);
                    codeBeans.add(historyTable);
                }
                //服务器记录避免重复添加
                for (DrugCodeBean drugCodeBean : codeBean.getCntStmCodes()) {
                    // repeat becomes 3 when this server code matches any stored drug code, and
                    // only the comparison with 3 is used.
                    int repeat = 0;
                    for (RecordScanHistoryTable historyTable : codeTables) {
                        // Example: stored codes A and B plus server codes B and C give the list A
                        // checked, B checked, C unchecked. getElecCode() must be non-null for this
                        // equals call.
                        if (drugCodeBean.getElecCode().equals(historyTable.getDrugCode())) {
                            repeat = 3;
                        }
                    }
                    if (repeat != 3) {
                        RecordScanHistoryTable historyTable = new RecordScanHistoryTable();
                        historyTable.setDrugCode(drugCodeBean.getElecCode());
                        codeBeans.add(historyTable);
                    }
                }
            } else {
                //其他类型直接显示数据库记录
                codeBeans.addAll(codeTables);
            }
        } else {
            //数据库无记录时使用服务器返回的条码
            if (recordType == ConstUtils.MODULE_IDENTIFICATION[1]) {
                // With no stored rows, the check type lists every server code unchecked; any other
                // type leaves the list empty, so the adapter shows its empty view.
                for (DrugCodeBean drugCodeBean : codeBean.getCntStmCodes()) {
                    RecordScanHistoryTable historyTable = new RecordScanHistoryTable();
                    historyTable.setDrugCode(drugCodeBean.getElecCode());
                    codeBeans.add(historyTable);
                }
            }
        }
        drugCodeAdapter.notifyDataSetChanged();
        check();
    }

    void check() {
        // The edit button is visible only while at least one code is listed.
        if (codeBeans.size() > 0) {
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_edit) {
            // Toggles the adapter's edit mode, and the button text switches between "编辑" and
            // "取消编辑" to match.
            if (drugCodeAdapter.isEdit()) {
                tvEdit.setText( "编辑");
                drugCodeAdapter.setEdit(false);
            } else {
                tvEdit.setText( "取消编辑");
                drugCodeAdapter.setEdit(true);
            }
            drugCodeAdapter.notifyDataSetChanged();
            check();
        } else if (id == R.id.rl_vaccineInfo) {
            Bundle bundle = new Bundle();
            // Passes the same ElecCodeBean on under the "vaccineString" key.
            bundle.putSerializable("vaccineString",codeBean);
            gotoActivity(VaccineInfoActivity.class,bundle);
        }
    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }
}
