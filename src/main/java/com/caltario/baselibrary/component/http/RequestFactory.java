/*
 * Hands out one shared RequestManager, so all requests use the same client and main-thread
 * handler.
 */
package com.caltario.baselibrary.component.http;

/**
 * 网络请求入口
 */
public class RequestFactory {
    private static final RequestManager REQUEST_MANAGER = new RequestManager();

    public static RequestManager getRequestManager() {
        return REQUEST_MANAGER;
    }
}
