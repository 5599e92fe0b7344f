/*
 * Red rounded count badge drawn as a TextView. The constructor sets its size, padding and
 * background. setGravityOffset gives it top-end FrameLayout params with margins, and bindTarget
 * moves it into the target group. It starts GONE, and only setBadgeNumber makes it visible.
 */
package com.caltario.baselibrary.component.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红色圆形数字角标，贴在目标视图的右上角
 */
public class QBadgeView extends TextView implements Badge {

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // The radius is half the 16dp minimum, so a one-digit badge is a circle and wider text
        // becomes a pill.
        background.setCornerRadius(dp(8));
        setBackground(background);
        setVisibility(GONE);
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        // Example: 5 shows "5" and 150 shows "99+". Zero or a negative number hides the view,
        // though the text is still set.
        setText(badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber));
        setVisibility(badgeNumber > 0 ? VISIBLE : GONE);
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        // The top-end gravity and margins only take effect when the target is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.rightMargin = isDpValue ? dp(offsetX) : (int) offsetX;
        params.topMargin = isDpValue ? dp(offsetY) : (int) offsetY;
        setLayoutParams(params);
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        // Detaching first lets the same badge move to another target. Call setGravityOffset before
        // this, or addView gives the badge the target's default params.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ((ViewGroup) targetView).addView(this);
        return this;
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 1.5 is 4.5, plus 0.5 is 5.0, so 5 rather than 4.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
