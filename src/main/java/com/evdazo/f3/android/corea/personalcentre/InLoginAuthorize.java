/*
 * Deserialized reply for the login-authorize call. The same class serves as the outer wrapper,
 * carrying result and data, and as the inner data object, carrying the account strings and the
 * login switches.
 */
package com.evdazo.f3.android.corea.personalcentre;

/**
 * LoginAuthorize 的应答：result 为 1 表示成功；data 带 DES 加密的各开放平台账号和第三方登录开关。
 */
public class InLoginAuthorize {

    /**
     * A missing result stays 0, so success returns false.
     */
    private int result;
    private InLoginAuthorize data;

    /**
     * These strings are returned exactly as received; no decryption happens in this class.
     */
    private String sinaWeiBoDeveloperAccount;
    private String weixinDeveloperAccount;
    private String qqDeveloperAccount;
    private String baiduDeveloperAccount;
    private String qqappkey;
    private String wechatsecret;
    /**
     * Each switch is an int where only 1 means on; 0, 2 or a missing value all mean off.
     */
    private int qqLogin;
    private int wechatLogin;
    private int sinaLogin;

    public boolean success() {
        return result == 1;
    }

    public InLoginAuthorize getData() {
        return data;
    }

    public String getSinaWeiBoDeveloperAccount() {
        return sinaWeiBoDeveloperAccount;
    }

    public String getWeixinDeveloperAccount() {
        return weixinDeveloperAccount;
    }

    public String getQqDeveloperAccount() {
        return qqDeveloperAccount;
    }

    public String getBaiduDeveloperAccount() {
        return baiduDeveloperAccount;
    }

    public String getQqappkey() {
        return qqappkey;
    }

    public String getWechatsecret() {
        return wechatsecret;
    }

    public boolean haveQQLogin() {
        return qqLogin == 1;
    }

    public boolean haveWECHATLogin() {
        return wechatLogin == 1;
    }

    public boolean haveSINALogin() {
        return sinaLogin == 1;
    }
}
