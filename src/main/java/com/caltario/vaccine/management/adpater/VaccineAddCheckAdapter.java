/*
 * Binds vaccine stock rows showing name/batch/spec, stock, company and expiry, plus an amount
 * field the user taps to edit. The record type picks the amount label and visibility, and the
 * finish flag switches the drawables and hides or reuses the stock line. While not finished, taps
 * on the amount go to the registered callback with the row position. setRecordType changes the
 * type for rows bound later.
 */
package com.caltario.vaccine.management.adpater;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.ElecCodeBean;

import java.util.List;

public class VaccineAddCheckAdapter extends BaseQuickAdapter<ElecCodeBean, BaseViewHolder> {
    private int recordType;
    private boolean isFinish;
    private IItemAmountClick itemAmountClick;
    public VaccineAddCheckAdapter(@Nullable List<ElecCodeBean> data, int recordType, boolean isFinish) {
        super(R.layout.item_vaccine_isolation, data);
        this.recordType = recordType;
        this.isFinish = isFinish;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecCodeBean item, int position) {
        // Restored to visible on every bind because a recycled view may have been hidden by a type
        // [4] row.
        helper.getView(R.id.ll_isolated).setVisibility(View.VISIBLE);
        if (recordType == ConstUtils.MODULE_IDENTIFICATION[4]){
            helper.getView(R.id.ll_isolated).setVisibility(View.GONE);
        }
        TextView viewLabel = helper.getView(R.id.tv_isolatedLabel);
        TextView viewAmount = helper.getView(R.id.tv_isolatedAmount);
        helper.setText(R.id.tv_unitName, String.format("%s/%s/%s",item.getBactName(),item.getBatnmb(),item.getVaccspe()));

        TextView viewTvReceiptType = helper.getView(R.id.tv_receiptType);
        int stmcnt = item.getStmcnt();
        viewTvReceiptType.setText(String.format("库存%s", stmcnt));
        // The stock colour is set on every bind so a recycled view never keeps another row's
        // colour.
        viewTvReceiptType.setTextColor(Color.parseColor("#ff595d7c"));

        helper.setText(R.id.tv_receiptCode, item.getCorp());
        TextView viewTvReceiptTime = helper.getView(R.id.tv_receiptTime);
        viewTvReceiptTime.setText(item.getInd());

        // The day count is appended only when indDays is present, and a negative count replaces it
        // with the expired marker. For example, "12" gives "<ind>(12天)" and "-3" gives
        // "<ind>(失效)". indDays has to parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(item.getIndDays())) {
            viewTvReceiptTime.setText(String.format("%s(%s天)", item.getInd(), item.getIndDays()));
            if (Integer.valueOf(item.getIndDays()) < 0) {
                viewTvReceiptTime.setText(String.format("%s(失效)", item.getInd()));
            }
        }
        // indColor has to be a colour string that Color.parseColor accepts; when it is empty the
        // text falls back to the same default colour as the stock line.
        if (!TextUtils.isEmpty(item.getIndColor())) {
            viewTvReceiptTime.setTextColor(Color.parseColor(item.getIndColor()));
        } else {
            viewTvReceiptTime.setTextColor(Color.parseColor("#ff595d7c"));
        }
        viewAmount.setText(String.valueOf(item.getBactCnt()));

        // The label drawable is reset to its false state on every bind because the finished branch
        // below sets it to true.
        PublicUtils.setDrawableLeft(viewLabel,R.drawable.ic_ismust,false);
        viewTvReceiptType.setVisibility(View.VISIBLE);

        if (isFinish){
            PublicUtils.setDrawableLeft(viewLabel,R.drawable.ic_ismust,true);
            PublicUtils.setDrawableLeft(viewAmount,R.drawable.ic_drop,true);
            // INVISIBLE keeps the stock line's space in the layout. Type [4] instead reuses that
            // line to show the scanned count from getElecNum.
            viewTvReceiptType.setVisibility(View.INVISIBLE);

            if (recordType == ConstUtils.MODULE_IDENTIFICATION[4]) {
                viewTvReceiptType.setVisibility(View.VISIBLE);
                viewTvReceiptType.setText(String.format("扫码数量%s",item.getElecNum()));
            }
        }

        helper.getView(R.id.tv_isolatedAmount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFinish is checked again when the click happens, so finished rows ignore taps
                // even with a listener registered.
                if (itemAmountClick != null && !isFinish) {
                    itemAmountClick.itemAmountClick(position);
                }
            }
        });
        // The label defaults to the isolated-amount string, and only type [2] swaps in the
        // transfer-amount string.
        helper.setText(R.id.tv_isolatedLabel,mContext.getResources().getString(R.string.text_vaccine_isolated_amount));
        if (recordType == ConstUtils.MODULE_IDENTIFICATION[2]) {
            helper.setText(R.id.tv_isolatedLabel,mContext.getResources().getString(R.string.text_vaccine_transfer_amount));
        }
    }

    public void setItemAmountClick(IItemAmountClick itemAmountClick) {
        this.itemAmountClick = itemAmountClick;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public interface IItemAmountClick{
        void itemAmountClick(int position);
    }
}
