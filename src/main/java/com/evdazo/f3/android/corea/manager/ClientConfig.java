/*
 * Process-wide configuration held in static fields: two fixed server base URLs, plus mutable key
 * and login-switch fields that other code assigns at runtime.
 */
package com.evdazo.f3.android.corea.manager;

/**
 * 客户端配置：服务器地址，以及启动时由 WelcomeUI 从服务器取得并解密的分享/推送 key。
 */
public class ClientConfig {

    // 模块服务器
    public static final String ModuleServer = "http://server.platform.example";
    // 中央服务器
    public static final String Global_ServerDomain = "http://server.platform.example";

    /**
     * These are plain mutable statics with no synchronization or persistence, so readers see
     * whatever was last assigned in this process.
     */
    public static String SINA_WEIBO_KEY = "";
    public static String SINA_WEIBO_SECRET = "";
    public static String SINA_WEIBO_CALLBACK_URL = "";

    public static String TENCENT_WEIBO_CONSUME_KEY = "";
    public static String TENCENT_WEIBO_CONSUME_SECRET = "";
    public static String TENCENT_WEIBO_AUTH_CALLBACK = "";

    public static String QQZONE_CONSUME_KEY = "";
    public static String QQZONE_CONSUME_SECRET = "";
    public static String QQ_API_KEY = "";

    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_APP_SECRET = "";

    public static String BAIDU_PUSH_API_KEY = "";

    /**
     * Each HAVE_* flag starts false, so the matching third-party login stays off unless code sets
     * it.
     */
    public static boolean HAVE_QQ_LOGIN = false;
    public static boolean HAVE_WECHAT_LOGIN = false;
    public static boolean HAVE_SINA_LOGIN = false;

    /**
     * Returns this class's static field, not the value stored by PushbPreferences.
     */
    public static String getBaiduPushApiKey() {
        return BAIDU_PUSH_API_KEY;
    }
}
