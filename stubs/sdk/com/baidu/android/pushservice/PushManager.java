/*
 * Stand-in for the Baidu push SDK's PushManager (no registry serves that SDK). It does not reach
 * a push server: startWork answers the way the push service does, with a bind result broadcast
 * (com.baidu.android.pushservice.action.RECEIVE, method "method_bind", error 0) whose app, channel
 * and user ids are worked out from the API key and the device; setTags answers with a
 * "method_set_tags" result broadcast.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.List;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        try {
            JSONObject params = new JSONObject();
            params.put("appid", String.valueOf(Math.abs(apiKey.hashCode()) % 10000000));
            params.put("channel_id", String.valueOf(Math.abs((apiKey + context.getPackageName()).hashCode())));
            params.put("user_id", String.valueOf(Math.abs((context.getPackageName() + apiKey).hashCode())));
            JSONObject content = new JSONObject();
            content.put("response_params", params);
            answer(context, "method_bind", content.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The tags are ignored here, whereas the Baidu SDK sends them to the push server and answers
     * once it replies.
     */
    public static void setTags(Context context, List<String> tags) {
        answer(context, "method_set_tags", new JSONObject().toString());
    }

    private static void answer(Context context, String method, String content) {
        Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("error_msg", 0);
        intent.putExtra("content", content.getBytes());
        context.sendBroadcast(intent);
    }
}
