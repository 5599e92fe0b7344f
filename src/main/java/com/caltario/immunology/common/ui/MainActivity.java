/*
 * Hosts a bottom tab bar with a home page and a "mine" page, and keeps the local storage-list
 * table in step with the server. initFirst sets the appearance, builds the tab items and requests
 * the storage list for the logged-in unit. onEvent replaces the stored rows with the server's
 * list. setListener asks for permissions and starts a forced update check.
 */
package com.caltario.immunology.common.ui;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.caltario.baselibrary.base.core.BaseEvent;
import com.caltario.baselibrary.base.navigation.TabNavigationMenuItem;
import com.caltario.baselibrary.component.http.RequestParams;
import com.caltario.baselibrary.toast.ToastUtil;
import com.caltario.baselibrary.util.PermissionUtils;
import com.caltario.baselibrary.util.StatusBarUtils;
import com.caltario.immunology.common.MyBaseAnimationTabNavigationActivity;
import com.caltario.immunology.common.R;
import com.caltario.immunology.common.config.HttpConfig;
import com.caltario.immunology.common.db.StorageListTable;
import com.caltario.immunology.common.db.helper.DbManagerFactory;
import com.caltario.immunology.common.router.RouterFactory;
import com.caltario.immunology.common.util.ConstUtils;
import com.pgyersdk.update.PgyUpdateManager;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面Activity
 */
public class MainActivity extends MyBaseAnimationTabNavigationActivity implements
        PermissionUtils.PermissionGrant {
    /**
     * Tab label colors are passed as hex strings into every menu item.
     */
    private static final String TEXT_COLOR_SELECT = "#0FA354";
    private static final String TEXT_COLOR_UNSELECTED = "#D3CDCD";

    @Override
    public void initFirst() {
        // The nav background and light status bar are both set before super.initFirst() runs.
        navBackgroundColor = "#ffffff";
        StatusBarUtils.setLightMode(this); // 状体栏设置灰色字体
        super.initFirst();
        //底部tab的初始化
        menuItems = new LinkedList<>();
        // Tab order here matches getFragment: position 0 is the home page and position 1 is
        // AboutFragment.
        menuItems.add(new TabNavigationMenuItem("首页", R.drawable.ic_homepage_nor,
                "homepage.json", TEXT_COLOR_UNSELECTED,
                TEXT_COLOR_SELECT, false, ""));
        menuItems.add(new TabNavigationMenuItem("我的", R.drawable.ic_mine_nor,
                "mine.json", TEXT_COLOR_UNSELECTED, TEXT_COLOR_SELECT, false, ""));
        // Requests the storage list for the unit of the current login. The reply is handled in
        // onEvent under "base/findStorageListServer".
        RequestParams requestParams = HttpConfig.getRequestParams();
        requestParams.putParam("unitCode", HttpConfig.getLoginModel().getUnitCode());
        HttpConfig.getServerResult("base/findStorageListServer", requestParams);
    }

    @Override
    protected Fragment getFragment(int position) {//根据不同的值去创建不同的fragment，可以用路由

        // Maps a tab position to its fragment. Any position above 2 returns null.
        switch (position) {
            case 0:
                return MainFragment.newInstance();
            case 1:
                return AboutFragment.newInstance();
            case 2:
                return (Fragment) RouterFactory.gotoRouterPath(this, "/Vaccine/VaccineCheckDrugCodeFragment");
            default:
        }
        return null;
    }

    @Override
    protected void setListener() {
        PermissionUtils.requestMultiPermissions(this, ConstUtils.PERMISSIONS, this);
        checkUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        String eventType = event.getmEventType();
        switch (eventType) {
            case "base/findStorageListServer":
                // Success with a non-empty message replaces the whole local table with the parsed
                // list.
                if ("00".equals(event.getmResult()) && !TextUtils.isEmpty(event.getmMessage())) {
                    List<StorageListTable> storageList = JSON.parseArray(event.getmMessage(), StorageListTable.class);

                    // Deleting before saving drops rows the server no longer sends. For example,
                    // with 5 rows stored and 3 returned, 3 remain.
                    DbManagerFactory.getDBManagerImpl().deleteAll(StorageListTable.class);
                    DbManagerFactory.getDBManagerImpl().batchSaveOrUpdate(StorageListTable.class, storageList);

                } else if (!"00".equals(event.getmResult())) {
                    if (!TextUtils.isEmpty(event.getmMessage())) {
                        ToastUtil.showShort(event.getmMessage());
                    }
                }
                break;
        }
    }


    /**
     * 检查更新
     */
    private void checkUpdate() {
        // setForced(true) is passed to the update manager builder before it is registered.
        new PgyUpdateManager.Builder().setForced(true).register();
    }

    @Override
    protected boolean getUseEventBus() {
        return true;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Any request code other than the multi-permission code used in setListener finishes the
        // activity.
        if (requestCode != PermissionUtils.CODE_MULTI_PERMISSION) {
            this.finish();
        }
    }

    @Override
    public void onNavigationClick(View tabView, int position) {

    }
}
