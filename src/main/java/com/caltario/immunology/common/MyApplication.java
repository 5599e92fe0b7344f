/*
 * Sets up process-wide services when the app starts. A static block installs the default
 * pull-to-refresh header and footer for every SmartRefreshLayout. onCreate then initialises
 * utilities, leak detection, activity lifecycle tracking, crash reporting, routing, preferences,
 * statistics and the X5 web view core. Order matters in onCreate: Utils and the leak-analyzer
 * check come first, and everything after that check runs only in the main app process.
 */
package com.caltario.immunology.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.caltario.baselibrary.base.core.BaseApplication;
import com.caltario.baselibrary.base.core.BaseLifecycleHandler;
import com.caltario.baselibrary.util.PreferenceUtils;
import com.caltario.baselibrary.util.Utils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatService;

public class MyApplication extends BaseApplication {

    static {
        // Runs once when the class loads, before any activity builds a refresh layout, so each
        // layout without its own header gets a MaterialHeader and a ClassicsFooter.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new MaterialHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // LeakCanary's heap analysis runs in a separate process that also creates this
        // Application; returning here keeps that process from initialising everything below.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
        registerActivityLifecycleCallbacks(new BaseLifecycleHandler());
        StatCrashReporter crashReporter = StatCrashReporter.getStatCrashReporter(this);
        crashReporter.setJavaCrashHandlerStatus(true);
        ARouter.init(this);
        // Creates the preference store named AppConfig. The activities later call getInstance()
        // with no arguments, so they depend on this call having run first.
        PreferenceUtils.getInstance(this, "AppConfig");
        StatService.registerActivityLifecycleCallbacks(this);
        initX5WebView();
    }

    private void initX5WebView(){
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
