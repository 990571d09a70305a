/*
 * fastjson target for the login reply; its setters let fastjson fill the fields, and LoginUI reads
 * code, message and the nested User.
 */
package com.evdazo.f3.android.corea.personalcentre;

/**
 * 登录应答：code 为 1 表示成功，bean 为登录的用户。
 */
public class OutAutoLogin {

    /**
     * 0 when absent, which LoginUI treats as failure.
     */
    private int code;
    private String message;
    private User bean;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public User getBean() {
        return bean;
    }

    public void setBean(User bean) {
        this.bean = bean;
    }

    /**
     * Static, so it can be created without an OutAutoLogin instance; LoginUI stores all three of
     * its fields in PreferencesManager.
     */
    public static class User {
        private String userId;
        private String msisdn;
        private String userName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public void setMsisdn(String msisdn) {
            this.msisdn = msisdn;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
