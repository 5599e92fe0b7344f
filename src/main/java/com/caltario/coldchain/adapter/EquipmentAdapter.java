/*
 * Binds each UnitEquipmentBean into the equipment maintenance list layout, shared with
 * CoolStorageAdapter, putting equName in the device-name view and equState in the device-state
 * view.
 */
package com.caltario.coldchain.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.UnitEquipmentBean;

import java.util.List;

public class EquipmentAdapter extends BaseQuickAdapter<UnitEquipmentBean, BaseViewHolder> {
    public EquipmentAdapter(@Nullable List<UnitEquipmentBean> data){
        super(R.layout.item_cold_chain_equipment_maintenance_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnitEquipmentBean item, int position) {
        TextView deviceNameView = helper.getView(R.id.tv_deviceName);
        TextView deviceStateView = helper.getView(R.id.tv_deviceState);

        // The state is written as plain text with no color or icon, so any formatting must already
        // be in equState.
        deviceNameView.setText(item.getEquName());
        deviceStateView.setText(item.getEquState());
    }
}
