/*
 * Declares the calls a title bar takes: title text, the left and right text and images, and one
 * color for all text. It also covers title gravity, left and right visibility, and showing or
 * hiding a progress indicator in the title. Color and image arguments are resource ids, not
 * resolved colors or drawables, and the sized image variants add a width and height.
 */
package com.caltario.baselibrary.widget.toolbar;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

public interface IToolBar {

    /*********************设置内容相关*****************************/
    void setTitle(String text); //设置Title文字内容
    void setTextColor(@ColorRes int colorRes); //设置所有字体颜色

    void setLeftText(String text);  //设置左边文字内容
    void setLeftDrawable(@DrawableRes int resId);   //设置左边图片资源

    void setRightText(String text); //设置右边文字内容
    void setRightDrawable(@DrawableRes int resId);  //设置右边图片资源

    void setLeftDrawable(@DrawableRes int normalResId, int width, int height); //设置左边图片资源
    void setRightDrawable(@DrawableRes int normalResId, int width, int height);//设置右边图片资源

    /*****************对齐方式********************/

    void setTitleGravity(int Gravity);

    /*****************显示与隐藏********************/

    void setLeftVisibility(int visibility);

    void setRightVisibility(int visibility);   //设置右边按钮可见性

    void showTitleProgress();   //显示标题栏进度条
    void hideTitleProgress();   //隐藏标题栏进度条

}
