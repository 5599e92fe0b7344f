/*
 * Binds selectable vaccine stock rows showing name/batch/spec, stock, company and expiry, and
 * marks a row as chosen when its stock code appears in the selection list. The adapter keeps the
 * caller's list reference rather than a copy, so changes the caller makes to it show on the next
 * bind.
 */
package com.caltario.vaccine.management.adpater;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.ElecCodeBean;

import java.util.List;

public class VaccineSelectAdapter extends BaseQuickAdapter<ElecCodeBean, BaseViewHolder> {

    private List<ElecCodeBean> selectedData;
    public VaccineSelectAdapter(@Nullable List<ElecCodeBean> data,List<ElecCodeBean> selData) {
        super(R.layout.item_vaccine_select, data);
        this.selectedData = selData;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecCodeBean item, int position) {
        helper.setText(R.id.tv_unitName, String.format("%s/%s/%s",item.getBactName(),
                item.getBatnmb(), item.getVaccspe()));

        TextView viewTvReceiptType = helper.getView(R.id.tv_receiptType);
        int stmcnt = item.getStmcnt();
        viewTvReceiptType.setText(String.format("库存%s", stmcnt));
        viewTvReceiptType.setTextColor(Color.parseColor("#ff595d7c"));

        helper.setText(R.id.tv_receiptCode, item.getCorp());
        TextView viewTvReceiptTime = helper.getView(R.id.tv_receiptTime);
        // The day count is written unconditionally here. Only an indDays that parses to a negative
        // number replaces it with the expired marker, and a non-numeric value makes
        // Integer.valueOf throw.
        viewTvReceiptTime.setText(String.format("%s(%s天)", item.getInd(),
                item.getIndDays()));

        if (!TextUtils.isEmpty(item.getIndDays())) {
            if (Integer.valueOf(item.getIndDays()) < 0) {
                viewTvReceiptTime.setText(String.format("%s(失效)", item.getInd()));
            }
        }
        if (!TextUtils.isEmpty(item.getIndColor())) {
            viewTvReceiptTime.setTextColor(Color.parseColor(item.getIndColor()));
        } else {
            viewTvReceiptTime.setTextColor(Color.parseColor("#ff595d7c"));
        }
        // Reset to the unselected image on every bind so a recycled view does not keep another
        // row's selected mark.
        helper.setImageResource(R.id.iv_sel, R.drawable.ic_weixuan);
        if (checkSelected(item.getStmCode())!=-1){
            helper.setImageResource(R.id.iv_sel, R.drawable.ic_yixuan);
        }
    }

    /**
     * Linear search that returns the index of the first selected entry with an equal stock code,
     * or -1 when none matches. elecStmCode must be non-null because equals is called on it.
     */
    public int checkSelected(String elecStmCode){
        for (int i = 0; i  < selectedData.size(); i++) {
            if (elecStmCode.equals(selectedData.get(i).getStmCode())){
                return i;
            }
        }
        return -1;
    }
}
