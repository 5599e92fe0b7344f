/*
 * Shows the cold-chain module menu as a vertical list of four fixed entries and opens the chosen
 * screen through router paths. initFirst builds the entries from the parallel MENU_CODE, MENU_NAME
 * and MENU_ICON arrays, with every entry marked inactive. initData then activates the entries
 * whose codes appear in the menuData JSON passed in the arguments. The adapter draws inactive
 * entries faded, and the click listener refuses them with a toast, so menuBeansBeans is the shared
 * state behind both drawing and navigation.
 */
package com.caltario.coldchain.ui;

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
import com.caltario.coldchain.R;
import com.caltario.coldchain.ui.area.AreaMonitoringProvinceActivity;
import com.caltario.immunology.common.bean.MenuBean;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.router.RouterFactory;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Cold/ColdChainFragment")
public class ColdChainFragment extends BaseFragment {
    /**
     * Created in initView and dereferenced in setListener, so setListener needs initView to have
     * run first.
     */
    private BaseQuickAdapter<MenuBean.AppMasMenuBeansBean.AppMenuBeansBean, BaseViewHolder> adapter;

    /**
     * Raw JSON taken from the "menuData" argument. It stays null when no arguments were given, and
     * then initData leaves every entry inactive.
     */
    private String menuData;

    /**
     * Holds one entry per MENU_CODE, in the same order. List positions double as indexes into
     * MENU_ICON and as the fixed indexes used in initData.
     */
    private List<MenuBean.AppMasMenuBeansBean.AppMenuBeansBean> menuBeansBeans = new ArrayList<>();

    /**
     * The three arrays are parallel: index i of each describes the same entry, so they must keep
     * the same length and order. The second code sits under "2002.002" while the others sit under
     * "2002.001", so code order does not match array order.
     */
    private static final String[] MENU_CODE = {"2002.001.001", "2002.002.001", "2002.001.002", "2002.001.003"};
    private static final String[] MENU_NAME = {"实时监测", "区域实时监测", "预警通知", "仓库管理"};
    private static final int[] MENU_ICON = {R.drawable.ic_shishijiance, R.drawable.ic_quyushishi, R.drawable.ic_yujintongzhi, R.drawable.ic_cangkuguanli};


    /**
     * Attaches the given bundle as the fragment's arguments; initFirst later reads its "menuData"
     * string.
     */
    public static ColdChainFragment newInstance(Bundle args) {
        ColdChainFragment fragment = new ColdChainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle args = getArguments();
        if (args != null) {
            menuData = args.getString("menuData");
        }
        // Clearing first keeps the list at exactly four entries if initFirst runs again on this
        // instance.
        menuBeansBeans.clear();
        for (int i = 0; i < MENU_CODE.length; i++) {
            MenuBean.AppMasMenuBeansBean.AppMenuBeansBean menuBeansBean = new MenuBean.AppMasMenuBeansBean.AppMenuBeansBean();
            // Every entry starts unauthorised (0), and only initData switches an entry to 1.
            menuBeansBean.setIsActive(0);
            menuBeansBean.setMenuLevelNo(MENU_CODE[i]);
            menuBeansBean.setMenuCn(MENU_NAME[i]);
            menuBeansBeans.add(menuBeansBean);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cold_chain;
    }

    @Override
    protected void initView() {
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        // The adapter is handed the list itself, so later changes to menuBeansBeans appear on the
        // next bind.
        adapter = new BaseQuickAdapter<MenuBean.AppMasMenuBeansBean.AppMenuBeansBean, BaseViewHolder>
                (R.layout.item_menu, menuBeansBeans) {

            @Override
            protected void convert(BaseViewHolder helper, MenuBean.AppMasMenuBeansBean.AppMenuBeansBean item, int position) {
                TextView tvMenuName = helper.getView(R.id.tv_menuName);
                // Reads the name from menuBeansBeans by position instead of from item. Both refer
                // to the same element of the list the adapter was given.
                tvMenuName.setText(menuBeansBeans.get(position).getMenuCn());
                ImageView ivMenu = helper.getView(R.id.iv_menu);
                helper.setImageResource(R.id.iv_menu, MENU_ICON[position]);
                // Unauthorised entries are shown faded
                tvMenuName.setTextColor(Color.parseColor("#60484848"));
                // Both the faded and the full look are set on every bind because rows are
                // recycled. Without this reset, a reused row could keep the full alpha of an
                // authorised entry. An alpha of 100 out of 255 leaves the icon about 40 percent
                // opaque.
                ivMenu.setImageAlpha(100);
                if (menuBeansBeans.get(position).getIsActive() == 1) {
                    ivMenu.setImageAlpha(255);
                    tvMenuName.setTextColor(Color.parseColor("#484848"));
                }
            }
        };
        rvList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // With no menu JSON, nothing is authorised and all entries stay faded.
        if (TextUtils.isEmpty(menuData))
            return;
        MenuBean.AppMasMenuBeansBean menuBean = JSON.parseObject(menuData, MenuBean.AppMasMenuBeansBean.class);
        if (!EmptyUtils.isListEmpty(menuBean.getAppMasMenuBeans())) {
            for (MenuBean.AppMasMenuBeansBean appMasMenuBeansBean : menuBean.getAppMasMenuBeans()) {
                // Only groups with isfunc 0 and a non-empty child list are scanned. Each matching
                // child code activates its entry by fixed index; for example, "2002.002.001" sets
                // position 1, which is its place in MENU_CODE. Unknown codes are ignored, and
                // duplicate codes just set 1 again.
                if (appMasMenuBeansBean.getIsfunc() == 0 && !EmptyUtils.isListEmpty(appMasMenuBeansBean.getAppMenuBeans())) {
                    for (MenuBean.AppMasMenuBeansBean.AppMenuBeansBean appMenuBeansBean : appMasMenuBeansBean.getAppMenuBeans()) {
                        switch (appMenuBeansBean.getMenuLevelNo()) {
                            case "2002.001.001":
                                menuBeansBeans.get(0).setIsActive(1);
                                break;
                            case "2002.001.002":
                                menuBeansBeans.get(2).setIsActive(1);
                                break;
                            case "2002.001.003":
                                menuBeansBeans.get(3).setIsActive(1);
                                break;
                            case "2002.002.001":
                                menuBeansBeans.get(1).setIsActive(1);
                                break;
                        }

                    }
                }
            }
        }
    }

    @Override
    public void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Inactive entries stop here with a toast instead of navigating.
                if (menuBeansBeans.get(position).getIsActive() == 0) {
                    ToastUtil.showShort("未授权");
                    return;
                }
                switch (menuBeansBeans.get(position).getMenuLevelNo()) {
                    case "2002.001.001":
                        RouterFactory.gotoRouterPath(thisActivity, "/Cold/ColdChainMonitoringActivity");
                        break;
                    case "2002.001.002":
                        RouterFactory.gotoRouterPath(thisActivity, "/Cold/ColdChainNoticeListActivity");
                        break;
                    case "2002.001.003":
                        RouterFactory.gotoRouterPath(thisActivity, "/Cold/ColdChainStoreMaintenanceListActivity");
                        break;
                    case "2002.002.001":
                        // The user's zone level decides which area monitoring screen opens
                        Bundle bundle = new Bundle();
                        // Zone level 1002 opens the province screen with type 0, and 1003 opens it
                        // with type 1. Level 1004 opens the unit screen with the login's zone code
                        // and name. Any other level opens nothing, and the click ends silently.
                        if ("1002".equals(HttpConfig.getLoginModel().getZoneLevCode())) {
                            bundle.putInt(AreaMonitoringProvinceActivity.TYPE_KEY, 0);
                            RouterFactory.gotoRouterPath(thisActivity, "/Cold/AreaMonitoringProvinceActivity", bundle);
                        } else if ("1003".equals(HttpConfig.getLoginModel().getZoneLevCode())) {
                            bundle.putInt(AreaMonitoringProvinceActivity.TYPE_KEY, 1);
                            RouterFactory.gotoRouterPath(thisActivity, "/Cold/AreaMonitoringProvinceActivity", bundle);
                        } else if ("1004".equals(HttpConfig.getLoginModel().getZoneLevCode())) {
                            bundle.putLong("ZONE_CODE", HttpConfig.getLoginModel().getZoneGb());
                            bundle.putString("ZONE_NAME", HttpConfig.getLoginModel().getZoneName());
                            RouterFactory.gotoRouterPath(thisActivity, "/Cold/AreaMonitoringUnitActivity", bundle);
                        }

                        break;
                    // The four codes built in initFirst each match a case above, so this branch
                    // only shows the raw code for an entry outside that set.
                    default:
                        ToastUtil.showShort(menuBeansBeans.get(position).getMenuLevelNo());
                }

            }
        });
    }

}
