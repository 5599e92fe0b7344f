/*
 * Downloads an image with OkHttp on its background threads and decodes it. It then posts the
 * result to the main thread, where the bitmap is set on the ImageView and the optional callback is
 * told. Bad URLs, network failures, non-2xx replies and undecodable bodies all reach deliver with
 * a null bitmap.
 */
package com.caltario.baselibrary.component.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 从 URL 下载图片并显示到 ImageView
 */
public class ImageLoaderImpl {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void load(String url, ImageView imageView) {
        load(url, imageView, null);
    }

    public void load(String url, final ImageView imageView, final IImageLoaderCallBack callBack) {
        Request request;
        try {
            // Builder.url throws IllegalArgumentException for a URL it cannot parse; this is
            // reported through the callback on the main thread instead of being thrown to the
            // caller.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            deliver(imageView, null, callBack);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(imageView, null, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                try {
                    if (response.isSuccessful()) {
                        // A non-2xx status leaves bitmap null; decodeStream also returns null when
                        // the bytes are not an image.
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                } finally {
                    // Closing in finally releases the response even if decoding throws, and before
                    // the result is handed on.
                    response.close();
                }
                deliver(imageView, bitmap, callBack);
            }
        });
    }

    /**
     * Runs on the main thread through mainHandler; with a null bitmap the ImageView keeps what it
     * showed and only onException is called.
     */
    private void deliver(final ImageView imageView, final Bitmap bitmap, final IImageLoaderCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    if (callBack != null) callBack.onComplete();
                } else if (callBack != null) {
                    callBack.onException();
                }
            }
        });
    }
}
