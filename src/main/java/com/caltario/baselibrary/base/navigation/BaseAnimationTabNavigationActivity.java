/*
 * Bottom tab navigation built from menuItems. initView inflates one tab view per item into
 * ll_navigation, then selects tab 0. selectTab restyles every tab, playing the Lottie animation on
 * the chosen one and showing a still icon on the others. It then swaps pages in fl_content, adding
 * each page once with its index as the tag and afterwards only hiding or showing it. Subclasses
 * must fill menuItems, and optionally navBackgroundColor, before initView runs.
 */
package com.caltario.baselibrary.base.navigation;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.caltario.baselibrary.R;
import com.caltario.baselibrary.base.core.BaseActivity;

import java.util.List;

/**
 * 底部动画 tab 导航 Activity：子类在 initFirst 中设置 menuItems 与 navBackgroundColor，
 * 由 getFragment 提供每个 tab 的页面
 */
public abstract class BaseAnimationTabNavigationActivity extends BaseActivity {
    /**
     * 导航栏背景色，如 "#ffffff"
     */
    protected String navBackgroundColor;
    /**
     * 底部 tab
     */
    protected List<TabNavigationMenuItem> menuItems;
    private LinearLayout llNavigation;
    /**
     * -1 means no tab is selected yet, so the first selectTab(0) is never skipped.
     */
    private int currentPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_animation_tab_navigation;
    }

    @Override
    protected void initView() {
        llNavigation = (LinearLayout) findViewById(R.id.ll_navigation);
        if (!TextUtils.isEmpty(navBackgroundColor)) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            llNavigation.setBackgroundColor(Color.parseColor(navBackgroundColor));
        }
        for (int i = 0; i < menuItems.size(); i++) {
            // Copied to a final local so each listener keeps its own index.
            final int position = i;
            TabNavigationMenuItem item = menuItems.get(i);
            View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab_navigation, llNavigation, false);
            ((TextView) tabView.findViewById(R.id.tv_tabTitle)).setText(item.getTitle());
            TextView tvBadge = (TextView) tabView.findViewById(R.id.tv_tabBadge);
            tvBadge.setText(item.getBadgeText());
            // GONE rather than INVISIBLE, so a hidden badge takes no space.
            tvBadge.setVisibility(item.isShowBadge() ? View.VISIBLE : View.GONE);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                    // Runs after selectTab, so the page is already showing when the subclass hears
                    // of the click, including a repeat tap on the current tab.
                    onNavigationClick(v, position);
                }
            });
            llNavigation.addView(tabView);
        }
        selectTab(0);
    }

    /**
     * 选中 tab：文字变色并播放动画，其余 tab 显示静态图标；显示对应页面
     */
    public void selectTab(int position) {
        // A repeat tap on the current tab returns here, so the animation does not restart and no
        // transaction runs.
        if (position == currentPosition) {
            return;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            TabNavigationMenuItem item = menuItems.get(i);
            // Relies on child i of ll_navigation being tab i, which holds while initView alone
            // adds children.
            View tabView = llNavigation.getChildAt(i);
            TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_tabTitle);
            LottieAnimationView lavIcon = (LottieAnimationView) tabView.findViewById(R.id.lav_tabIcon);
            if (i == position) {
                tvTitle.setTextColor(Color.parseColor(item.getSelectedTextColor()));
                lavIcon.setAnimation(item.getAnimationFile());
                lavIcon.playAnimation();
            } else {
                tvTitle.setTextColor(Color.parseColor(item.getTextColor()));
                lavIcon.cancelAnimation();
                lavIcon.setImageResource(item.getIconRes());
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tags are the tab index as text. With currentPosition at -1 the lookup finds nothing, so
        // nothing is hidden.
        Fragment current = fragmentManager.findFragmentByTag(String.valueOf(currentPosition));
        if (current != null) {
            transaction.hide(current);
        }
        Fragment target = fragmentManager.findFragmentByTag(String.valueOf(position));
        if (target == null) {
            // getFragment is called only the first time a tab is shown. Afterwards the same
            // instance is shown again and keeps its state.
            transaction.add(R.id.fl_content, getFragment(position), String.valueOf(position));
        } else {
            transaction.show(target);
        }
        transaction.commit();
        currentPosition = position;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * @return 第 position 个 tab 的页面
     */
    protected abstract Fragment getFragment(int position);

    /**
     * tab 点击（页面已切换）
     */
    public abstract void onNavigationClick(View tabView, int position);
}
