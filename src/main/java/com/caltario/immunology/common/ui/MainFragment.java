/*
 * Builds the home page from the menu saved under "loginMenu", turning each recognised top-level
 * entry into a routed child fragment inside a ViewPager. A two-column RecyclerView menu sits above
 * the pager, and the two are kept in sync: a swipe highlights the matching menu item, and a menu
 * tap moves the pager. initView creates the adapters over the field lists, and initData later
 * fills those lists and notifies both adapters. The scan text opens the capture activity.
 */
package com.caltario.immunology.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.viewpager.BaseFragmentPagerAdapter;
import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.adapter.MenuAdapter;
import com.caltario.immunology.common.bean.MenuBean;
import com.caltario.immunology.common.router.RouterFactory;
import com.mining.app.zxing.camera.CaptureMipcaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class MainFragment extends BaseFragment {
    /**
     * Index 0 is used as the title for entries with menu level "2001", and index 1 for those with
     * "2002".
     */
    private String[] title = {"疫苗管理", "冷链管理"};
    private MenuAdapter menuAdapter;
    /**
     * Handed to MenuAdapter in initView and filled later by initData.
     */
    private List<MenuBean.AppMasMenuBeansBean> menuBeans = new ArrayList<>();
    /**
     * Pager pages and their titles are appended together in initData, so the same index refers to
     * a page and its title.
     */
    private List<Fragment> menuFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private BaseFragmentPagerAdapter pagerAdapter;
    private TextView tvScanCodeLogin;
    RecyclerView rvMenu;
    private ViewPager vpPager;

    /**
     * Created with an empty arguments bundle.
     */
    public static MainFragment newInstance() {
        Bundle bundle = new Bundle();
        MainFragment mainFragment = new MainFragment();
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        tvScanCodeLogin = findViewById(R.id.tv_scanCodeLogin);
        rvMenu = findViewById(R.id.rv_menu);
        vpPager = findViewById(R.id.vp_pager);
        menuAdapter = new MenuAdapter(menuBeans);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvMenu.setLayoutManager(gridLayoutManager);
        rvMenu.setAdapter(menuAdapter);
        // Hidden by default. initData shows it only when more than one page was built.
        rvMenu.setVisibility(View.GONE);
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(),
                menuFragments, titles);
        vpPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initData() {
        // With no saved menu, this returns early, so the pager stays empty and neither adapter is
        // notified.
        String str = PreferenceUtils.getInstance().get("loginMenu", "");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        List<MenuBean> menuBeanList = JSON.parseArray(str, MenuBean.class);
        if (!EmptyUtils.isListEmpty(menuBeanList)) {
            // Only the first MenuBean's entries are used. Any further elements of the array are
            // ignored.
            menuBeans.addAll(menuBeanList.get(0).getAppMasMenuBeans());
            for (MenuBean.AppMasMenuBeansBean appMasMenuBeansBean : menuBeans) {
                // Each matching entry is serialized whole into the "menuData" argument of its
                // routed fragment. Entries with any other level are kept in the menu but add no
                // page.
                if ("2001".equals(appMasMenuBeansBean.getMenuLevelNo())) { //疫苗管理
                    Bundle bundle = new Bundle();
                    bundle.putString("menuData", JSON.toJSONString(appMasMenuBeansBean));
                    menuFragments.add((Fragment) RouterFactory.gotoRouterPath(thisActivity,
                            "/Vaccine/VaccineCheckDrugCodeFragment", bundle));
                    titles.add(title[0]);
                } else if ("2002".equals(appMasMenuBeansBean.getMenuLevelNo())) { //冷链管理
                    Bundle bundle = new Bundle();
                    bundle.putString("menuData", JSON.toJSONString(appMasMenuBeansBean));
                    menuFragments.add((Fragment) RouterFactory.gotoRouterPath(thisActivity,
                            "/Cold/ColdChainFragment", bundle));
                    titles.add(title[1]);
                }
            }
            // Selects the first menu item on the initial load.
            menuAdapter.setSeletedIndex(0); //初次加载 menu默认选中第一个
        }
        // For example, if only a "2001" entry exists, one page is built and the menu stays hidden.
        if (this.menuFragments.size() > 1) {
            this.rvMenu.setVisibility(View.VISIBLE);
        }
        this.pagerAdapter.notifyDataSetChanged();
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    public void setListener() {
        super.setListener();
        tvScanCodeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(CaptureMipcaActivity.class);
            }
        });
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the highlighted menu item to match the new page.
                menuAdapter.setSeletedIndex(position);
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A menu tap moves the pager to the same index. Together with onPageSelected, this
                // keeps both views on one selection.
                menuAdapter.setSeletedIndex(position);
                vpPager.setCurrentItem(position);
                menuAdapter.notifyDataSetChanged();
            }
        });
    }
}
