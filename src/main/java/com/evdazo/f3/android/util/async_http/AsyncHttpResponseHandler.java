/*
 * The methods are empty, so subclasses override only the events they need. ResponseJsonClient
 * never calls onCache.
 */
package com.evdazo.f3.android.util.async_http;

/**
 * 异步请求的回调，全部在主线程执行。
 */
public class AsyncHttpResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(int statusCode, String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    public void onCache(String responseContent) {
    }
}
