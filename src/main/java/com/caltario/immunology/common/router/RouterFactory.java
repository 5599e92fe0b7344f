/*
 * Wraps ARouter navigation so every route opens with the same right-slide enter and exit
 * animations. The overloads differ only in whether a Bundle of extras is attached and whether the
 * target is started for a result from an Activity.
 */
package com.caltario.immunology.common.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.caltario.immunology.common.R;

/**
 * ARouter的路由跳转
 */

public class RouterFactory {

    /**
     * Returns the result of navigation(context) unchanged, so a caller can use it to get a routed
     * Fragment as well as to start an Activity.
     */
    public static Object gotoRouterPath(Context context, String path){
        return ARouter.getInstance()
                .build(path)
                .withTransition(R.anim.slide_right_in,R.anim.slide_right_out)
                .navigation(context);
    }

    public static Object gotoRouterPath(Context context, String path, Bundle bundle){
        return ARouter.getInstance()
                .build(path)
                .withTransition(R.anim.slide_right_in,R.anim.slide_right_out)
                .with(bundle)
                .navigation(context);
    }

    /**
     * Takes an Activity because a request code is only delivered back through that Activity's
     * result callback.
     */
    public static void gotoRouterPath(Activity context, String path, Bundle bundle, int requestCode){
        ARouter.getInstance()
                .build(path)
                .withTransition(R.anim.slide_right_in,R.anim.slide_right_out)
                .with(bundle)
                .navigation(context, requestCode);
    }
}
