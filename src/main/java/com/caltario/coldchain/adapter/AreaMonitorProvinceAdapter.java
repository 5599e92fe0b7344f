/*
 * Binds area-monitoring zone entries to province rows. Each row shows the zone name with its unit
 * count, and a status badge that reads either an abnormal count or all normal.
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

public class AreaMonitorProvinceAdapter extends BaseQuickAdapter<AreaMonitoringProvinceBean, BaseViewHolder> {

    public AreaMonitorProvinceAdapter(@Nullable List<AreaMonitoringProvinceBean> data) {
        super(R.layout.item_cold_chain_area_monitor_province, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaMonitoringProvinceBean bean, int position) {
        // A zone with unitNum 8 shows its name followed by (8家).
        helper.setText(R.id.tv_cityname_province_item, bean.getZoneName() + "(" + bean.getUnitNum() + "家)");
        TextView textView = helper.getView(R.id.rl_status_province_item);
        // Both branches set text, color and background, since a recycled row keeps whatever the
        // previous item left on the badge.
        if (bean.getExcUnitNum() > 0) {
            // Counts below 10 get a literal leading zero from the pattern, so 5 gives 异常(05); 12
            // takes the other branch and gives 异常(12).
            if(bean.getExcUnitNum() < 10)
                textView.setText(MessageFormat.format("异常(0{0})", bean.getExcUnitNum()));
            else
                textView.setText(String.format("异常(%s)", bean.getExcUnitNum()));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_cold_chain_abnormal));
            textView.setBackgroundResource(R.drawable.bg_area_status_abnormal);
        } else {
            textView.setText("全部正常");
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_cold_chain_normal));
            textView.setBackgroundResource(R.drawable.bg_area_status_normal);
        }
    }
}
