/*
 * Keeps request parameters in insertion order and renders them either as a JSON object or as a
 * URL-encoded query string.
 */
package com.evdazo.f3.android.util.async_http;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：POST 时作为 JSON 对象，GET 时作为查询串。
 */
public class JsonRequestParams {

    /**
     * LinkedHashMap keeps the order of put calls. Putting a key again replaces its value but keeps
     * its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public String getJsonString() {
        return new JSONObject(params).toString();
    }

    public String getQueryString() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys and values are URL-encoded in UTF-8. Values pass through String.valueOf, so
                // a null value is sent as the text null, and put("q", "a b") gives q=a+b.
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // UTF-8 is a charset every Java platform supports, so this only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    @Override
    public String toString() {
        return getQueryString();
    }
}
