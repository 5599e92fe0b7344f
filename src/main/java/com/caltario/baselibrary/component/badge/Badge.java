package com.caltario.baselibrary.component.badge;

import android.view.View;

/**
 * 角标
 */
public interface Badge {

    /**
     * 数量，0 时隐藏
     */
    Badge setBadgeNumber(int badgeNumber);

    /**
     * 距目标右上角的偏移
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /**
     * 显示在目标视图上（目标需为 ViewGroup）
     */
    Badge bindTarget(View targetView);
}
