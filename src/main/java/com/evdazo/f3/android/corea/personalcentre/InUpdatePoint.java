/*
 * Adds pointType to InGetPoint's fields, so one bean carries both the user identity and the share
 * method being credited.
 */
package com.evdazo.f3.android.corea.personalcentre;

/**
 * 分享成功后增加积分的请求参数；pointType 为分享方式。
 */
public class InUpdatePoint extends InGetPoint {

    private int pointType;

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }
}
