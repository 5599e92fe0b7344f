/*
 * Binds scanned drug-code history rows into a list, each showing the code, its amount and a
 * check-status label whose icon, text and colour follow the row's check flag. The record type
 * given to the constructor decides whether that label keeps its text. Edit mode replaces the label
 * with a delete button, and clicks on that button go to the registered delete callback with the
 * row position.
 */
package com.caltario.vaccine.management.adpater;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.immunology.common.db.RecordScanHistoryTable;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;

import java.util.List;

public class DrugCodeAdapter extends BaseQuickAdapter<RecordScanHistoryTable, BaseViewHolder> {
    /**
     * Read only while a row binds, so setEdit changes only rows bound afterwards; rows already on
     * screen keep their old look until rebound.
     */
    private boolean isEdit = false;
    private int recordType;
    private IItemDeleteClick itemDeleteClick;
    public DrugCodeAdapter(@Nullable List<RecordScanHistoryTable> data, int recordType) {
        super(R.layout.item_vaccine_drug_code, data);
        this.recordType = recordType;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordScanHistoryTable item, int position) {
        helper.getView(R.id.ll_codeAmount).setVisibility(View.GONE);
        helper.setText(R.id.tv_amount,String.valueOf(item.getDrugCodeAmount()));

        TextView viewTvCheckStatus = helper.getView(R.id.tv_drugCodeCheckStatus);
        viewTvCheckStatus.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_listVaccineName, item.getDrugCode());

        // Hidden at the start of every bind because a recycled view may still show the delete
        // button from an earlier edit-mode row.
        helper.getView(R.id.tv_drugCodeDelete).setVisibility(View.GONE);
        if (item.isCheck()){
            PublicUtils.setCompoundDrawables(viewTvCheckStatus,R.drawable.ic_vaccine_check_finish,0,0,0);
            viewTvCheckStatus.setText("已核对");
            viewTvCheckStatus.setTextColor(ContextCompat.getColor(mContext,R.color.color_457C08));
        }else{
            PublicUtils.setCompoundDrawables(viewTvCheckStatus,0,0,0,0);
            viewTvCheckStatus.setText("待核对");
            viewTvCheckStatus.setTextColor(ContextCompat.getColor(mContext,R.color.color_929292));
        }

        // For any record type other than MODULE_IDENTIFICATION[1] only the text is cleared; the
        // icon and colour chosen above stay on the label.
        if (recordType != ConstUtils.MODULE_IDENTIFICATION[1]) {
            viewTvCheckStatus.setText("");
        }

        if (isEdit){
            viewTvCheckStatus.setVisibility(View.GONE);
            helper.getView(R.id.tv_drugCodeDelete).setVisibility(View.VISIBLE);
            // The position captured here is the one from this bind, so the callback receives the
            // index the row had when it was last bound.
            helper.getView(R.id.tv_drugCodeDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemDeleteClick != null) {
                        itemDeleteClick.itemDeleteClick(position);
                    }
                }
            });
        }
    }

    /**
     * 设置条码是否可编辑
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * 获取条码编辑状态
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setItemDeleteClick(IItemDeleteClick itemDeleteClick) {
        this.itemDeleteClick = itemDeleteClick;
    }

    /**
     * 条码删除回调
     */
    public interface IItemDeleteClick{
        void itemDeleteClick(int position);
    }
}
