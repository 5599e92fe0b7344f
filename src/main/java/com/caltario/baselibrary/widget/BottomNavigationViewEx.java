/*
 * Adds helpers to BottomNavigationView that reach its items by position: child 0 is taken as the
 * menu view, and its children as item views in menu order. Boolean style switches map onto the
 * support library's label-visibility and translation settings. setupWithViewPager keeps the
 * selected item and the current page in step in both directions.
 */
package com.caltario.baselibrary.widget;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 底部导航栏：样式开关、按位置取条目、与 ViewPager 联动
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int dp2px(Context context, float dpValue) {
        // Adds 0.5 before truncating in order to round: 25 dp at density 1.5 gives 37.5 + 0.5 =
        // 38.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private BottomNavigationMenuView getMenuView() {
        // Assumes child 0 is the BottomNavigationMenuView; the cast fails otherwise.
        return (BottomNavigationMenuView) getChildAt(0);
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return (BottomNavigationItemView) getMenuView().getChildAt(position);
    }

    public void setCurrentItem(int position) {
        // Selects by menu position through the item's id, which also fires the selection listener.
        setSelectedItemId(getMenu().getItem(position).getItemId());
    }

    /**
     * 选中条目时标签是否位移（切换时条目左右平移）
     */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /**
     * 是否只显示选中条目的标签
     */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * 关闭后选中与未选中标签同样大小，切换时不再缩放
     */
    public void enableAnimation(boolean enable) {
        if (enable) {
            return;
        }
        for (int i = 0; i < getMenuView().getChildCount(); i++) {
            BottomNavigationItemView item = getBottomNavigationItemView(i);
            TextView small = item.findViewById(android.support.design.R.id.smallLabel);
            TextView large = item.findViewById(android.support.design.R.id.largeLabel);
            // Unit 0 is pixels, matching getTextSize, so the selected label is drawn at the
            // unselected size. Passing true does nothing and leaves earlier changes in place.
            large.setTextSize(0, small.getTextSize());
        }
    }

    public void setTextVisibility(boolean visibility) {
        setLabelVisibilityMode(visibility ? LabelVisibilityMode.LABEL_VISIBILITY_LABELED : LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
    }

    /**
     * 图标尺寸（dp）
     */
    public void setIconSize(float width, float height) {
        // Only one size is set, so the larger side wins: 24x20 dp at density 3 gives 72 px.
        setItemIconSize(dp2px(getContext(), Math.max(width, height)));
    }

    /**
     * 导航栏条目高度（px）
     */
    public void setItemHeight(int height) {
        ViewGroup.LayoutParams params = getMenuView().getLayoutParams();
        // The height in px goes on the menu view's layout params; setting them again requests a
        // new layout.
        params.height = height;
        getMenuView().setLayoutParams(params);
    }

    /**
     * 点击条目切换页面，滑动页面选中条目
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Finds the item's index by identity and moves the pager there.
                for (int i = 0; i < getMenu().size(); i++) {
                    if (getMenu().getItem(i) == item) {
                        viewPager.setCurrentItem(i);
                    }
                }
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Going through setCurrentItem fires the item listener again with the same index,
                // which asks the pager for the page it already shows.
                setCurrentItem(position);
            }
        });
    }
}
