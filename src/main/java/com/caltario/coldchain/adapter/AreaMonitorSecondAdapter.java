/*
 * Binds area-monitoring zone entries to second-level rows with the same label and count rules as
 * the province rows. The badge only changes its text color, using the _sec colors, and keeps the
 * background set by its layout.
 */
package com.caltario.coldchain.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.AreaMonitoringProvinceBean;

import java.text.MessageFormat;
import java.util.List;

public class AreaMonitorSecondAdapter extends BaseQuickAdapter<AreaMonitoringProvinceBean, BaseViewHolder> {
    public AreaMonitorSecondAdapter(@Nullable List<AreaMonitoringProvinceBean> data) {
        super(R.layout.item_cold_chain_area_monitor_second, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaMonitoringProvinceBean bean, int position) {
        helper.setText(R.id.tv_cityname_second_item, bean.getZoneName() + "(" + bean.getUnitNum() + "家)");
        TextView textView = helper.getView(R.id.rl_status_second_item);
        if (bean.getExcUnitNum() > 0) {
            // Single digits are padded with a literal zero, e.g. 3 becomes 异常(03); counts of 10 or
            // more print unpadded.
            if(bean.getExcUnitNum() < 10)
                textView.setText(MessageFormat.format("异常(0{0})", bean.getExcUnitNum()));
            else
                textView.setText(String.format("异常(%s)", bean.getExcUnitNum()));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_cold_chain_abnormal_sec));
        } else {
            // The color is reset here too, so a recycled row that showed an abnormal count does
            // not keep that color.
            textView.setText("全部正常");
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_cold_chain_normal_sec));
        }
    }
}
