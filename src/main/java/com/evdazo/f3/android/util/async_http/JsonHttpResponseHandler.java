/*
 * Turns the string reply of AsyncHttpResponseHandler into a JSONObject before handing it to the
 * JSON-typed callbacks. Subclasses override the JSONObject overloads and leave the string ones
 * alone.
 */
package com.evdazo.f3.android.util.async_http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应答按 JSON 对象解析：成功时先调 onSuccess(int, JSONObject)，再到 onSuccess(JSONObject)；
 * 失败时调 onFailure(Throwable, JSONObject)，应答体不是 JSON（或没有应答）时为 null。
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    public void onSuccess(JSONObject response) {
    }

    public void onSuccess(int statusCode, JSONObject response) {
        onSuccess(response);
    }

    public void onFailure(Throwable e, JSONObject errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            // A 2xx body that is not a JSON object, such as an array or empty text, goes to
            // onFailure with the JSONException. It then reaches onFailure(Throwable, JSONObject)
            // with null.
            onSuccess(statusCode, new JSONObject(content));
        } catch (JSONException e) {
            onFailure(e, content);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        JSONObject json = null;
        try {
            // After a network error content is null, so this parse fails, is caught, and json
            // stays null.
            json = new JSONObject(content);
        } catch (Exception e) {
            // 应答体不是 JSON
        }
        onFailure(error, json);
    }
}
