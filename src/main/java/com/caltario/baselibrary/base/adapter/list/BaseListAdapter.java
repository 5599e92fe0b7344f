/*
 * Adapts a list to ListView or GridView rows. getView reuses or inflates a row through
 * BaseViewHolder, then hands it and the item to the subclass's convert.
 */
package com.caltario.baselibrary.base.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView 通用适配器：子类只需实现 convert
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public BaseListAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the index and not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, mLayoutId);
        // convert must set every view it uses, because a recycled row still shows the previous
        // item's values.
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(BaseViewHolder helper, T item, int position);
}
