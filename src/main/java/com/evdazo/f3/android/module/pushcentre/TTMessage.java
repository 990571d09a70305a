/*
 * Snapshot of one t_msg row, read from the cursor's current position in the constructor; its
 * fields can't change after that. It is Serializable so TTMsgManager can put it into a broadcast
 * Intent as an extra.
 */
package com.evdazo.f3.android.module.pushcentre;

import android.database.Cursor;

import java.io.Serializable;

/**
 * t_msg 表的一条消息。
 */
public class TTMessage implements Serializable {

    private final long id;
    private final String msgId;
    private final String fromUser;
    private final String content;
    private final int status;
    private final long receiveTime;

    /**
     * The cursor must be on a valid row and have all six columns under these names.
     */
    public TTMessage(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
        fromUser = cursor.getString(cursor.getColumnIndex("from_user"));
        content = cursor.getString(cursor.getColumnIndex("content"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        // receive_time is milliseconds since the epoch, as TTMsgManager stores it.
        receiveTime = cursor.getLong(cursor.getColumnIndex("receive_time"));
    }

    public long getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public long getReceiveTime() {
        return receiveTime;
    }
}
