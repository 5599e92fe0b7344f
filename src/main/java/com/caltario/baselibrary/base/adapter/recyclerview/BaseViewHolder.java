/*
 * ViewHolder that caches child views by id in a SparseArray, so each id is looked up with
 * findViewById once per item view. The setters chain by returning this.
 */
package com.caltario.baselibrary.base.adapter.recyclerview;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView 通用 ViewHolder，缓存查找过的子 View
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the requested type must match the real view, or the caller gets a
        // ClassCastException.
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Resource-id overload: an int argument picks this one over the CharSequence form.
     */
    public BaseViewHolder setText(@IdRes int viewId, @StringRes int textResId) {
        TextView view = getView(viewId);
        view.setText(textResId);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        // Works on any view type, because the background is set on View itself.
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * false 时为 INVISIBLE，仍占位
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
