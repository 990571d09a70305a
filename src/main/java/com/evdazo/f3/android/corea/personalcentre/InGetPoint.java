/*
 * Request bean for a points query; its getters define the serialized fields, and InUpdatePoint
 * extends it so an update carries the same identity fields.
 */
package com.evdazo.f3.android.corea.personalcentre;

/**
 * 查询分享积分的请求参数。
 */
public class InGetPoint {

    private String ECID;
    private String msisdn;
    /**
     * An int, so an unset platform is sent as 0 rather than left out.
     */
    private int platform;
    private String userId;

    public String getECID() {
        return ECID;
    }

    public void setECID(String ECID) {
        this.ECID = ECID;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
