/*
 * Feeds an ExpandableListView with monitored units as groups and each unit's monitoring points as
 * children. Group rows show three counts, each colored abnormal when above zero, plus a warning
 * icon when any count is. Child rows show a point's name, update time, store state, timeout and
 * power labels, up to two temperatures, and a normal or warning card background. Both row kinds
 * reuse convertView with a holder kept in its tag, so every bind sets each varying property in
 * both branches of every check.
 */
package com.caltario.coldchain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltario.baselibrary.util.StringUtils;
import com.caltario.coldchain.R;
import com.caltario.coldchain.bean.AreaMonitoringUnitBean;
import com.caltario.coldchain.bean.ColdChainMonitoringBean;
import com.caltario.coldchain.util.DpUtil;

import java.util.List;

public class AreaMonitorUnitPointAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows and to resolve strings, colors and drawables.
     */
    private Context context;
    /**
     * The list passed in is kept itself, so outside changes to it show once the adapter is
     * notified; null is read as zero groups.
     */
    private List<AreaMonitoringUnitBean> datas;

    public AreaMonitorUnitPointAdapter(Context context,List<AreaMonitoringUnitBean> data) {
        this.context = context;
        this.datas=data;
    }

    @Override
    public int getGroupCount() {
        return datas==null?0:datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Once datas is non-null, each group's getPoints() must return a list, and its size is the
        // child count.
        return datas==null?0:datas.get(groupPosition).getPoints().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getPoints().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups; hasStableIds returns false
        // so the list does not rely on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Keeps the group row's views so a recycled row skips the findViewById lookups.
     */
    static class GroupViewHolder {
        ImageView ivAbnormal;
        TextView tvName;
        ImageView ivExpand;
        TextView value1;
        TextView value2;
        TextView value3;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated without attaching to parent, because the list adds it itself; its
        // holder is stored as the tag for reuse.
        if (convertView == null) {
            holder=new GroupViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_cold_chain_area_monitor_unit, parent, false);
            holder.tvName= convertView.findViewById(R.id.tv_name_unit_item);
            holder.ivAbnormal= convertView.findViewById(R.id.iv_abnormal_unit_item);
            holder.ivExpand= convertView.findViewById(R.id.iv_icon_unit_item);
            holder.value1= convertView.findViewById(R.id.tv_value1_unit_item);
            holder.value2= convertView.findViewById(R.id.tv_value2_unit_item);
            holder.value3= convertView.findViewById(R.id.tv_value3_unit_item);
            convertView.setTag(holder);
        }else {
            holder=(GroupViewHolder)convertView.getTag();
        }
        // The arrow follows the expanded state on every bind, because a recycled row may come from
        // a group in the other state.
        if(isExpanded)
            holder.ivExpand.setImageResource(R.drawable.ic_shouqi);
        else
            holder.ivExpand.setImageResource(R.drawable.ic_xiala);

        AreaMonitoringUnitBean unit=datas.get(groupPosition);
        holder.tvName.setText(unit.getUnitName());
        holder.value1.setText(String.valueOf(unit.getPointNum()));
        // Each count is colored abnormal when above zero, e.g. pointNum 2 shows in the abnormal
        // color while 0 shows in the normal one.
        if(unit.getPointNum()>0)
            holder.value1.setTextColor(ContextCompat.getColor(context,R.color.color_cold_chain_unit_abnormal));
        else
            holder.value1.setTextColor(ContextCompat.getColor(context,R.color.color_cold_chain_unit_normal));

        holder.value2.setText(String.valueOf(unit.getOuttimeNum()));
        if(unit.getOuttimeNum()>0)
            holder.value2.setTextColor(ContextCompat.getColor(context,R.color.color_cold_chain_unit_abnormal));
        else
            holder.value2.setTextColor(ContextCompat.getColor(context,R.color.color_cold_chain_unit_normal));

        holder.value3.setText(String.valueOf(unit.getNopowerNum()));
        if(unit.getNopowerNum()>0)
            holder.value3.setTextColor(ContextCompat.getColor(context,R.color.color_cold_chain_unit_abnormal));
        else
            holder.value3.setTextColor(ContextCompat.getColor(context,R.color.color_cold_chain_unit_normal));

        //有报警显示预警icon
        if(unit.getPointNum()>0||unit.getOuttimeNum()>0||unit.getNopowerNum()>0){
            // E.g. counts 0, 1 and 0 still show the icon, since one count is above zero.
            holder.ivAbnormal.setVisibility(View.VISIBLE);
        }else {
            holder.ivAbnormal.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps a child row's views; llBack is the card whose background marks a warning.
     */
    static class ChildViewHolder {
        TextView tvName;
        ImageView ivIntel;
        TextView time;
        TextView store;
        TextView timeout;
        TextView powerout;
        TextView first;
        TextView sec;
        LinearLayout llBack;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder=new ChildViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_cold_chain_area_monitor_unit_point, parent, false);
            holder.llBack=convertView.findViewById(R.id.ll_cold_chain_area_monitor_unit_point);
            holder.tvName= convertView.findViewById(R.id.tv_monitorPortName);
            holder.ivIntel= convertView.findViewById(R.id.iv_intelligent);
            holder.time= convertView.findViewById(R.id.tv_updateTime);
            holder.store= convertView.findViewById(R.id.tv_storeState);
            holder.timeout= convertView.findViewById(R.id.tv_timeOut);
            holder.powerout= convertView.findViewById(R.id.tv_powetOut);
            holder.first= convertView.findViewById(R.id.tv_temperatureValue1);
            holder.sec= convertView.findViewById(R.id.tv_temperatureValue2);
            convertView.setTag(holder);
        }else {
            holder=(ChildViewHolder)convertView.getTag();
        }

        // Same lookup as getChild; both positions must be in range of the counts reported above.
        ColdChainMonitoringBean point=datas.get(groupPosition).getPoints().get(childPosition);
        holder.tvName.setText(point.getMonitorName());
        // Only ifSmart equal to 1 shows the icon; any other value hides it.
        if(point.getIfSmart()==1)
            holder.ivIntel.setVisibility(View.VISIBLE);
        else
            holder.ivIntel.setVisibility(View.GONE);

        holder.time.setText(point.getUpdateTime());

        // Type 1 hides the store label entirely; its text and icon are left untouched since the
        // view is not shown.
        if(point.getMonitorType()==1){//冰包
            holder.store.setVisibility(View.GONE);
        }else {
            Drawable drawable = null;
            // Each known state from 1 to 4 sets its own text, text color and icon; any other value
            // leaves drawable null, which hides the label below.
            switch (point.getStoreState()) {
                case 1:
                    holder.store.setText(context.getString(R.string.text_cold_chain_store_save));
                    holder.store.setTextColor(Color.parseColor("#FF626897"));
                    drawable = context.getDrawable(R.drawable.ic_chucun_card);
                    break;
                case 2:
                    holder.store.setText(context.getString(R.string.text_cold_chain_store_out));
                    holder.store.setTextColor(Color.parseColor("#FFA24A9B"));
                    drawable = context.getDrawable(R.drawable.ic_chuku_card);
                    break;
                case 3:
                    holder.store.setText(context.getString(R.string.text_cold_chain_store_in));
                    holder.store.setTextColor(Color.parseColor("#FFA24A9B"));
                    drawable = context.getDrawable(R.drawable.ic_ruku_card);
                    break;
                case 4:
                    holder.store.setText(context.getString(R.string.text_cold_chain_store_pan));
                    holder.store.setTextColor(Color.parseColor("#FFA24A9B"));
                    drawable = context.getDrawable(R.drawable.ic_panku_card);
                    break;
                default:
                    break;
            }
            if (drawable != null) {//设置图标
                // setCompoundDrawables draws with these bounds, so they are set before the call;
                // the size goes through DpUtil.dip2px before use as pixel bounds.
                drawable.setBounds(0, 0, DpUtil.dip2px(context,11), DpUtil.dip2px(context,11));
                //图标宽高均为11dp
                holder.store.setCompoundDrawables(drawable, null, null, null);//只放左边
                holder.store.setVisibility(View.VISIBLE);
            } else {
                //未知状态时隐藏，避免复用视图残留旧状态
                holder.store.setVisibility(View.GONE);
            }
        }

        // The timeout label shows only when getTimeOut() is 1.
        if(point.getTimeOut()==1)
            holder.timeout.setVisibility(View.VISIBLE);
        else
            holder.timeout.setVisibility(View.GONE);

        // The power label shows only when getPowetOut() is 2; any other value hides it.
        if(point.getPowetOut()==2)
            holder.powerout.setVisibility(View.VISIBLE);
        else
            holder.powerout.setVisibility(View.GONE);

        // The warning card is used when either flag is raised or any of the four data states is
        // the string 3, even though only data1 and data2 are shown; e.g. data4State 3 alone gives
        // the warning card. The constant sits left of equals, so a null state counts as no match
        // instead of throwing.
        if(point.getTimeOut()==1||point.getPowetOut()==2||"3".equals(point.getData1State())||
                "3".equals(point.getData2State())||"3".equals(point.getData3State())||"3".equals(point.getData4State()))
        {
            holder.llBack.setBackgroundResource(R.drawable.ic_card_warning_nor);
        }else
            holder.llBack.setBackgroundResource(R.drawable.ic_card_zhenchang_nor);

        // A temperature shows only when StringUtils.isEmpty reports it non-empty, with ℃ appended,
        // e.g. 4.5 becomes 4.5℃; it is colored abnormal only for state 3.
        if(!StringUtils.isEmpty(point.getData1())){
            holder.first.setText(String.format("%s℃",point.getData1()));
            if("3".equals(point.getData1State()))
                holder.first.setTextColor(ContextCompat.getColor(context,R.color.color_cold_chain_unit_point_temp_abnormal));
            else
                holder.first.setTextColor(ContextCompat.getColor(context,R.color.color_cold_chain_unit_point_temp_normal));

            holder.first.setVisibility(View.VISIBLE);
        }else
            holder.first.setVisibility(View.GONE);

        // The same rule applies to data2 and its state; visibility is set in both branches so a
        // reused row does not keep an earlier temperature.
        if(!StringUtils.isEmpty(point.getData2())){
            holder.sec.setText(String.format("%s℃",point.getData2()));
            if("3".equals(point.getData2State()))
                holder.sec.setTextColor(ContextCompat.getColor(context,R.color.color_cold_chain_unit_point_temp_abnormal));
            else
                holder.sec.setTextColor(ContextCompat.getColor(context,R.color.color_cold_chain_unit_point_temp_normal));
            holder.sec.setVisibility(View.VISIBLE);
        }else
            holder.sec.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true makes the list treat every child row as enabled, so child rows can be
        // clicked.
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Only groups are counted, so units with no points still make the list non-empty.
        return getGroupCount()==0;
    }
}
