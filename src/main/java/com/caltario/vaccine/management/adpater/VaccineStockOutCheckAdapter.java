/*
 * Binds stock-out check rows showing vaccine name, spec/batch, source warehouse and expected
 * amount, with a section title on the first row only. Taps on a row's vaccine header go to the
 * registered IItemClickListener with the bound position.
 */
package com.caltario.vaccine.management.adpater;

import android.support.annotation.Nullable;
import android.view.View;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.ElecCodeBean;

import java.util.List;

/**
 * 调出核对适配器
 */
public class VaccineStockOutCheckAdapter extends BaseQuickAdapter<ElecCodeBean, BaseViewHolder> {

    private IItemClickListener itemClickListener;
    public VaccineStockOutCheckAdapter(@Nullable List<ElecCodeBean> data) {
        super(R.layout.item_vaccine_stock_out_check, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecCodeBean item, int position) {
        // Hidden on every bind so a recycled view moved to a later position loses the title; only
        // position 0 shows it again.
        helper.getView(R.id.tv_itemTitle).setVisibility(View.GONE);
        helper.getView(R.id.tv_listVaccineStatus).setVisibility(View.GONE);
        helper.setText(R.id.tv_listVaccineName,item.getBactName());
        helper.setText(R.id.tv_listVaccineSpecificationAndBatchNumber,String.format("%s/%s",item.getVaccspe(),item.getBatnmb()));
        // The info line is blanked, and the expected count goes to tv_listVaccineShouldAmount
        // instead.
        helper.setText(R.id.tv_listVaccineInfo,"");
        helper.setText(R.id.tv_listOutWarehouse,item.getStorageName());
        helper.setText(R.id.tv_listVaccineShouldAmount,String.valueOf(item.getBactCnt()));
        helper.getView(R.id.ll_vaccineTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.vaccineInfoClick(position);
                }
            }
        });

        if (position == 0){
            helper.getView(R.id.tv_itemTitle).setVisibility(View.VISIBLE);
        }
    }

    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
