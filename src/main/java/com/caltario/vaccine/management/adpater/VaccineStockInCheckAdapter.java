/*
 * Binds stock-in check rows showing vaccine name, spec/batch, count and warehouse, with a section
 * title on the first row only. A tap on the vaccine header reports the position to
 * IItemClickListener. A tap on the warehouse reports it to IWarehouseClick until setFinish(true)
 * is called. The finish flag is read when rows bind and again when the warehouse is tapped.
 */
package com.caltario.vaccine.management.adpater;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.immunology.common.util.PublicUtils;
import com.caltario.vaccine.management.R;
import com.caltario.vaccine.management.bean.ElecCodeBean;

import java.util.List;

/**
 * 调入核对适配器
 */
public class VaccineStockInCheckAdapter extends BaseQuickAdapter<ElecCodeBean, BaseViewHolder> {

    private IItemClickListener itemClickListener;
    private IWarehouseClick warehouseClick;
    private boolean isFinish;
    public VaccineStockInCheckAdapter(@Nullable List<ElecCodeBean> data) {
        super(R.layout.item_vaccine_stock_in_check, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ElecCodeBean item, int position) {
        // Hidden on every bind so recycled views lose the title and status; the title is revealed
        // again only at position 0.
        helper.getView(R.id.tv_itemTitle).setVisibility(View.GONE);
        helper.getView(R.id.tv_listVaccineStatus).setVisibility(View.GONE);
        helper.setText(R.id.tv_listVaccineName,item.getBactName());
        helper.setText(R.id.tv_listVaccineSpecificationAndBatchNumber,String.format("%s/%s",item.getVaccspe(),item.getBatnmb()));
        helper.setText(R.id.tv_listVaccineInfo,String.format("%s",item.getBactCnt()));
        helper.setText(R.id.tv_warehouse,item.getStorageName());
        if (position == 0){
            helper.getView(R.id.tv_itemTitle).setVisibility(View.VISIBLE);
        }
        helper.getView(R.id.ll_vaccineTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.vaccineInfoClick(position);
                }
            }
        });
        TextView viewTvWarehouse = helper.getView(R.id.tv_warehouse);
        // Finished rows get the locked drawables and no new warehouse listener. A recycled view
        // may still hold an older listener, which is why that listener also checks isFinish before
        // calling back.
        if (isFinish){
            PublicUtils.setDrawableLeft(helper.getView(R.id.tv_warehouseLabel),R.drawable.ic_ismust,true);
            PublicUtils.setDrawableLeft(viewTvWarehouse,R.drawable.ic_drop,true);
        }else {
            helper.getView(R.id.tv_warehouse).setOnClickListener(new View.OnClickListener() {
                @Override
                  public void onClick(View view) {
                      if (warehouseClick != null && !isFinish) {
                          warehouseClick.warehouseClick(position);
                      }
                  }
              });
        }
    }

    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setWarehouseClick(IWarehouseClick warehouseClick) {
        this.warehouseClick = warehouseClick;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public interface IWarehouseClick{
        void warehouseClick(int position);
    }
}
