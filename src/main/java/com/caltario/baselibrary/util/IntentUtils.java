/*
 * Builds a dial-screen intent for a number, starts it, and returns it.
 */
package com.caltario.baselibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 系统意图
 */
public class IntentUtils {

    /**
     * 打开拨号界面并填入号码
     */
    public static Intent getCallIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK lets a non-Activity context start the screen; the intent is started here and
        // also returned.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return intent;
    }
}
