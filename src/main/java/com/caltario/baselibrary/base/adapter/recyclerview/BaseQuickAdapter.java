/*
 * RecyclerView adapter for one row layout with an optional empty placeholder. When an empty view
 * is set and the data list is empty, the adapter reports a single item of type EMPTY_VIEW backed
 * by the shared FrameLayout. Otherwise each position maps to mData, and the subclass binds it in
 * convert. Row clicks go through one listener per holder, which reads the current adapter position
 * at click time.
 */
package com.caltario.baselibrary.base.adapter.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用 Adapter：一种条目布局，convert 绑定数据，数据为空时显示 emptyView
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        // A null list is replaced by a new ArrayList, so mData is never null. A list that is
        // passed in is kept by reference, so later changes to it need a notify call.
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * @param position 在 mData 中的位置
     */
    protected abstract void convert(K helper, T item, int position);

    public List<T> getData() {
        return mData;
    }

    /**
     * 数据为空时显示的布局
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            // The wrapper is made once and reused; later calls only swap its single child.
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        // Refreshes so the count and view type switch between the placeholder and the rows at
        // once.
        notifyDataSetChanged();
    }

    private boolean showEmptyView() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: with an empty view set and no data this returns 1; with ten items it returns
        // 10, whether or not an empty view exists.
        return showEmptyView() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showEmptyView() ? EMPTY_VIEW : 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            // The one FrameLayout may still be attached from an earlier holder. Detaching it first
            // avoids adding a view that already has a parent.
            if (mEmptyLayout.getParent() != null) {
                ((ViewGroup) mEmptyLayout.getParent()).removeView(mEmptyLayout);
            }
            return (K) new BaseViewHolder(mEmptyLayout);
        }
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, not captured at creation, so the position stays right after
                // inserts or moves. NO_POSITION during a removal skips the callback.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // The placeholder has nothing to bind, and its position 0 would index an empty list.
        if (holder.getItemViewType() != EMPTY_VIEW) {
            convert(holder, mData.get(position), position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
