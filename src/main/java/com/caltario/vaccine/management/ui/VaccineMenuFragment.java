/*
 * Shows a fixed vertical menu of five vaccine operations and greys out the ones the user may not
 * use. initFirst builds the five entries from the parallel code, name and icon arrays, all
 * inactive, and keeps the JSON passed as "menuData". initData parses that JSON and marks an entry
 * active when its level number appears under a group whose isfunc is 0. The adapter built in
 * initView renders from the same list. A tap on an active entry turns its code into a recordType
 * and routes to the transaction record screen.
 */
package com.caltario.vaccine.management.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseQuickAdapter;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.immunology.common.bean.MenuBean;
import com.caltario.immunology.common.router.RouterFactory;
import com.caltario.immunology.common.util.ConstUtils;
import com.caltario.vaccine.management.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 疫苗管理
 */
@Route(path = "/Vaccine/VaccineCheckDrugCodeFragment") // 路由名称
public class VaccineMenuFragment extends BaseFragment {
    /**
     * Created in initView; setListener attaches its item listener, so initView must have run
     * before setListener.
     */
    private BaseQuickAdapter<MenuBean.AppMasMenuBeansBean.AppMenuBeansBean, BaseViewHolder> adapter;
    /**
     * Entry i matches MENU_CODE[i], MENU_NAME[i] and MENU_ICON[i]. The adapter is built on this
     * same list, so changes to isActive here are what it draws.
     */
    private List<MenuBean.AppMasMenuBeansBean.AppMenuBeansBean> menuBeansBeans = new ArrayList<>();
    /**
     * 菜单编号
     */
    private static final String MENU_CODE[] = {"2001.001.001", "2001.001.002", "2001.001.003",
            "2001.001.005", "2001.001.004"};
    /**
     * Same order and length as MENU_CODE; a fifth code pairs with a fifth name.
     */
    private static final String MENU_NAME[] = {"疫苗入库", "仓管发货", "疫苗转库", "疫苗隔离", "扫码盘库"};
    /**
     * Read by adapter position in convert, so this array needs at least as many icons as there are
     * entries, or binding throws ArrayIndexOutOfBoundsException.
     */
    private static final int MENU_ICON[] = {R.drawable.ic_menu_ruku, R.drawable.ic_menu_chuku, R.drawable.ic_menu_zhuanku
            , R.drawable.ic_menu_baofei, R.drawable.ic_menu_panku};
    /**
     * Stays null when no arguments were set, and initData then returns early.
     */
    private String menuData;

    public static VaccineMenuFragment newInstance(Bundle bundle) {
        VaccineMenuFragment fragment = new VaccineMenuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vaccine_menu;
    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key also yields null here.
            menuData = bundle.getString("menuData");
        }

        // Clearing first keeps a repeated initFirst from adding a second set of five entries.
        menuBeansBeans.clear();
        for (int i = 0; i < MENU_CODE.length; i++) {
            MenuBean.AppMasMenuBeansBean.AppMenuBeansBean menuBeansBean = new MenuBean.
                    AppMasMenuBeansBean.AppMenuBeansBean();
            // Every entry starts inactive, and only initData can switch it on.
            menuBeansBean.setIsActive(0);
            menuBeansBean.setMenuLevelNo(MENU_CODE[i]);
            menuBeansBean.setMenuCn(MENU_NAME[i]);
            menuBeansBeans.add(menuBeansBean);
        }
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_scan);
        tvTitle.setText(getString(R.string.text_scan_check));
        RecyclerView rvMenu = findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMenu.setLayoutManager(linearLayoutManager);
        adapter = new BaseQuickAdapter<MenuBean.AppMasMenuBeansBean.AppMenuBeansBean, BaseViewHolder>(R.layout.item_menu, menuBeansBeans) {
            @Override
            protected void convert(BaseViewHolder helper, MenuBean.AppMasMenuBeansBean.AppMenuBeansBean item, int position) {
                TextView tvMenu = helper.getView(R.id.tv_menuName);
                // The row's data is looked up by position in menuBeansBeans; this is the same
                // object as item because the adapter wraps that list.
                tvMenu.setText(menuBeansBeans.get(position).getMenuCn());
                ImageView ivMenu = helper.getView(R.id.iv_menu);
                helper.setImageResource(R.id.iv_menu, MENU_ICON[position]);
                // Rows are recycled, so the dimmed look is set first on each bind; without it, a
                // row that once drew an active entry would stay bright. Alpha 100 out of 255 is
                // roughly 40% opaque.
                tvMenu.setTextColor(Color.parseColor("#60484848"));
                ivMenu.setImageAlpha(100);
                // Active entries get full alpha 255 and the opaque text color.
                if (menuBeansBeans.get(position).getIsActive() == 1) {
                    ivMenu.setImageAlpha(255);
                    tvMenu.setTextColor(Color.parseColor("#484848"));
                }
            }
        };
        rvMenu.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Without menuData, all five entries stay inactive and every tap shows the unauthorized
        // toast.
        if (TextUtils.isEmpty(menuData)) {
            return;
        }
        MenuBean.AppMasMenuBeansBean menuBean = JSON.parseObject(menuData, MenuBean.AppMasMenuBeansBean.class);
        if (EmptyUtils.isListEmpty(menuBean.getAppMasMenuBeans())) {
            return;
        }
        for (MenuBean.AppMasMenuBeansBean masMenuBeansBean : menuBean.getAppMasMenuBeans()) {
            // Only groups with isfunc 0 and a non-empty child list grant access; other groups are
            // skipped whole.
            if (masMenuBeansBean.getIsfunc() == 0 && !EmptyUtils.isListEmpty(masMenuBeansBean.getAppMenuBeans())) {
                for (MenuBean.AppMasMenuBeansBean.AppMenuBeansBean item : masMenuBeansBean.getAppMenuBeans()) {
                    // Each known code sets the index it holds in MENU_CODE, so "2001.001.005" sets
                    // index 3 and "2001.001.004" sets index 4. Unknown codes are ignored, and a
                    // repeated code just sets 1 again.
                    switch (item.getMenuLevelNo()) {
                        case "2001.001.001"://疫苗入库
                            menuBeansBeans.get(0).setIsActive(1);
                            break;
                        case "2001.001.002"://仓管发货
                            menuBeansBeans.get(1).setIsActive(1);
                            break;
                        case "2001.001.003"://疫苗转库
                            menuBeansBeans.get(2).setIsActive(1);
                            break;
                        case "2001.001.005"://疫苗隔离
                            menuBeansBeans.get(3).setIsActive(1);
                            break;
                        case "2001.001.004"://扫码盘库
                            menuBeansBeans.get(4).setIsActive(1);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Opens CheckDrugCodeActivity whatever the entries' active state.
        findViewById(R.id.ll_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(CheckDrugCodeActivity.class);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (menuBeansBeans.get(position).getIsActive() == 0) {
                    ToastUtil.showShort("未授权");
                    return;
                }
                String menuCode = menuBeansBeans.get(position).getMenuLevelNo();
                Bundle bundle = new Bundle();
                // The recordType slot differs from the menu order. The first row, "2001.001.001",
                // sends MODULE_IDENTIFICATION[1], and the second row, "2001.001.002", sends [0].
                switch (menuCode) {
                    case "2001.001.002"://仓管发货
                        bundle.putInt("recordType", ConstUtils.MODULE_IDENTIFICATION[0]);
                        break;
                    case "2001.001.001"://疫苗入库
                        bundle.putInt("recordType", ConstUtils.MODULE_IDENTIFICATION[1]);
                        break;
                    case "2001.001.003"://疫苗转库
                        bundle.putInt("recordType", ConstUtils.MODULE_IDENTIFICATION[2]);
                        break;
                    case "2001.001.005"://疫苗隔离
                        bundle.putInt("recordType", ConstUtils.MODULE_IDENTIFICATION[3]);
                        break;
                    case "2001.001.004"://扫码盘库
                        bundle.putInt("recordType", ConstUtils.MODULE_IDENTIFICATION[4]);
                        break;
                    // Reached only by a code outside the five above; it shows the code and does
                    // not navigate.
                    default:
                        ToastUtil.showShort(menuCode);
                        return;
                }
                // The bundle carries only recordType.
                RouterFactory.gotoRouterPath(thisActivity, "/Vaccine/TransactionRecordActivity", bundle);
            }
        });
    }
}
