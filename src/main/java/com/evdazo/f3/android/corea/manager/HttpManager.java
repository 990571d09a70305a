/*
 * Asynchronous HTTP helper built on one shared OkHttp client. Callers post a JSON string or raw
 * bytes, the request runs on OkHttp's threads, and the body is decoded with Gson into the type
 * captured by the ResultCallback subclass. Results and errors are posted to the main looper, where
 * onAfter follows exactly one of onResponse or onError. A call cancelled by tag delivers neither.
 */
package com.evdazo.f3.android.corea.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 异步 HTTP：请求在 OkHttp 的线程里发出，结果按回调的类型参数用 gson 解析后在主线程回调。
 */
public class HttpManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * One client serves all requests, so cancelTag can reach any queued or running call by its
     * tag.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper so that callbacks can touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static OkHttpClient getClient() {
        return client;
    }

    public static void postAsync(String url, String body, ResultCallback callback) {
        postAsync(url, body, callback, null);
    }

    /**
     * tag may be null; only tagged requests can be cancelled with cancelTag.
     */
    public static void postAsync(String url, String body, ResultCallback callback, Object tag) {
        enqueue(new Request.Builder().url(url).tag(tag).post(RequestBody.create(JSON, body)).build(), callback);
    }

    public static void postAsync(String url, byte[] body, ResultCallback callback, Object tag) {
        enqueue(new Request.Builder().url(url).tag(tag).post(RequestBody.create(STREAM, body)).build(), callback);
    }

    public static void cancelTag(Object tag) {
        client.cancel(tag);
    }

    private static void enqueue(final Request request, final ResultCallback callback) {
        // onBefore runs on the calling thread before the call is queued.
        callback.onBefore(request);
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                deliverError(call, request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status such as 404 becomes an IOException, so it reaches onError
                    // just like a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    // A String callback gets the raw body with no Gson step; any other callback
                    // gets gson.fromJson into mType, for example Response4Java<String> for
                    // LoginUI's captcha callback. A parse exception goes to onError.
                    final Object result = callback.mType == String.class ? body : gson.fromJson(body, callback.mType);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cancellation is checked again on the main thread, so a call
                            // cancelled after its body arrived delivers nothing, not even onAfter.
                            if (!call.isCanceled()) {
                                callback.onResponse(result);
                                callback.onAfter();
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverError(call, request, e, callback);
                }
            }
        });
    }

    private static void deliverError(final Call call, final Request request, final Exception e, final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(request, e);
                    callback.onAfter();
                }
            }
        });
    }

    public static abstract class ResultCallback<T> {

        final Type mType;

        public ResultCallback() {
            // Reads the type argument of the anonymous subclass: new
            // ResultCallback<Response4Java<String>>(){} yields Response4Java<String>. A raw
            // subclass falls back to Object, which Gson decodes into generic maps and lists.
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0])
                    : Object.class;
        }

        public void onBefore(Request request) {
        }

        public void onAfter() {
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
