/*
 * Builds a sectioned menu screen from a JSON string passed in the fragment arguments. initFirst
 * reads the string, initView attaches a VirtualLayoutManager and an empty DelegateAdapter to the
 * list, and initData parses the JSON into groups. For each group it appends sub-adapters to the
 * shared adapters list: a one-row header, then either a single-column feature list or a two-column
 * report grid, chosen by the group's isfunc flag. Feature cells carry their menu level number as a
 * view tag, and a click reads it back to open the transaction record screen with a matching record
 * type.
 */
package com.caltario.immunology.common.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.caltario.baselibrary.base.adapter.recyclerview.BaseViewHolder;
import com.caltario.baselibrary.base.core.BaseFragment;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.EmptyUtils;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.adapter.BaseDelegateAdapter;
import com.caltario.immunology.common.bean.MenuBean;
import com.caltario.immunology.common.router.RouterFactory;
import com.caltario.immunology.common.util.ConstUtils;

import java.util.LinkedList;
import java.util.List;

public class MenuFragment extends BaseFragment {
    /**
     * Argument key for the menu JSON string; newInstance does not add it, so the bundle passed in
     * must already hold it.
     */
    public static final String MENU_DATA_KEY = "menuData";
    private DelegateAdapter delegateAdapter;
    /**
     * Sub-adapters in display order; every header and grid is appended here and the whole list is
     * handed to delegateAdapter, so list order is screen order.
     */
    private final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Stays null when no arguments were set, which makes initData return without building
     * anything.
     */
    private String menuData;

    public static MenuFragment newInstance(Bundle bundle) {
        MenuFragment menuFragment = new MenuFragment();
        menuFragment.setArguments(bundle);
        return menuFragment;
    }

    @Override
    public void initFirst() {
        super.initFirst();
        Bundle bundle = getArguments();
        if (bundle != null) {
            menuData = bundle.getString(MENU_DATA_KEY);
        }
    }

    @Override
    protected boolean getUseEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void initView() {
        RecyclerView rvMenu = (RecyclerView) findViewById(R.id.rv_menu);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(thisActivity);
        rvMenu.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rvMenu.setRecycledViewPool(viewPool);
        // A pool just for this list; view type 0 may keep up to 10 recycled views.
        viewPool.setMaxRecycledViews(0, 10);

        // The adapter starts empty and initData fills it, so initView must run before initData or
        // delegateAdapter is still null there.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        rvMenu.setAdapter(delegateAdapter);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(menuData)) {
            return;
        }
        // The top-level object is parsed with the same class as its groups; only its
        // getAppMasMenuBeans list is read.
        MenuBean.AppMasMenuBeansBean appMasMenuBeans = JSON.parseObject(menuData, MenuBean.AppMasMenuBeansBean.class);
        if (!EmptyUtils.isListEmpty(appMasMenuBeans.getAppMasMenuBeans())) {
            for (final MenuBean.AppMasMenuBeansBean masMenuBean : appMasMenuBeans.getAppMasMenuBeans()) {
                // Groups without menu entries are skipped, so they get neither a header nor a
                // grid.
                if (!EmptyUtils.isListEmpty(masMenuBean.getAppMenuBeans())) {
                    //标题
                    final List<MenuBean.AppMasMenuBeansBean.AppMenuBeansBean> menuBeansBeans = masMenuBean.getAppMenuBeans();
                    // Header row: one item showing the group's getMenuCn, added before the group's
                    // grid so it sits above it.
                    adapters.add(new BaseDelegateAdapter(thisActivity, new SingleLayoutHelper(), 1, R.layout.item_menu_type) {
                        @Override
                        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                            holder.setText(R.id.tv_menuType, masMenuBean.getMenuCn());
                        }
                    });
                    // isfunc 0 selects the feature list; any other value selects the report grid.
                    if (masMenuBean.getIsfunc() == 0) {
                        //业务功能
                        addFeaturesAdapter(menuBeansBeans);
                    } else {
                        //统计报表
                        addReportAdapter(menuBeansBeans);
                    }
                    // Called once per non-empty group with the whole list built so far, so after
                    // the last group the adapter holds every header and grid.
                    delegateAdapter.setAdapters(adapters);
                }
            }
        }
    }

    /**
     * 业务功能
     *
     * @param menuBeansBeans
     */
    private void addFeaturesAdapter(final List<MenuBean.AppMasMenuBeansBean.AppMenuBeansBean> menuBeansBeans) {
        // One column with no gaps, so each feature entry fills a full-width row, one row per
        // entry.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(1);
        gridLayoutHelper.setVGap(0);
        gridLayoutHelper.setHGap(0);
        gridLayoutHelper.setAutoExpand(true);
        adapters.add(new BaseDelegateAdapter(thisActivity, gridLayoutHelper, menuBeansBeans.size(), R.layout.item_menu) {
            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
                holder.setText(R.id.tv_menuName, menuBeansBeans.get(position).getMenuCn());
                // The level number is stored as a tag so the click listener reads it back from the
                // view instead of from the position.
                holder.getView(R.id.fl_container).setTag(menuBeansBeans.get(position).getMenuLevelNo());
                // Icons match exact level numbers; for any other value no image call is made, so
                // the view keeps whatever image it already has.
                switch (menuBeansBeans.get(position).getMenuLevelNo()) {
                    case "2001.001.001":
                        holder.setImageResource(R.id.iv_menu, R.drawable.ic_menu_ruku);
                        break;
                    case "2001.001.002":
                        holder.setImageResource(R.id.iv_menu, R.drawable.ic_menu_chuku);
                        break;
                    case "2001.001.003":
                        holder.setImageResource(R.id.iv_menu, R.drawable.ic_menu_zhuanku);
                        break;
                    case "2001.001.004":
                        holder.setImageResource(R.id.iv_menu, R.drawable.ic_menu_panku);
                        break;
                    case "2001.001.005":
                        holder.setImageResource(R.id.iv_menu, R.drawable.ic_menu_baofei);
                        break;
                }
                holder.getView(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires getMenuLevelNo to return a String.
                        String moduleIdentification = (String) view.getTag();
                        Bundle bundle = new Bundle();
                        // Each known level number opens the same route with a different
                        // MODULE_IDENTIFICATION index, not in code order: for example 2001.001.001
                        // uses index 1, 2001.001.002 index 0, 2001.001.004 index 4 and
                        // 2001.001.005 index 3.
                        switch (moduleIdentification) {
                            case "2001.001.001":
                                //item点击事件
                                bundle.putInt("recordType", ConstUtils.MODULE_IDENTIFICATION[1]);
                                RouterFactory.gotoRouterPath(thisActivity, "/Vaccine/TransactionRecordActivity", bundle);
                                break;
                            case "2001.001.002":
                                //item点击事件
                                bundle.putInt("recordType", ConstUtils.MODULE_IDENTIFICATION[0]);
                                RouterFactory.gotoRouterPath(thisActivity, "/Vaccine/TransactionRecordActivity", bundle);
                                break;
                            case "2001.001.003":
                                //item点击事件
                                bundle.putInt("recordType", ConstUtils.MODULE_IDENTIFICATION[2]);
                                RouterFactory.gotoRouterPath(thisActivity, "/Vaccine/TransactionRecordActivity", bundle);
                                break;
                            case "2001.001.004":
                                //item点击事件
                                bundle.putInt("recordType", ConstUtils.MODULE_IDENTIFICATION[4]);
                                RouterFactory.gotoRouterPath(thisActivity, "/Vaccine/TransactionRecordActivity", bundle);
                                break;
                            case "2001.001.005":
                                //item点击事件
                                bundle.putInt("recordType", ConstUtils.MODULE_IDENTIFICATION[3]);
                                RouterFactory.gotoRouterPath(thisActivity, "/Vaccine/TransactionRecordActivity", bundle);
                                break;
                            default:
                                // Unknown level numbers only show the level number itself as a
                                // short toast.
                                ToastUtil.showShort(moduleIdentification);
                        }
                    }
                });
            }
        });
    }

    /**
     * 统计报表
     *
     * @param menuBeansBeans
     */
    private void addReportAdapter(final List<MenuBean.AppMasMenuBeansBean.AppMenuBeansBean> menuBeansBeans) {
        // Two columns with a gap of 1 each way and no auto expand, so an odd last item is not
        // widened to fill its row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setVGap(1);
        gridLayoutHelper.setHGap(1);
        gridLayoutHelper.setAutoExpand(false);
        // at most four report cells, never more than there are entries
        adapters.add(new BaseDelegateAdapter(thisActivity, gridLayoutHelper, Math.min(menuBeansBeans.size(), 4), R.layout.item_menu_report) {
            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
                holder.setText(R.id.tv_menuReportName, menuBeansBeans.get(position).getMenuCn());
                // The tag is the position within this grid, 0 to 3, and a click shows it as a
                // toast; the third cell shows 2.
                holder.getView(R.id.ll_report).setTag(position);
                holder.getView(R.id.ll_report).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //item点击事件
                        ToastUtil.showShort(String.valueOf(view.getTag()));
                    }
                });
            }
        });
    }
}
