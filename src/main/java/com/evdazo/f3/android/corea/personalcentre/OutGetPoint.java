/*
 * Reply bean for a points query: one nested Point holding the points each share method would earn.
 */
package com.evdazo.f3.android.corea.personalcentre;

/**
 * 分享积分的应答：bean 为各分享方式这次能得到的积分。
 */
public class OutGetPoint {

    private Point bean;

    public Point getBean() {
        return bean;
    }

    public void setBean(Point bean) {
        this.bean = bean;
    }

    /**
     * Static, so a deserializer can create it without an outer OutGetPoint; its four fields map
     * one to one onto the share methods.
     */
    public static class Point {
        /**
         * Point amounts stay strings exactly as sent, so callers must parse them before doing
         * arithmetic; a field missing from the reply stays null.
         */
        private String shareWeiXinPointNum;
        private String shareWeiXinFriendsPointNum;
        private String shareWeiBoPointNum;
        private String shareQqPointNum;

        public String getShareWeiXinPointNum() {
            return shareWeiXinPointNum;
        }

        public void setShareWeiXinPointNum(String shareWeiXinPointNum) {
            this.shareWeiXinPointNum = shareWeiXinPointNum;
        }

        public String getShareWeiXinFriendsPointNum() {
            return shareWeiXinFriendsPointNum;
        }

        public void setShareWeiXinFriendsPointNum(String shareWeiXinFriendsPointNum) {
            this.shareWeiXinFriendsPointNum = shareWeiXinFriendsPointNum;
        }

        public String getShareWeiBoPointNum() {
            return shareWeiBoPointNum;
        }

        public void setShareWeiBoPointNum(String shareWeiBoPointNum) {
            this.shareWeiBoPointNum = shareWeiBoPointNum;
        }

        public String getShareQqPointNum() {
            return shareQqPointNum;
        }

        public void setShareQqPointNum(String shareQqPointNum) {
            this.shareQqPointNum = shareQqPointNum;
        }
    }
}
