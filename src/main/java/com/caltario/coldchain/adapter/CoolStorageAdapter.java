/*
 * Binds each CoolStorageBean into the equipment maintenance list layout, putting the storage name
 * in the device-name view and the storage state text, unmapped, in the device-state view.
 */
package com.caltario.coldchain.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.CoolStorageBean;

import java.util.List;

/**
 * 冷藏室
 */
public class CoolStorageAdapter extends BaseQuickAdapter<CoolStorageBean, BaseViewHolder> {
    public CoolStorageAdapter(@Nullable List<CoolStorageBean> data) {
        super(R.layout.item_cold_chain_equipment_maintenance_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoolStorageBean item, int position) {
        // Both views come from the same layout EquipmentAdapter fills, so ids must stay shared
        // between them.
        TextView deviceNameView = helper.getView(R.id.tv_deviceName);
        TextView deviceStateView = helper.getView(R.id.tv_deviceState);

        deviceNameView.setText(item.getStorageName());
        deviceStateView.setText(item.getStorageState());
    }
}
