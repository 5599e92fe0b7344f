/*
 * Abstract receiver for an upload's progress in bytes, its response text, or its error.
 */
package com.caltario.baselibrary.component.http;

/**
 * 文件上传回调，在主线程
 */
public abstract class UpFileCallBack {

    /**
     * @param progress 已发送字节
     * @param max      总字节
     */
    protected abstract void onProgress(int progress, int max);

    protected abstract void onSuccess(String response);

    protected abstract void onFailure(Throwable error);
}
