/*
 * Base adapter for one section of a vlayout DelegateAdapter. It hands back the layout helper given
 * at construction and inflates every item from one layout resource, whatever the view type. It
 * also reports a fixed item count, and subclasses supply the binding.
 */
package com.caltario.immunology.common.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;

/**
 * 复杂type的Adapter
 * 复杂UI 1- n 的时候，可以抽象一个相同属性 private int Type;
 * 场景子类化的时候，可以在子类中判断viewHolder 的type 给不同的type 定义不同的item 样式
 */

public abstract class BaseDelegateAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {

    private LayoutHelper mLayoutHelper;
    private Context mContext;
    /**
     * Set only in the constructor, so the item count does not follow later changes to the data.
     */
    private int mDataSize;
    private int mItemLayoutId;

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int dataSize, @LayoutRes final int itemLayoutId) {
        mLayoutHelper = layoutHelper;
        mContext = context;
        mDataSize = dataSize;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; viewType is
        // ignored, so every row uses the same layout.
        View view = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDataSize;
    }
}
