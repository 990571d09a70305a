/*
 * Request bean that APIClient serializes with fastjson; LoginUI fills all four fields with a fixed
 * ECID, the device IMEI, the entered phone number and the captcha.
 */
package com.evdazo.f3.android.corea.personalcentre;

/**
 * 自动登录（按 IMEI）和验证码登录的请求参数。
 */
public class InAutoLogin {

    private String ECID;
    private String IMEI;
    private String msisdn;
    private String captcha;

    public String getECID() {
        return ECID;
    }

    public void setECID(String ECID) {
        this.ECID = ECID;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
