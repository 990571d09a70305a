/*
 * Mutable holder for one push notification, filled through its setters by GetMsgNotifyThread.
 */
package com.evdazo.f3.android.module.pushcentre;

/**
 * 推送通知：发送者和消息内容（消息服务里的消息编号，正文由 GetMsgTask 取回）。
 */
public class TTMessageNotify {

    private String fromUserId;
    private String msgContent;

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    @Override
    public String toString() {
        // For example, sender "u1" and content "42" give "u1: 42"; a null field prints as null.
        return fromUserId + ": " + msgContent;
    }
}
