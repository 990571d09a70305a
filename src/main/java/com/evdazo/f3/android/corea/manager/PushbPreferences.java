/*
 * Thin wrapper over a private SharedPreferences file for push settings; every instance reads and
 * writes the same file.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送模块自己的设置：百度推送 API key，新消息的声音和震动提醒（默认开启）。
 */
public class PushbPreferences {

    private final SharedPreferences preferences;

    public PushbPreferences(Context context) {
        preferences = context.getSharedPreferences("pushb_preferences", Context.MODE_PRIVATE);
    }

    public String getBaiduPushApiKey() {
        return preferences.getString("baidu_push_api_key", "");
    }

    public void setBaiduPushApiKey(String key) {
        // commit writes synchronously, so this call blocks until the file is saved.
        preferences.edit().putString("baidu_push_api_key", key).commit();
    }

    /**
     * Both alert settings read as true until a value has been written.
     */
    public boolean getSettingSoundAlert() {
        return preferences.getBoolean("setting_sound_alert", true);
    }

    public boolean getSettingVibrateAlert() {
        return preferences.getBoolean("setting_vibrate_alert", true);
    }
}
