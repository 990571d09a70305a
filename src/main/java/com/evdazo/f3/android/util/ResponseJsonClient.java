/*
 * Both post forms and get build an OkHttp Request and pass it to send. send calls onStart directly
 * on the caller's thread and then enqueues the call on the shared client. OkHttp's callback thread
 * routes network errors and non-2xx replies to onFailure, and 2xx replies to onSuccess. The result
 * is then handed to the main thread, where onFinish follows in the same Runnable. Nothing is
 * cached here.
 */
package com.evdazo.f3.android.util;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.evdazo.f3.android.util.async_http.JsonRequestParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

import java.io.IOException;

/**
 * 异步 JSON 请求：onStart 与其余回调都在主线程执行，顺序为 onStart、onSuccess 或 onFailure、onFinish。
 */
public class ResponseJsonClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whichever
     * thread OkHttp calls back on.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    // ContentValues 以 JSON 对象 POST；本客户端不缓存应答
    public static void post(String url, ContentValues cv, boolean useCache, AsyncHttpResponseHandler responseHandler) {
        JSONObject json = new JSONObject();
        try {
            // Every value is put as a string, so an Integer 5 becomes "5" in the JSON. A failure
            // partway is logged, and the keys put so far are still sent.
            for (String key : cv.keySet()) {
                json.put(key, cv.getAsString(key));
            }
        } catch (Exception e) {
            LogManager.logEx(e);
        }
        post(url, json.toString(), responseHandler);
    }

    public static void post(String url, String json, AsyncHttpResponseHandler responseHandler) {
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), responseHandler);
    }

    public static void get(String url, JsonRequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The query string follows a ?, so with no params the url ends in a bare ?.
        send(new Request.Builder().url(url + "?" + params.getQueryString()).build(), responseHandler);
    }

    private static void send(Request request, final AsyncHttpResponseHandler responseHandler) {
        responseHandler.onStart();
        HttpManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                // A network failure has no reply, so onFailure receives null content and the
                // status code 0 goes nowhere.
                finish(e, 0, null);
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                // The body is read here on OkHttp's thread before the switch, so the main thread
                // does no network reads.
                String content = response.body().string();
                // A non-2xx reply still passes its body along. For example, a 500 with a text body
                // reaches onFailure with IOException "HTTP 500" and that text.
                finish(response.isSuccessful() ? null : new IOException("HTTP " + response.code()), response.code(), content);
            }

            private void finish(final Throwable error, final int statusCode, final String content) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onFinish runs after whichever branch was taken, inside the same
                        // Runnable.
                        if (error == null) {
                            responseHandler.onSuccess(statusCode, content);
                        } else {
                            responseHandler.onFailure(error, content);
                        }
                        responseHandler.onFinish();
                    }
                });
            }
        });
    }
}
