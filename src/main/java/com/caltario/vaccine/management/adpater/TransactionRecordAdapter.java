/*
 * Binds stock transaction records into a list whose item layout comes from the caller, with the
 * record type deciding which fields are filled. Types MODULE_IDENTIFICATION[0] and [1] show unit,
 * receipt type, code and date, and type [0] also groups rows under headers. Types [2], [3] and [4]
 * each show a shorter title-and-time form, and any other type leaves the row unbound.
 */
package com.caltario.vaccine.management.adpater;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.baselibrary.util.Utils;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.StockInBean;

import java.util.List;

public class TransactionRecordAdapter extends BaseQuickAdapter<StockInBean, BaseViewHolder> {
    private int recordType;
    public TransactionRecordAdapter(@LayoutRes int layoutResId, @Nullable List<StockInBean> data, int recordType) {
        super(layoutResId, data);
        this.recordType = recordType;
    }

    @Override
    protected void convert(BaseViewHolder helper, StockInBean item, int position) {
        // The group title starts hidden on every bind, and only type [0] reveals it further down,
        // so for type [1] it always stays hidden.
        if (recordType == ConstUtils.MODULE_IDENTIFICATION[0] || recordType == ConstUtils.MODULE_IDENTIFICATION[1]){
            helper.getView(R.id.ll_itemTitle).setVisibility(View.GONE);
            helper.setText(R.id.tv_unitName,item.getUnitName());

            TextView type = helper.getView(R.id.tv_receiptType);
            // colorRecede is the default colour and salMode 0 switches it to colorConventional;
            // salMode also indexes SAL_MODE, so it has to lie within that array's bounds.
            type.setTextColor(ContextCompat.getColor(Utils.context, R.color.colorRecede));
            if (item.getSalMode() == 0) {
                type.setTextColor(ContextCompat.getColor(Utils.context, R.color.colorConventional));
            }
            helper.setText(R.id.tv_receiptType, ConstUtils.SAL_MODE[item.getSalMode()]);

            helper.setText(R.id.tv_receiptCode,item.getSalCode());
            helper.setText(R.id.tv_receiptTime,item.getSalDate());

            if (recordType == ConstUtils.MODULE_IDENTIFICATION[0]){
                // When transType is 0 the title shows the prefixed transfer code; for any other
                // value it shows the fixed TRANS_TYPE[2] text.
                helper.setText(R.id.tv_itemTitle,item.getTransType() == 0 ?"配送单："+item.getTransCode():ConstUtils.TRANS_TYPE[2]);
                // A header appears on the first row and on every row whose transCode differs from
                // the previous row's. For example, codes A, A, B show headers at positions 0 and
                // 2, so grouping relies on mData being ordered by transCode and on non-null codes.
                if (position == 0){
                    helper.getView(R.id.ll_itemTitle).setVisibility(View.VISIBLE);
                }else{
                    StockInBean stockInBean = this.mData.get(position - 1);
                    if (!item.getTransCode().equals(stockInBean.getTransCode())){
                        helper.getView(R.id.ll_itemTitle).setVisibility(View.VISIBLE);
                    }
                }
            }
        }else if (recordType == ConstUtils.MODULE_IDENTIFICATION[2]) {
            helper.setText(R.id.tv_receiptTitle,item.getBactName());
            // The source and target strings fill the two placeholders of the transfer format
            // resource, in that order.
            helper.setText(R.id.tv_receiptCode,String.format(mContext.getResources().getString(R.string.text_vaccine_format_transfer_source_target),item.getSrcstr(),item.getTarstr()));
            helper.setText(R.id.tv_receiptTime,String.format(mContext.getResources().getString(R.string.text_vaccine_format_transfer_time),item.getSalDate()));
        }else if (recordType == ConstUtils.MODULE_IDENTIFICATION[3]) {
            // Type [3] hides the middle divider and the code line, leaving only the title and the
            // formatted isolation time.
            helper.getView(R.id.v_lineMiddle).setVisibility(View.GONE);
            helper.getView(R.id.tv_receiptCode).setVisibility(View.GONE);
            helper.setText(R.id.tv_receiptTitle,item.getBactName());
            helper.setText(R.id.tv_receiptTime,String.format(mContext.getResources().getString(R.string.text_vaccine_format_isolation_time),item.getSalDate()));
        }else if (recordType == ConstUtils.MODULE_IDENTIFICATION[4]) {
            // Type [4] writes to different view ids, so the layout passed to the constructor has
            // to contain the ids used for the chosen record type.
            helper.setText(R.id.tv_listItemName,item.getSrcstr());
            helper.setText(R.id.tv_listItemSubName,item.getSalDate());
        }
    }
}
