/*
 * Binds store-maintenance rows, showing the storage name and turning the storage state code into a
 * labeled badge. convert maps the state string through a switch to a string resource, text color,
 * background and icon, then sizes the icon and attaches it to the left of the badge.
 */
package com.caltario.coldchain.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.StoreMaintenanceBean;
import com.caltario.coldchain.util.DpUtil;

import java.util.List;

public class StoreMaintenanceAdapter extends BaseQuickAdapter<StoreMaintenanceBean, BaseViewHolder> {
    public StoreMaintenanceAdapter(@Nullable List<StoreMaintenanceBean> data){
        super(R.layout.item_cold_chain_store_maintenance,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreMaintenanceBean item, int position) {
        TextView deviceNameView = helper.getView(R.id.tv_deviceName);
        TextView deviceStateView = helper.getView(R.id.tv_deviceState);

        deviceNameView.setText(item.getStorageName());
        Drawable drawable = null;
        // State codes "1" to "4" each pick their own label, color, background and icon. Any other
        // value attaches no icon and leaves the badge's text, colors and icon as the recycled view
        // last had them.
        switch (item.getStorageState()){
            case "1":
                deviceStateView.setText(mContext.getString(R.string.text_cold_chain_store_save));
                deviceStateView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_store_save));
                deviceStateView.setBackgroundResource(R.drawable.bg_store_save);
                drawable = mContext.getDrawable(R.drawable.ic_chucun);
                break;
            case "2":
                deviceStateView.setText(mContext.getString(R.string.text_cold_chain_store_out));
                deviceStateView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_store_out));
                deviceStateView.setBackgroundResource(R.drawable.bg_store_out);
                drawable = mContext.getDrawable(R.drawable.ic_chuku);
                break;
            case "3":
                deviceStateView.setText(mContext.getString(R.string.text_cold_chain_store_in));
                deviceStateView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_store_in));
                deviceStateView.setBackgroundResource(R.drawable.bg_store_in);
                drawable = mContext.getDrawable(R.drawable.ic_ruku);
                break;
            case "4":
                deviceStateView.setText(mContext.getString(R.string.text_cold_chain_store_pan));
                deviceStateView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_store_pan));
                deviceStateView.setBackgroundResource(R.drawable.bg_store_pan);
                drawable = mContext.getDrawable(R.drawable.ic_panku);
                break;
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set first to a square
        // of DpUtil.dip2px(mContext, 11) per side, the same size ColdChainMonitorAdapter uses for
        // its store-state icon.
        if(drawable != null){
            drawable.setBounds(0,0, DpUtil.dip2px(mContext,11),DpUtil.dip2px(mContext,11));
            deviceStateView.setCompoundDrawables(drawable,null,null,null);
        }
    }
}
