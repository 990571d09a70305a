/*
 * Wraps one private SharedPreferences file. Each setter writes with commit, so the value is on
 * disk when the call returns. When a key is missing, getters return a fixed default: an empty
 * string for most text, 0 for most numbers, or the default the caller passes. Each key must always
 * be written with the same type, because SharedPreferences throws ClassCastException when a getter
 * of another type reads it.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 客户端设置与用户信息，保存在一个 SharedPreferences 文件里。
 */
public class PreferencesManager {

    /**
     * Every key lives in this one file, so changing the name starts from empty settings.
     */
    private static final String FILE = "f3_ec602760";

    private final SharedPreferences sp;

    public PreferencesManager(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Returns an empty string when the key is absent, so callers can't tell missing from a
        // saved empty value.
        return sp.getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void savePreference(String key, String value) {
        // commit blocks the calling thread until the write finishes; its boolean result is
        // ignored.
        sp.edit().putString(key, value).commit();
    }

    public void savePreference(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    // 用户（注册同步得到的号码和密码）
    public String getUserId(String defValue) {
        // The caller picks the default; GetMsgNotifyThread passes an empty string.
        return sp.getString("user_id", defValue);
    }

    public void setUserId(String userId) {
        savePreference("user_id", userId);
    }

    public String getUserPassword(String defValue) {
        return sp.getString("user_password", defValue);
    }

    public void setUserPassword(String password) {
        savePreference("user_password", password);
    }

    public String getSIMId(String defValue) {
        return sp.getString("sim_id", defValue);
    }

    public void setSIMId(String simId) {
        savePreference("sim_id", simId);
    }

    public int getUserRegistStatus() {
        // 0 when the status was never saved.
        return sp.getInt("user_regist_status", 0);
    }

    public void setUserRegistStatus(int status) {
        savePreference("user_regist_status", status);
    }

    // 用户中心登录的用户
    public String getUserNewId() {
        return sp.getString("user_new_id", "");
    }

    public void setUserNewId(String userId) {
        savePreference("user_new_id", userId);
    }

    public String getUserNewPhone() {
        return sp.getString("user_new_phone", "");
    }

    public void setUserNewPhone(String phone) {
        savePreference("user_new_phone", phone);
    }

    public void saveUserCentreName(String userId, String userName) {
        // One key per user id; for example, userId 7 gives user_centre_name_7.
        savePreference("user_centre_name_" + userId, userName);
    }

    public void resetUserInfo() {
        // The six user keys are removed in one commit. Login type, number type, centre names and
        // server parameters are kept.
        sp.edit().remove("user_id").remove("user_password").remove("sim_id").remove("user_regist_status")
                .remove("user_new_id").remove("user_new_phone").commit();
    }

    public int getUserLoginType() {
        return sp.getInt("user_login_type", 0);
    }

    public void setUserLoginType(int type) {
        savePreference("user_login_type", type);
    }

    public int getMsisdnType() {
        return sp.getInt("msisdn_type", 0);
    }

    public void setMsisdnType(int type) {
        savePreference("msisdn_type", type);
    }

    public boolean getshowloadTipsStatue() {
        // false until setShowLoadTipsStatue has saved a value.
        return sp.getBoolean("show_load_tips", false);
    }

    public void setShowLoadTipsStatue(boolean shown) {
        // Uses its own editor because there is no boolean savePreference overload.
        sp.edit().putBoolean("show_load_tips", shown).commit();
    }

    public void setModuleId(String moduleId) {
        savePreference("module_id", moduleId);
    }

    public int getVersionCode() {
        return sp.getInt("version_code", 0);
    }

    public void setVersionCode(int versionCode) {
        savePreference("version_code", versionCode);
    }

    public String getBaiduPushChannelId() {
        // Returns the fixed default when no channel id has been saved.
        return sp.getString("baidu_push_channelid", "00000000");
    }

    // 客户端参数（GetClientParams 保存）
    public String getCentralServer() {
        // Goes through getString, so it returns an empty string until client parameters have been
        // saved.
        return getString("central_server");
    }

    public void setCentralServer(String server) {
        savePreference("central_server", server);
    }

    public String getHttpMainServer() {
        return getString("http_main_server");
    }

    public void setHttpMainServer(String server) {
        savePreference("http_main_server", server);
    }

    public String getUDPMainServer() {
        return getString("udp_main_server");
    }

    public void setUDPMainServer(String server) {
        savePreference("udp_main_server", server);
    }

    public int getUDPMainServerPort() {
        // 0 when no port has been saved.
        return sp.getInt("udp_main_server_port", 0);
    }

    public void setUDPMainServerPort(int port) {
        savePreference("udp_main_server_port", port);
    }

    public String getRegToicpCMCC() {
        return getString("reg_toicp_cmcc");
    }

    public void setRegToicpCMCC(String number) {
        savePreference("reg_toicp_cmcc", number);
    }

    public String getRegToicpUNICOM() {
        return getString("reg_toicp_unicom");
    }

    public void setRegToicpUNICOM(String number) {
        savePreference("reg_toicp_unicom", number);
    }

    public String getRegToicpTELECOM() {
        return getString("reg_toicp_telecom");
    }

    public void setRegToicpTELECOM(String number) {
        savePreference("reg_toicp_telecom", number);
    }
}
