/*
 * Calls public library parts the way another screen would: map navigation against apps registered
 * in the shadow package manager, the menu fragment fed JSON arguments, a title bar created in
 * code, and a message dialog that must survive activity recreation. Each test is hosted by a fully
 * set-up AboutInfoActivity that is built fresh before every test. Results are read from
 * Robolectric shadows: the latest toast, the next started intent and the laid-out views.
 */
package com.caltario.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caltario.baselibrary.component.map.CoodinateCovertor;
import com.caltario.baselibrary.component.map.MapNavUtils;
import com.caltario.baselibrary.component.map.NavLatLng;
import com.caltario.baselibrary.widget.toolbar.TitleToolBar;
import com.caltario.immunology.common.TestSupport;
import com.caltario.immunology.common.ui.AboutInfoActivity;
import com.caltario.immunology.common.ui.MenuFragment;
import com.caltario.vaccine.management.dialog.ShowMessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Map navigation, the menu page and the message dialog, called as a caller
 * would; the title bar made in code.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {
    /**
     * Rebuilt in setUp so every test gets its own host activity and fragment manager.
     */
    private ActivityController<AboutInfoActivity> host;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        host = Robolectric.buildActivity(AboutInfoActivity.class).setup();
    }

    /**
     * Registers a fake activity in the given package that answers VIEW intents with the given data
     * scheme, which is how the navigation code finds a map app installed. Until this is called for
     * a package, that app counts as missing.
     */
    private static void installed(String packageName, String scheme) {
        ComponentName app = new ComponentName(packageName, packageName + ".Navigation");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The activity must be known before a filter can be attached to it, hence
        // addActivityIfNotPresent first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void mapNavigationOpensAnInstalledMapAppWithConvertedCoordinates() throws Exception {
        Activity caller = host.get();
        NavLatLng gcj = new NavLatLng(116.397428, 39.90923);
        NavLatLng baidu = CoodinateCovertor.bdEncrypt(gcj);
        // With no map app registered, type 1 shows the map_no_activity_gaode message and starts
        // nothing.
        MapNavUtils.startNavi(caller, null, baidu, 1);
        assertEquals(caller.getString(R.string.map_no_activity_gaode), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(caller).getNextStartedActivity());

        // Once the minimap package handles amapuri links, the same call starts it. The destination
        // in its link is converted back from the bdEncrypt result to the original coordinates,
        // within 1e-5.
        installed("com.autonavi.minimap", "amapuri");
        MapNavUtils.startNavi(caller, null, baidu, 1);
        Uri gaode = shadowOf(caller).getNextStartedActivity().getData();
        assertEquals(gcj.latitude, Double.parseDouble(gaode.getQueryParameter("dlat")), 1e-5);
        assertEquals(gcj.longitude, Double.parseDouble(gaode.getQueryParameter("dlon")), 1e-5);

        installed("com.baidu.BaiduMap", "baidumap");
        // Type 0 puts the coordinates unchanged into a baidumap geocoder link, latitude first.
        MapNavUtils.startNavi(caller, null, baidu, 0);
        assertEquals("baidumap://map/geocoder?location=" + baidu.latitude + "," + baidu.longitude,
                shadowOf(caller).getNextStartedActivity().getDataString());

        installed("com.tencent.map", "http");
        // Type 2 targets the com.tencent.map package explicitly; tocoord holds latitude then
        // longitude, again converted back.
        MapNavUtils.startNavi(caller, null, baidu, 2);
        Intent tencent = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.tencent.map", tencent.getPackage());
        String[] to = tencent.getData().getQueryParameter("tocoord").split(",");
        assertEquals(gcj.latitude, Double.parseDouble(to[0]), 1e-5);
    }

    private RecyclerView menu(String menuData) {
        Bundle arguments = new Bundle();
        arguments.putString(MenuFragment.MENU_DATA_KEY, menuData);
        MenuFragment fragment = MenuFragment.newInstance(arguments);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling the main looper lets posted work finish, so the list is laid out before its
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView().findViewById(R.id.rv_menu);
    }

    @Test
    public void theMenuPageShowsEachGroupWithItsTitleAndEntries() {
        // Three groups give five rows: the first group's title and two entries, then the second
        // group's title and one entry. The empty third group adds nothing, not even a title. The
        // isfunc 1 group's entry is read through tv_menuReportName.
        RecyclerView rows = menu("{\"appMasMenuBeans\":["
                + "{\"menuCn\":\"业务功能\",\"isfunc\":0,\"appMenuBeans\":[{\"menuLevelNo\":\"2001.001.001\",\"menuCn\":\"疫苗入库\"},{\"menuLevelNo\":\"2001.001.002\",\"menuCn\":\"仓管发货\"}]},"
                + "{\"menuCn\":\"报表\",\"isfunc\":1,\"appMenuBeans\":[{\"menuLevelNo\":\"2001.002.001\",\"menuCn\":\"库存报表\"}]},"
                + "{\"menuCn\":\"空组\",\"isfunc\":0,\"appMenuBeans\":[]}]}");
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("业务功能", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_menuType)).getText().toString());
        assertEquals("仓管发货", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_menuName)).getText().toString());
        assertEquals("报表", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_menuType)).getText().toString());
        assertEquals("库存报表", ((TextView) rows.getChildAt(4).findViewById(R.id.tv_menuReportName)).getText().toString());
    }

    @Test
    public void withoutMenuDataTheMenuPageStaysEmpty() {
        // A null menu string leaves the adapter empty instead of failing.
        assertEquals(0, menu(null).getAdapter().getItemCount());
    }

    @Test
    public void aTitleBarMadeInCodeTakesItsTitle() {
        TitleToolBar bar = new TitleToolBar(host.get());
        bar.setTitle("设备信息");
        assertEquals("设备信息", ((TextView) bar.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void theMessageDialogShowsItsMessageAlsoAfterRecreation() {
        Bundle arguments = new Bundle();
        arguments.putString(ShowMessageDialog.MESSAGE_KEY, "冷链设备已离线");
        ShowMessageDialog.newInstance(arguments).show(host.get().getSupportFragmentManager(), "message");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and restores its fragments from saved state, so the
        // message has to come back from the dialog's saved arguments.
        host.recreate();
        ShowMessageDialog restored = (ShowMessageDialog) host.get().getSupportFragmentManager().findFragmentByTag("message");
        assertEquals("冷链设备已离线", ((TextView) restored.getView().findViewById(R.id.tv_message)).getText().toString());
    }
}
