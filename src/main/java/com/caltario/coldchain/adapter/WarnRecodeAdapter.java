/*
 * Binds warning records into a notice list, where each row shows the unit name, the warning time
 * and a badge for the warning type. convert maps the type code string through a switch to a label,
 * text color, background and icon. It then sizes the icon and attaches it to the left of the badge
 * text.
 */
package com.caltario.coldchain.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.WarnRecodeBean;
import com.caltario.coldchain.util.DpUtil;

import java.util.List;

public class WarnRecodeAdapter extends BaseQuickAdapter<WarnRecodeBean, BaseViewHolder> {
    public WarnRecodeAdapter(@Nullable List<WarnRecodeBean> data){
        super(R.layout.item_cold_chain_notice_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WarnRecodeBean item, int position) {
        // Unit name and time are written for every row, independent of whether the type code is
        // recognized.
        helper.setText(R.id.tv_noticeTitle,item.getUnitName());
        helper.setText(R.id.tv_noticeDate,item.getWarnTime());

        // The badge reuses the tv_deviceState id from the list layout, and here it holds the
        // warning type.
        TextView warnTypeView = helper.getView(R.id.tv_deviceState);
        Drawable drawable = null;
        // Each of the eight codes gets its own label, color and icon. 101 and 102 share
        // bg_notice_powerstop, and 401 and 402 share bg_notice_excess, so changing either drawable
        // changes both badges. For example, "102" gets
        // text_cold_chain_notice_powerstop_continuous, its matching color, bg_notice_powerstop and
        // ic_lianxuting. Any other code attaches no icon and keeps the badge as the recycled view
        // last had it.
        switch (item.getWarnType()){
            case"101":
                warnTypeView.setText(mContext.getString(R.string.text_cold_chain_notice_powerstop_first));
                warnTypeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_notice_powerstop_first));
                warnTypeView.setBackgroundResource(R.drawable.bg_notice_powerstop);
                drawable = mContext.getDrawable(R.drawable.ic_shoucitingdian);
                break;
            case"102":
                warnTypeView.setText(mContext.getString(R.string.text_cold_chain_notice_powerstop_continuous));
                warnTypeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_notice_powerstop_continuous));
                warnTypeView.setBackgroundResource(R.drawable.bg_notice_powerstop);
                drawable = mContext.getDrawable(R.drawable.ic_lianxuting);
                break;
            case"103":
                warnTypeView.setText(mContext.getString(R.string.text_cold_chain_notice_powerrestart));
                warnTypeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_notice_powerrestart));
                warnTypeView.setBackgroundResource(R.drawable.bg_notice_powerrestart);
                drawable = mContext.getDrawable(R.drawable.ic_laidianhuifu);
                break;
            case"301":
                warnTypeView.setText(mContext.getString(R.string.text_cold_chain_notice_emergency_warning));
                warnTypeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_notice_emergency_warning));
                warnTypeView.setBackgroundResource(R.drawable.bg_notice_emergency_warning);
                drawable = mContext.getDrawable(R.drawable.ic_jinjiyujin);
                break;
            case"401":
                warnTypeView.setText(mContext.getString(R.string.text_cold_chain_notice_excess_first));
                warnTypeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_notice_excess_first));
                warnTypeView.setBackgroundResource(R.drawable.bg_notice_excess);
                drawable = mContext.getDrawable(R.drawable.ic_shoucichaobiao);
                break;
            case"402":
                warnTypeView.setText(mContext.getString(R.string.text_cold_chain_notice_excess_continuous));
                warnTypeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_notice_excess_continuous));
                warnTypeView.setBackgroundResource(R.drawable.bg_notice_excess);
                drawable = mContext.getDrawable(R.drawable.ic_lianxuchao);
                break;
            case"501":
                warnTypeView.setText(mContext.getString(R.string.text_cold_chain_notice_critical_warning));
                warnTypeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_notice_critical_warning));
                warnTypeView.setBackgroundResource(R.drawable.bg_notice_critical_warning);
                drawable = mContext.getDrawable(R.drawable.ic_linjieyujin);
                break;
            case"601":
                warnTypeView.setText(mContext.getString(R.string.text_cold_chain_notice_timeout));
                warnTypeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_cold_chain_notice_timeout));
                warnTypeView.setBackgroundResource(R.drawable.bg_notice_timeout);
                drawable = mContext.getDrawable(R.drawable.ic_lianjeichaoshi);
                break;
        }
        // Bounds must be set before setCompoundDrawables, which draws with them; the square is
        // DpUtil.dip2px(mContext, 11) per side, matching the store badges.
        if(drawable != null){
            drawable.setBounds(0,0, DpUtil.dip2px(mContext,11),DpUtil.dip2px(mContext,11));
            warnTypeView.setCompoundDrawables(drawable,null,null,null);
        }
    }
}
