/*
 * Binds cold-chain monitoring rows into a RecyclerView list, where each row may carry a group
 * header, a device name block and a status card. convert first resets every optional view. It then
 * compares the item with the previous entry of getData() to decide whether a header (on the first
 * row or when monitorType changes) and a name block (when equcode changes) appear. Finally it
 * fills the card from the item's readings and states. Header text includes the counts stored by
 * setTotal, so setTotal must run before header rows bind for them to show current values.
 */
package com.caltario.coldchain.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.baselibrary.util.StringUtils;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.ColdChainMonitoringBean;
import com.caltario.coldchain.util.DpUtil;
import com.caltario.immunology.common.util.ConstUtils;

import java.text.MessageFormat;
import java.util.List;

public class ColdChainMonitorAdapter extends BaseQuickAdapter<ColdChainMonitoringBean, BaseViewHolder> {
    private List<ColdChainMonitoringBean> data;
    /**
     * cars and devices are read only when a header row binds, so a later setTotal call shows only
     * once those rows are rebound.
     */
    private int cars;
    private int devices;

    public ColdChainMonitorAdapter(@Nullable List<ColdChainMonitoringBean> data) {
        super(R.layout.item_cold_chain_view, data);
        this.data = data;
    }

    // 设置车辆和设备的数量
    public void setTotal(int cars, int devices) {
        this.cars = cars;
        this.devices = devices;
    }

    @Override
    protected void convert(BaseViewHolder helper, ColdChainMonitoringBean item, int position) {
        View vLineView = helper.getView(R.id.v_line);
        TextView tvWarnTypeView = helper.getView(R.id.tv_warnType);
        LinearLayout llMonitorNameLayout = helper.getView(R.id.ll_monitorName);
        TextView tvMonitorNameView = helper.getView(R.id.tv_monitorName);
        ImageView ivIntelligentView = helper.getView(R.id.iv_intelligent);
        LinearLayout llMonitorPortLayout = helper.getView(R.id.ll_monitorPort);
        TextView tvMonitorNamePortView = helper.getView(R.id.tv_monitorPortName);
        TextView tvUpdateTimeView = helper.getView(R.id.tv_updateTime);
        TextView tvStoreStateView = helper.getView(R.id.tv_storeState);
        TextView tvTimeOutView = helper.getView(R.id.tv_timeOut);
        TextView tvPowerOutView = helper.getView(R.id.tv_powetOut);
        TextView tvTemperatureValue1View = helper.getView(R.id.tv_temperatureValue1);
        TextView tvTemperatureValue2View = helper.getView(R.id.tv_temperatureValue2);
        View tvTopView = helper.getView(R.id.tv_top);

        // Rows are recycled, so every optional view goes back to a default state first; without
        // this, a name block, smart icon or second temperature from an earlier item would stay on
        // a row that lacks them.
        tvTopView.setVisibility(View.VISIBLE);
        vLineView.setVisibility(View.GONE);
        ivIntelligentView.setVisibility(View.GONE);
        tvStoreStateView.setVisibility(View.GONE);
        tvTimeOutView.setVisibility(View.GONE);
        tvPowerOutView.setVisibility(View.GONE);
        tvTemperatureValue2View.setVisibility(View.GONE);
        tvTemperatureValue1View.setText("");

        // 布局显示
        if (position == 0) {
            // The first row always opens a group. monitorType 1 gets the "在途车辆" header with the
            // cars count and no name block. Any other type gets the "冷链设备" header with the devices
            // count, the equipment name, and the smart icon when ifSmart is 1.
            tvWarnTypeView.setVisibility(View.VISIBLE);
            Drawable drawable = null;
            if (item.getMonitorType() == 1) {
                tvWarnTypeView.setText(MessageFormat.format("在途车辆({0}辆)", cars));
                drawable = mContext.getDrawable(R.drawable.ic_cheliang);
                llMonitorNameLayout.setVisibility(View.GONE);
            } else {
                tvWarnTypeView.setText(MessageFormat.format("冷链设备({0}台)", devices));
                drawable = mContext.getDrawable(R.drawable.ic_shebei);
                llMonitorNameLayout.setVisibility(View.VISIBLE);
                tvMonitorNameView.setText(item.getEquname());
                if (item.getIfSmart() == 1) {
                    ivIntelligentView.setVisibility(View.VISIBLE);
                } else {
                    ivIntelligentView.setVisibility(View.GONE);
                }
            }
            // setCompoundDrawables draws with the drawable's existing bounds, and a fresh
            // drawable's bounds are empty, so they are set first to a square of
            // DpUtil.dip2px(mContext, 16) per side.
            drawable.setBounds(0, 0, DpUtil.dip2px(mContext, 16), DpUtil.dip2px(mContext, 16));
            tvWarnTypeView.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Grouping compares each row with the previous entry, so headers and names appear once
            // per run only if the list arrives ordered by monitorType and then equcode. For
            // example, rows typed 1, 1, 2/A, 2/A, 2/B with distinct equcodes give: row 0 vehicle
            // header; row 1 nothing extra; row 2 device header and name A; row 3 no header or
            // name, top view hidden; row 4 name B with the divider line.
            ColdChainMonitoringBean bean = getData().get(position - 1);
            // A change of monitorType starts a new group, and its header is built exactly as for
            // the first row.
            if (bean.getMonitorType() != item.getMonitorType()) {
                tvWarnTypeView.setVisibility(View.VISIBLE);
                Drawable drawable = null;
                if (item.getMonitorType() == 1) {
                    tvWarnTypeView.setText(MessageFormat.format("在途车辆({0}辆)", cars));
                    drawable = mContext.getDrawable(R.drawable.ic_cheliang);
                    llMonitorNameLayout.setVisibility(View.GONE);
                } else {
                    tvWarnTypeView.setText(MessageFormat.format("冷链设备({0}台)", devices));
                    drawable = mContext.getDrawable(R.drawable.ic_shebei);
                    llMonitorNameLayout.setVisibility(View.VISIBLE);
                    tvMonitorNameView.setText(item.getEquname());
                    if (item.getIfSmart() == 1) {
                        ivIntelligentView.setVisibility(View.VISIBLE);
                    } else {
                        ivIntelligentView.setVisibility(View.GONE);
                    }
                }
                drawable.setBounds(0, 0, DpUtil.dip2px(mContext, 16), DpUtil.dip2px(mContext, 16));
                tvWarnTypeView.setCompoundDrawables(drawable, null, null, null);
                // For non-type-1 rows this check decides the final state of the name block,
                // overriding the branch above: the block stays visible only when the previous
                // entry's equcode differs.
                if (item.getMonitorType() != 1) {
                    if (!bean.getEqucode().equals(item.getEqucode())) {
                        llMonitorNameLayout.setVisibility(View.VISIBLE);
                        tvMonitorNameView.setText(item.getEquname());
                        if (item.getIfSmart() == 1) {
                            ivIntelligentView.setVisibility(View.VISIBLE);
                        } else {
                            ivIntelligentView.setVisibility(View.GONE);
                        }
                    } else {
                        llMonitorNameLayout.setVisibility(View.GONE);
                    }
                } else {
                    llMonitorNameLayout.setVisibility(View.GONE);
                }
            } else {
                // Same type as the previous row means no header. Type-1 rows never show a name
                // block. Other rows show the name and the divider line when equcode changes, and
                // hide both the name block and the top view when it repeats, so only the first
                // port of a device carries its name.
                tvWarnTypeView.setVisibility(View.GONE);
                if (item.getMonitorType() == 1) {
                    llMonitorNameLayout.setVisibility(View.GONE);
                } else {
                    if (!bean.getEqucode().equals(item.getEqucode())) {
                        llMonitorNameLayout.setVisibility(View.VISIBLE);
                        tvMonitorNameView.setText(item.getEquname());
                        vLineView.setVisibility(View.VISIBLE);
                        if (item.getIfSmart() == 1) {
                            ivIntelligentView.setVisibility(View.VISIBLE);
                        } else {
                            ivIntelligentView.setVisibility(View.GONE);
                        }
                    } else {
                        llMonitorNameLayout.setVisibility(View.GONE);
                        tvTopView.setVisibility(View.GONE);
                    }
                }
            }
        }


        // 数据填充
        if (item.getMonitorType() == 1) {
            // Type-1 rows have no name block, so their card carries equname; other rows carry
            // monitorName because the device name already sits above.
            tvMonitorNamePortView.setText(item.getEquname());
        } else {
            tvMonitorNamePortView.setText(item.getMonitorName());
        }
        if (item.getMonitorType() == 1) {
            tvStoreStateView.setVisibility(View.GONE);
        } else {
            // storeState is 1-based against COLD_CHAIN_STORE_STATE, so state 3 reads entry 2. The
            // switch picks the icon and text color: state 1 has one color, and states 2 to 4 share
            // another.
            tvStoreStateView.setText(ConstUtils.COLD_CHAIN_STORE_STATE[item.getStoreState() - 1]);
            Drawable drawable1 = null;
            switch (item.getStoreState()) {
                case 1:
                    drawable1 = mContext.getDrawable(R.drawable.ic_chucun_card);
                    tvStoreStateView.setTextColor(Color.parseColor("#FF626897"));
                    break;
                case 2:
                    drawable1 = mContext.getDrawable(R.drawable.ic_chuku_card);
                    tvStoreStateView.setTextColor(Color.parseColor("#FFA24A9B"));
                    break;
                case 3:
                    drawable1 = mContext.getDrawable(R.drawable.ic_ruku_card);
                    tvStoreStateView.setTextColor(Color.parseColor("#FFA24A9B"));
                    break;
                case 4:
                    drawable1 = mContext.getDrawable(R.drawable.ic_panku_card);
                    tvStoreStateView.setTextColor(Color.parseColor("#FFA24A9B"));
                    break;
            }
            // States outside 1 to 4 attach no icon and keep the text color from the view's
            // previous binding.
            if (drawable1 != null) {
                drawable1.setBounds(0, 0, DpUtil.dip2px(mContext, 11), DpUtil.dip2px(mContext, 11));
                tvStoreStateView.setCompoundDrawables(drawable1, null, null, null);
            }
            tvStoreStateView.setVisibility(View.VISIBLE);
        }
        // Only the visible case is set here, because the reset at the top already hid both badges.
        if (item.getTimeOut() == 1) {
            tvTimeOutView.setVisibility(View.VISIBLE);
        }
        if (item.getPowetOut() == 2) {
            tvPowerOutView.setVisibility(View.VISIBLE);
        }
        // The card takes the warning background when timeOut is 1, when powetOut is 2, or when any
        // of the four data states is "3". data3 and data4 are not shown as values, so they affect
        // the card only through this check.
        if (item.getTimeOut() == 1 || item.getPowetOut() == 2 || "3".equals(item.getData1State()) || "3".equals(item.getData2State()) || "3".equals(item.getData3State()) || "3".equals(item.getData4State())) {
            llMonitorPortLayout.setBackgroundResource(R.drawable.ic_card_warning_nor);
        } else {
            llMonitorPortLayout.setBackgroundResource(R.drawable.ic_card_zhenchang_nor);
        }
        tvUpdateTimeView.setText(item.getUpdateTime());
        // An empty data1 leaves the first value view empty.
        if (!StringUtils.isEmpty(item.getData1())) {
            // For example, data1 "4.5" shows "4.5℃"; state "3" selects the abnormal color, and any
            // other state selects the normal one.
            tvTemperatureValue1View.setText(String.format("%s℃", item.getData1()));
            if ("3".equals(item.getData1State())) {
                tvTemperatureValue1View.setTextColor(ContextCompat.getColor(mContext, R.color.color_cold_chain_unit_point_temp_abnormal));
            } else {
                tvTemperatureValue1View.setTextColor(ContextCompat.getColor(mContext, R.color.color_cold_chain_unit_point_temp_normal));
            }
        }
        // The second value view stays hidden from the reset unless data2 is non-empty, and it
        // follows the same suffix and color rule as data1.
        if (!StringUtils.isEmpty(item.getData2())) {
            tvTemperatureValue2View.setVisibility(View.VISIBLE);
            tvTemperatureValue2View.setText(String.format("%s℃", item.getData2()));
            if ("3".equals(item.getData2State())) {
                tvTemperatureValue2View.setTextColor(ContextCompat.getColor(mContext, R.color.color_cold_chain_unit_point_temp_abnormal));
            } else {
                tvTemperatureValue2View.setTextColor(ContextCompat.getColor(mContext, R.color.color_cold_chain_unit_point_temp_normal));
            }
        }
    }
}
