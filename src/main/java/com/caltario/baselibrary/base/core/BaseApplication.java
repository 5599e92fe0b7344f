/*
 * Application base that initializes Utils with this application and then installs
 * CrashCatchHandler as the global exception handler at startup.
 */
package com.caltario.baselibrary.base.core;

import android.app.Application;

import com.caltario.baselibrary.crash.CrashCatchHandler;
import com.caltario.baselibrary.util.Utils;

/**
 * Application 基类
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Utils.init(this);
        //全局异常
        CrashCatchHandler.getInstance().init(this);
    }
}
