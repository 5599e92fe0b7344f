/*
 * Binds per-vaccine scan progress rows showing the expected amount, the scanned amount and a
 * status line with a forward arrow and, when the count is reached, a finish icon. Each bind first
 * restores the default labels, visibility and drawables. One of three branches then rewrites them
 * by record type, using counts from the item's scan history and stock-code lists.
 */
package com.caltario.vaccine.management.adpater;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.ElecCodeBean;

import java.util.List;

public class VaccineScanCheckAdapter extends BaseQuickAdapter<ElecCodeBean, BaseViewHolder> {
    private int recordType;
    public VaccineScanCheckAdapter(@Nullable List<ElecCodeBean> data, int recordType) {
        super(R.layout.item_vaccine_scan_drug_code, data);
        this.recordType = recordType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecCodeBean item, int position) {
        helper.setText(R.id.tv_amountLabel,R.string.text_should_stock_out_amount);
        helper.getView(R.id.tv_scanAmountLabel).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_scanAmount).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_amount,String.valueOf(item.getBactCnt()));

        TextView viewTvCheckStatus = helper.getView(R.id.tv_drugCodeCheckStatus);
        PublicUtils.setCompoundDrawables(viewTvCheckStatus,0,R.drawable.ic_forward2,0,0);
        helper.setText(R.id.tv_listVaccineName, item.getBactName());
        helper.setText(R.id.tv_listVaccineSpecificationAndBatchNumber,item.getBatnmb());


        helper.setText(R.id.tv_scanAmount,String.valueOf(item.getScanAmount()));
        helper.getView(R.id.tv_drugCodeDelete).setVisibility(View.GONE);

        // A null or empty list counts as zero, so a row with no scan history or codes has size 0.
        int scanHistoryTablesSize = EmptyUtils.isListEmpty(item.getScanHistoryTables()) ? 0 : item.getScanHistoryTables().size();
        int cntStmCodesSize = EmptyUtils.isListEmpty(item.getCntStmCodes()) ? 0 : item.getCntStmCodes().size();
        
        // The default status shows the number of history records with a unit suffix, or the
        // pending-scan text when that number is 0.
        viewTvCheckStatus.setText(String.format("%s件",scanHistoryTablesSize));
        if (scanHistoryTablesSize == 0){
            viewTvCheckStatus.setText("待扫码");
        }
        // Type [1] hides the scan amount and shows history over code count, e.g. 3 and 5 give
        // "3/5件". The finish icon appears once history reaches the code count, which includes 0/0.
        if (recordType == ConstUtils.MODULE_IDENTIFICATION[1]) {
            helper.getView(R.id.tv_scanAmountLabel).setVisibility(View.GONE);
            helper.getView(R.id.tv_scanAmount).setVisibility(View.GONE);
            viewTvCheckStatus.setText(String.format("%s/%s件",scanHistoryTablesSize,cntStmCodesSize));
            if (scanHistoryTablesSize >= cntStmCodesSize){
                PublicUtils.setCompoundDrawables(viewTvCheckStatus,R.drawable.ic_vaccine_check_finish,R.drawable.ic_forward2,0,0);
            }
        }else if (recordType == ConstUtils.MODULE_IDENTIFICATION[4]) {
            helper.setText(R.id.tv_amount,String.valueOf(item.getStmcnt()));
            helper.setText(R.id.tv_amountLabel,R.string.text_vaccine_stock_number);
            helper.setText(R.id.tv_scanAmountLabel,R.string.text_vaccine_code_number);
            helper.setText(R.id.tv_scanAmount,String.valueOf(item.getElecStmCnt()));
            viewTvCheckStatus.setText(String.format("%s/%s件",item.getScanAmount(),scanHistoryTablesSize));
            // Once something has been scanned, the row is finished when scanAmount reaches stmcnt;
            // e.g. with stmcnt 10, a scanAmount of 10 shows the icon and 9 does not.
            if (item.getScanAmount() > 0) {
                if (item.getScanAmount() >= item.getStmcnt()){
                    PublicUtils.setCompoundDrawables(viewTvCheckStatus,R.drawable.ic_vaccine_check_finish,R.drawable.ic_forward2,0,0);
                }
            }else{
                if (item.getElecStmCnt() == item.getStmcnt()){
                    viewTvCheckStatus.setText("已核对");
                    PublicUtils.setCompoundDrawables(viewTvCheckStatus,R.drawable.ic_vaccine_check_finish,R.drawable.ic_forward2,0,0);
                }else if (item.getElecStmCnt() > item.getStmcnt()){
                    viewTvCheckStatus.setText("");
                    PublicUtils.setCompoundDrawables(viewTvCheckStatus,0,R.drawable.ic_forward2,0,0);
                }
            }

        }else{
            // Every other type shows the finish icon once the scanned amount reaches the expected
            // bactCnt.
            if (item.getScanAmount() >= item.getBactCnt()){
                PublicUtils.setCompoundDrawables(viewTvCheckStatus,R.drawable.ic_vaccine_check_finish,R.drawable.ic_forward2,0,0);
            }
        }
    }
}
