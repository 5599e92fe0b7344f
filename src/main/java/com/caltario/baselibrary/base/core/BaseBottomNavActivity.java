/*
 * Main screen with a ViewPager of fragments driven by a bottom navigation bar. It supplies the
 * layout itself. initView looks up both widgets, styles the bar from the subclass resource hooks,
 * lets the subclass fill fragments and titles, then builds the pager adapter and links the bar to
 * the pager. setListener keeps the bar in step with page swipes and reports each selection to
 * onItemSelected. Badges per bar item are cached by position as weak references.
 */
package com.caltario.baselibrary.base.core;

import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.caltario.baselibrary.R;
import com.caltario.baselibrary.base.adapter.viewpager.BaseFragmentPagerAdapter;
import com.caltario.baselibrary.component.badge.Badge;
import com.caltario.baselibrary.component.badge.QBadgeView;
import com.caltario.baselibrary.widget.BottomNavigationViewEx;
import com.caltario.baselibrary.widget.CanScrollViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用主页底部导航栏Activity
 */
public abstract class BaseBottomNavActivity extends BaseActivity {


    private BottomNavigationViewEx bnvNav;
    private CanScrollViewPager vpPager;
    /**
     * 包含的Fragment
     */
    protected List<Fragment> fragments = new ArrayList<>();
    /**
     * 小气泡map集合
     */
    private Map<String, WeakReference<Badge>> badgeMap = new HashMap<>(16);
    /**
     * 标题集合
     */
    protected List<String> titles = new ArrayList<>();
    /**
     * 是否可以滑动
     */
    protected boolean isCanScroll = true;


    @Override
    protected int getLayoutId() {

        // Fixed layout containing vp_pager and bnv_nav. Subclasses do not supply their own.
        return R.layout.activity_base_bottom_nav;
    }

    @Override
    protected void initView() {
        vpPager = (CanScrollViewPager) findViewById(R.id.vp_pager);
        // isCanScroll is read once at this point, so a subclass must set it before initView runs,
        // for example in initFirst.
        vpPager.setScanScroll(isCanScroll);
        bnvNav = (BottomNavigationViewEx) findViewById(R.id.bnv_nav);
        // A return value of 0 means no menu is inflated. The same check with 0 applies to the tint
        // and text color hooks below.
        if (initMenuRes() != 0) {
            bnvNav.inflateMenu(initMenuRes());
        }
        // mStatusColor is filled in by initToolBar before initView only when getUseToolbar is
        // true. Otherwise it is still 0.
        bnvNav.setBackgroundColor(mStatusColor);
        if (getItemIconTintList() != 0) {
            bnvNav.setItemIconTintList(ContextCompat.getColorStateList(this, getItemIconTintList()));
        }
        if (getItemTextColor() != 0) {
            bnvNav.setItemTextColor(ContextCompat.getColorStateList(this, getItemTextColor()));
        }
        // Must run before the adapter is built, because the adapter receives the fragments and
        // titles lists that initFragments fills.
        initFragments();
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vpPager.setAdapter(adapter);
        bnvNav.setupWithViewPager(vpPager);
        // setListener() is invoked by BaseActivity.onCreate right after initView()
    }

    /**
     * 初始化Fragments
     */
    protected abstract void initFragments();

    /**
     * 初始化菜单资源
     *
     * @return R.menu.***
     */
    protected abstract int initMenuRes();

    /**
     * icon着色器
     *
     * @return 颜色资源
     */
    protected abstract int getItemIconTintList();

    /**
     * 文字颜色对应的取色器
     *
     * @return 颜色资源
     */
    protected abstract int getItemTextColor();

    /**
     * 设置角标
     *
     * @param posiotion position
     * @param count     数量
     */
    public void setBadgeAt(int posiotion, int count) {
        // Uses default badge offsets of 30 on X and 3 on Y.
        setBadgeAt(posiotion, count, 30, 3);
    }

    /**
     * 设置角标
     *
     * @param posiotion position
     * @param count     数量
     * @param offsetX   偏移量X
     * @param offsetY   偏移量y
     */
    public void setBadgeAt(int posiotion, int count, int offsetX, int offsetY) {
        // Positions are cached under their string form, such as "2". A second call for the same
        // position only updates the number, and its offsets are ignored.
        if (badgeMap.containsKey(String.valueOf(posiotion))) {//有缓存就更新count
            WeakReference<Badge> reference = badgeMap.get(String.valueOf(posiotion));
            // If the badge behind the cached reference is gone, the call returns without changing
            // anything.
            if (reference == null || reference.get() == null) return;

            Badge badge = reference.get();
            badge.setBadgeNumber(count);
        } else {//没有就创建
            // The new badge is bound to the bar item view at that position and kept only through a
            // WeakReference.
            Badge badge = new QBadgeView(this)
                    .setBadgeNumber(count)
                    .setGravityOffset(offsetX, offsetY, true)
                    .bindTarget(bnvNav.getBottomNavigationItemView(posiotion));
            WeakReference<Badge> reference = new WeakReference<>(badge);
            badgeMap.put(String.valueOf(posiotion), reference);
        }
    }


    /**
     * 禁用所有的动画
     */
    private void disableAllAnimation() {
        bnvNav.enableItemShiftingMode(true);
        bnvNav.enableShiftingMode(false);
        bnvNav.enableAnimation(false);
    }

    /**
     * 隐藏文字并放大图标
     *
     * @param size 尺寸
     */
    public void initBiggerIcon(int size) {
        disableAllAnimation();
        bnvNav.setTextVisibility(false);
        // A size of zero or below falls back to 36.
        if (size <= 0) {
            size = 36;
        }
        bnvNav.setIconSize(size, size);
        // Item height is the icon size plus 16 converted with dp2px. For example, size 36 gives
        // dp2px(52).
        bnvNav.setItemHeight(BottomNavigationViewEx.dp2px(this, size + 16));
    }

    /**
     * 设置导航栏背景
     *
     * @param drawable 背景id
     */
    public void setNavBackground(@DrawableRes int drawable) {
        bnvNav.setBackgroundResource(drawable);
    }

    @Override
    protected void setListener() {
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager moves the bar selection to the same position, then the
                // subclass hook runs.
                bnvNav.setCurrentItem(position);
                onItemSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called with the page index each time the pager selects a page.
     */
    protected abstract void onItemSelected(int position);


}
