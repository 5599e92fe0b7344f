/*
 * Hands out one ImageLoaderImpl created at class load, so every caller shares its client and
 * main-thread handler.
 */
package com.caltario.baselibrary.component.imageloader;

/**
 * 图片加载入口
 */
public class ImageLoaderFactory {
    private static final ImageLoaderImpl IMAGE_LOADER = new ImageLoaderImpl();

    public static ImageLoaderImpl getImageLoaderimpl() {
        return IMAGE_LOADER;
    }
}
