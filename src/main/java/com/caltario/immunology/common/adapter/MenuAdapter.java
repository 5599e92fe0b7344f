/*
 * Lists the master menu entries and styles the row at seletedIndex as selected. Each row's label
 * comes from a fixed two-entry title array by position, not from the bean.
 */
package com.caltario.immunology.common.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.widget.TextView;

import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.bean.MenuBean;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuBean.AppMasMenuBeansBean, BaseViewHolder> {

    private String[] title = new String[]{"疫苗管理", "冷链管理"};
    /**
     * -1 means no row is selected.
     */
    private int seletedIndex = -1;

    public MenuAdapter(@Nullable List<MenuBean.AppMasMenuBeansBean> data) {
        super(R.layout.item_menu_master, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuBean.AppMasMenuBeansBean item, int pos) {
        TextView tv_menuMaster = helper.getView(R.id.tv_menuMaster);
        // Titles are taken by position, so the data must hold at most two items or this indexing
        // throws.
        tv_menuMaster.setText(title[pos]);
        // Every style is reset to unselected first, because a recycled holder may still show the
        // selected style.
        tv_menuMaster.setTextColor(ContextCompat.getColor(mContext, R.color.colorMenuUnselected));
        TextPaint paint = tv_menuMaster.getPaint();
        paint.setFakeBoldText(false);
        tv_menuMaster.setBackgroundResource(R.drawable.bg_menu_master_unseleted);

        if (seletedIndex == pos) {
            tv_menuMaster.setTextColor(ContextCompat.getColor(mContext, R.color.colorMenuSelected));
            paint.setFakeBoldText(true);
            tv_menuMaster.setBackgroundResource(R.drawable.bg_menu_master_seleted);
        }
    }

    public void setSeletedIndex(int seletedIndex) {
        // Does not refresh the list; the caller must notify the adapter for the change to show.
        this.seletedIndex = seletedIndex;
    }
}
