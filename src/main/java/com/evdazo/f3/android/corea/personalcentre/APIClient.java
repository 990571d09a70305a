/*
 * Sends user-centre requests: the path is appended to a fixed HTTPS host, and fastjson serializes
 * the bean through its getters before ResponseJsonClient posts it.
 */
package com.evdazo.f3.android.corea.personalcentre;

import com.alibaba.fastjson.JSON;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;

/**
 * 用户中心接口：请求对象用 fastjson 转成 JSON 后 POST。
 */
public class APIClient {

    private static final String HOST = "https://app.membercard.example/";

    /**
     * path must not start with a slash, because HOST already ends with one.
     */
    public static void post(String path, Object bean, AsyncHttpResponseHandler handler) {
        ResponseJsonClient.post(HOST + path, JSON.toJSONString(bean), handler);
    }
}
