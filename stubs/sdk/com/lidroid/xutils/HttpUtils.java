/*
 * Small working replacement for the HTTP part of xUtils (no registry serves xUtils): send() really
 * sends the request on a background thread with HttpURLConnection and calls back on the main
 * thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long cacheExpiry;

    public void configCurrentHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only a query string is sent, POST included. xUtils' RequestParams can also
                    // carry body parameters that it sends as the request entity.
                    String query = params == null ? "" : params.getQueryString();
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
                    connection.setRequestMethod(method.name());
                    // The expiry here only switches HttpURLConnection's caching on or off. xUtils
                    // keeps its own in-memory cache of GET results for that long.
                    connection.setUseCaches(cacheExpiry > 0);
                    int code = connection.getResponseCode();
                    if (code >= 300) {
                        throw new HttpException(code, connection.getResponseMessage());
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    final ResponseInfo<String> info = new ResponseInfo<String>(out.toString("UTF-8"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
