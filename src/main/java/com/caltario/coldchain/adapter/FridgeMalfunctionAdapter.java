/*
 * Shows the five malfunction indicators of one monitored device as a list of named icons.
 * initAdapter turns the bean's sensor, light, door, power and network states into MalfunctionList
 * entries in a fixed order. convert relies on that order, because the row position indexes the
 * normal and abnormal icon arrays.
 */
package com.caltario.coldchain.adapter;

import android.content.Context;

import com.caltario.baselibrary.base.adapter.list.BaseListAdapter;
import com.caltario.baselibrary.base.adapter.list.BaseViewHolder;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.ColdChainMonitoringBean;

import java.util.ArrayList;
import java.util.List;

public class FridgeMalfunctionAdapter extends BaseListAdapter<FridgeMalfunctionAdapter.MalfunctionList> {
    /**
     * Both arrays are indexed by row position, so their order must match the order in which
     * initAdapter adds entries: sensor, light, door, power, network.
     */
    private static int[] resIdNormal = {R.drawable.ic_chuangan, R.drawable.ic_zhaomin, R.drawable.ic_men, R.drawable.ic_dianyuan, R.drawable.ic_wangluo};
    private static int[] resIdAbNormal = {R.drawable.ic_chuangan_selected, R.drawable.ic_zhaomin_selected, R.drawable.ic_men_selected, R.drawable.ic_dianyuan_selected, R.drawable.ic_wangluo_selectd};
    /**
     * A single static list is used by every adapter that initAdapter builds; each call clears and
     * refills it before passing it to the new adapter.
     */
    private static List<MalfunctionList> malfunctionLists = new ArrayList<>();

    /**
     * The constructor is private, so instances come only from initAdapter.
     */
    private FridgeMalfunctionAdapter(Context context, List<FridgeMalfunctionAdapter.MalfunctionList> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public static FridgeMalfunctionAdapter initAdapter(Context context, ColdChainMonitoringBean mEquipmentMonitoring) {
        malfunctionLists.clear();
        malfunctionLists.add(new MalfunctionList("传感器", mEquipmentMonitoring.getSensorState()));
        malfunctionLists.add(new MalfunctionList("照明灯", mEquipmentMonitoring.getLedState()));
        malfunctionLists.add(new MalfunctionList("冷藏门", mEquipmentMonitoring.getDoorState()));
        malfunctionLists.add(new MalfunctionList("电源", mEquipmentMonitoring.getPowetOut()));
        malfunctionLists.add(new MalfunctionList("网络", mEquipmentMonitoring.getTimeOut()));
        return new FridgeMalfunctionAdapter(context, malfunctionLists, R.layout.item_cold_chain_malfunction_list);
    }

    @Override
    public void convert(BaseViewHolder helper, MalfunctionList item, int position) {
        helper.setText(R.id.iv_malfunctionName, item.getMalfunctionName());
        // Row 3 is the power entry, filled from getPowetOut, and it counts as abnormal at state 2;
        // every other row counts as abnormal at state 1. For example, door state 1 shows
        // ic_men_selected, while power state 1 shows ic_dianyuan.
        if (position == 3) {
            if (item.getMalfunctionState() == 2) {
                helper.setImageResource(R.id.iv_malfunction, resIdAbNormal[position]);
            } else {
                helper.setImageResource(R.id.iv_malfunction, resIdNormal[position]);
            }
        } else {
            if (item.getMalfunctionState() == 1) {
                helper.setImageResource(R.id.iv_malfunction, resIdAbNormal[position]);
            } else {
                helper.setImageResource(R.id.iv_malfunction, resIdNormal[position]);
            }
        }
    }

    public static class MalfunctionList {
        private String malfunctionName;
        private int malfunctionState;

        public MalfunctionList(String malfunctionName, int malfunctionState) {
            this.malfunctionName = malfunctionName;
            this.malfunctionState = malfunctionState;
        }

        public String getMalfunctionName() {
            return malfunctionName;
        }

        public void setMalfunctionName(String malfunctionName) {
            this.malfunctionName = malfunctionName;
        }

        public int getMalfunctionState() {
            return malfunctionState;
        }

        public void setMalfunctionState(int malfunctionState) {
            this.malfunctionState = malfunctionState;
        }
    }
}
