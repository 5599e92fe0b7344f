/*
 * Reports whether an image load ended with a bitmap shown or without one.
 */
package com.caltario.baselibrary.component.imageloader;

/**
 * 图片加载结果，在主线程
 */
public interface IImageLoaderCallBack {
    void onComplete();

    void onException();
}
