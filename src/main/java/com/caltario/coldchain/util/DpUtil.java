/*
 * Converts dp to whole pixels using the screen's density.
 */
package com.caltario.coldchain.util;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DpUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive results: 3dp at density 1.5 is 4.5, which
        // becomes 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
