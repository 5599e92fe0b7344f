/*
 * Immutable description of one bottom tab, read by BaseAnimationTabNavigationActivity when it
 * builds and restyles its tabs.
 */
package com.caltario.baselibrary.base.navigation;

import android.support.annotation.DrawableRes;

/**
 * 底部动画 tab：标题、静态图标、选中时播放的 Lottie 动画（assets 下的 json）、文字颜色与角标
 */
public class TabNavigationMenuItem {
    private final String title;
    /**
     * Shown whenever the tab is not selected, in place of the animation.
     */
    private final int iconRes;
    /**
     * Passed to LottieAnimationView.setAnimation each time the tab becomes selected.
     */
    private final String animationFile;
    /**
     * Both colors go through Color.parseColor on every selection, so each must be a string it can
     * parse.
     */
    private final String textColor;
    private final String selectedTextColor;
    private final boolean showBadge;
    /**
     * Set as the badge text even when showBadge is false; only the flag controls visibility.
     */
    private final String badgeText;

    /**
     * @param textColor         未选中文字颜色，如 "#D3CDCD"
     * @param selectedTextColor 选中文字颜色
     * @param showBadge         是否显示角标
     * @param badgeText         角标文字
     */
    public TabNavigationMenuItem(String title, @DrawableRes int iconRes, String animationFile, String textColor,
                                 String selectedTextColor, boolean showBadge, String badgeText) {
        this.title = title;
        this.iconRes = iconRes;
        this.animationFile = animationFile;
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        this.showBadge = showBadge;
        this.badgeText = badgeText;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getAnimationFile() {
        return animationFile;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public String getBadgeText() {
        return badgeText;
    }
}
