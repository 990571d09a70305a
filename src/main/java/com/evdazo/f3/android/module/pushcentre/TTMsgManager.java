/*
 * Stores one incoming notification as a new t_msg row and broadcasts it so its body gets fetched.
 * The method is static and synchronized, so calls run one at a time, and two calls for the same
 * message id cannot both pass the duplicate check and insert. The finally block closes the cursor
 * and helper on every path, including the early return.
 */
package com.evdazo.f3.android.module.pushcentre;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.DataBaseHelper;

/**
 * 收到推送通知：存入 t_msg（状态为收信中），再广播给 TTBroadcastReceiver 去取正文。
 * 已经收过的消息不再重复保存。
 */
public class TTMsgManager {

    public static synchronized void receiveMessage(Context context, TTMessageNotify notify) {
        DataBaseHelper helper = new DataBaseHelper(context);
        Cursor cursor = null;
        try {
            cursor = helper.selectByConditions("t_msg", "msg_id = ?", new String[]{notify.getMsgContent()});
            // A msg_id already in the table ends the call here; the finally block closes this
            // cursor.
            if (cursor.getCount() > 0) {
                return;
            }
            // Closed here because the variable is about to be reassigned, and finally would close
            // only the later cursor.
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("msg_id", notify.getMsgContent());
            values.put("from_user", notify.getFromUserId());
            values.put("content", "");
            // Rows start as downloading with empty content; GetMsgTask later sets done or failed.
            values.put("status", Constants.MSG_STATUS_DOWNLOADING);
            values.put("is_received", 1);
            values.put("receive_time", System.currentTimeMillis());
            long id = helper.getWritableDatabase().insert("t_msg", null, values);
            // The inserted row is read back so the TTMessage carries the generated _id that
            // GetMsgTask updates by.
            cursor = helper.selectByConditions("t_msg", "_id = ?", new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            Intent intent = new Intent(Constants.BROADCAST_PUSHB_ACTION_RECEIVENMS);
            intent.setPackage(context.getPackageName());
            intent.putExtra("TTMessage", new TTMessage(cursor));
            context.sendBroadcast(intent);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
    }
}
