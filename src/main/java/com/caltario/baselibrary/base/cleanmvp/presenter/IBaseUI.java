/*
 * Contract for a view that can show and hide a loading indicator.
 */
package com.caltario.baselibrary.base.cleanmvp.presenter;

public interface IBaseUI {

    /**
     * 显示加载
     */
    void showProgress();

    /**
     * 隐藏加载
     */
    void hideProgress();
}
