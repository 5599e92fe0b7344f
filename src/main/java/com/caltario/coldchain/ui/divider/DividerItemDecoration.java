/*
 * Adds a divider after each child of a RecyclerView, drawn from a drawable (a resource, or the
 * theme's listDivider) or as a rectangle filled by a color paint. getItemOffsets reserves
 * mDividerHeight pixels below every item, and onDraw then paints into that space, choosing the
 * drawing routine by the orientation fixed at construction. Both public constructors run the
 * private one first, so the orientation check and the theme lookup always happen before their own
 * settings.
 */
package com.caltario.coldchain.ui.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述信息 : 线性RecycleView动态绘制线条
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-entry attribute array, so index 0 of the TypedArray read in the constructor is
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Null when neither the theme nor the given resource provides a drawable; the drawing loops
     * then skip the drawable step.
     */
    private Drawable mDivider;
    /**
     * Created only by the color constructor; when set, a filled rectangle is drawn after the
     * drawable over the same bounds.
     */
    private Paint mPaint;
    private int mOrientation;
    /**
     * Thickness in pixels, used both as the reserved offset and as the size of each painted strip.
     */
    private int mDividerHeight = 2;


    /**
     * Rejects any orientation other than the two LinearLayoutManager constants, then loads the
     * theme divider as the default drawable.
     */
    private DividerItemDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        mDivider = ta.getDrawable(0);
        // The TypedArray must be recycled once the drawable has been read from it.
        ta.recycle();
    }

    //通过Drawable设置分割线
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The reserved thickness comes from the drawable itself; a missing resource gives 0, so no
        // space is reserved and nothing is drawn from it.
        mDividerHeight = mDivider != null ? mDivider.getIntrinsicHeight() : 0;
    }

    //通过设置画笔设置分割线
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        mDividerHeight = dividerHeight;
        // Anti-aliased fill paint; with this constructor the theme drawable loaded by the private
        // constructor also stays in mDivider.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever the superclass set: no space on three sides and mDividerHeight below
        // each item, in both orientations.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    //绘制分割线
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL selects drawVertical, which paints strips at each child's right edge; the only
        // other accepted value, HORIZONTAL, selects drawHorizontal, which paints strips under each
        // child.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Saved so that restore undoes the padding clip and later drawing on the same canvas is
        // not clipped.
        canvas.save();
        final int left;
        final int right;

        // With clipToPadding set, the strip spans only the padded width and nothing reaches into
        // the padding; otherwise it spans the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Starts below the child's bottom margin and follows its animated vertical offset;
            // e.g. bottom 100, bottomMargin 4 and translationY 2.6 give top 107 and, with a height
            // of 2, bottom 109.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));

            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
        canvas.restore();
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        // Same padding rule as drawHorizontal, applied to the strip's vertical extent.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Placed right of the child's margin and moved with its horizontal translation; the
            // strip's width is mDividerHeight.
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
        canvas.restore();
    }
}
