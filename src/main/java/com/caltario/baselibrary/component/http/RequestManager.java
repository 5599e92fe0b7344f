/*
 * Sends form and multipart POSTs through one OkHttpClient and returns every outcome on the main
 * thread. post and upFile only build the request body and a ResponseHandler. enqueue runs the
 * call, reads the body on OkHttp's worker thread, and posts either the text or the failure through
 * mainHandler, so callbacks may touch views. upFile wraps its body so the bytes written are
 * reported as progress while the upload streams.
 */
package com.caltario.baselibrary.component.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * OkHttp 实现：表单 POST 与 multipart 上传，结果回到主线程
 */
public class RequestManager {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /**
     * 15 s to connect and 30 s between reads; writes keep OkHttp's default timeout.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 表单 POST，应答 JSON 解析为回调的类型
     */
    public <T> void post(String url, RequestParams params, final JsonRequestCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            // FormBody.Builder.add URL-encodes names and values, so callers pass raw text.
            form.add(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), new ResponseHandler() {
            @Override
            public void onResponse(String body) {
                T result;
                try {
                    // Parsing happens inside the main-thread handler, after the body text was read
                    // on the network thread.
                    result = JSON.parseObject(body, callback.getResultType());
                } catch (RuntimeException e) {
                    callback.onFailure(e);
                    // Returning here keeps onSuccess from running after a parse failure. onSuccess
                    // sits outside the try, so its own exceptions are not reported as parse
                    // failures.
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * multipart 上传：参数为表单字段，文件各为一部分
     */
    public void upFile(String url, RequestParams params, final UpFileCallBack callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : params.getFiles().entrySet()) {
            // Every file part uses the field name "file", takes its map key as the file name, and
            // is sent as octet-stream.
            multipart.addFormDataPart("file", entry.getKey(), RequestBody.create(OCTET_STREAM, entry.getValue()));
        }
        // Built once, so the counting wrapper reports the same type and length as the real body.
        final RequestBody body = multipart.build();
        RequestBody counting = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The total is read once per writeTo, so every progress call pairs with the same
                // max.
                final long max = contentLength();
                // The forwarding sink sees each chunk on its way to the network sink; that is
                // where the bytes are counted.
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // Counted only after the write returns, so progress shows bytes already
                        // passed on.
                        super.write(source, byteCount);
                        written += byteCount;
                        // Copied to a final local because the runnable runs later, when written
                        // may have moved on.
                        final int progress = (int) written;
                        // One main-thread post per chunk. For example, a 1000-byte body written as
                        // 600 then 400 bytes reports 600/1000 and then 1000/1000.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress, (int) max);
                            }
                        });
                    }
                });
                body.writeTo(counted);
                // The flush pushes the wrapper's buffered tail through the counting sink; without
                // it the last bytes and the final progress call would stay in the buffer.
                counted.flush();
            }
        };
        enqueue(new Request.Builder().url(url).post(counting).build(), new ResponseHandler() {
            @Override
            public void onResponse(String response) {
                // The raw reply text is passed on as is; nothing is parsed for uploads.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Reads the reply on OkHttp's thread and hands it, or the failure, to the handler on the main
     * thread.
     */
    private void enqueue(Request request, final ResponseHandler handler) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation arrive here, on OkHttp's thread.
                deliverFailure(handler, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Any non-2xx status becomes an IOException carrying the code, e.g. "HTTP
                        // 404", and the body is not read.
                        deliverFailure(handler, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // string() reads the whole body here, off the main thread, so the main thread
                    // receives only the finished text.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    // A read that fails partway through the body is reported the same way as a
                    // network failure.
                    deliverFailure(handler, e);
                } finally {
                    // Closing in finally frees the connection on every path, including the early
                    // return for a bad status.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts the failure so the handler runs on the main thread, whichever thread the failure came
     * from.
     */
    private void deliverFailure(final ResponseHandler handler, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(error);
            }
        });
    }

    /**
     * Shared outcome interface that lets post and upFile reuse enqueue. Both methods are only ever
     * invoked from runnables posted to mainHandler.
     */
    private interface ResponseHandler {
        void onResponse(String body);

        void onFailure(Throwable error);
    }
}
