/*
 * Fetches the body of one stored message, records the outcome on its t_msg row, then broadcasts
 * within the app's own package that messages changed. doInBackground makes the request and updates
 * the database off the main thread. onPostExecute sends the broadcast on the main thread after the
 * row is written, so receivers such as the inbox read the new status. Only messages[0] is used.
 */
package com.evdazo.f3.android.module.pushcentre;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.Response;

import org.w3c.dom.Document;

/**
 * 从消息服务取回一条消息的正文：成功时状态为收信完毕（80），失败时为收信错误（60），
 * 然后广播有新消息。
 */
public class GetMsgTask extends AsyncTask<TTMessage, Object, Object> {

    private final Context context;

    public GetMsgTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Object doInBackground(TTMessage... messages) {
        TTMessage msg = messages[0];
        // A one-element array lets the anonymous Response hand the parsed Content back, since a
        // local captured by an inner class must be final.
        final String[] content = {""};
        Response response = new Response() {
            @Override
            public Response parseXML(Document document) {
                Response res = super.parseXML(document);
                content[0] = getNodeByTagName(document, "Content");
                return res;
            }
        };
        ContentValues cv = new ContentValues();
        cv.put("ECID", "602760");
        cv.put("MsgID", msg.getMsgId());
        // ok stays false when execute throws, so an exception and a server-reported failure both
        // mark the row as failed.
        boolean ok = false;
        try {
            ok = response.execute(Constants.getModuleInterfaceServer(context) + Constants.PUSHB_INTERFACE_RECEIVENMS, cv).isResult();
        } catch (Exception e) {
            LogManager.logEx(e);
        }
        ContentValues values = new ContentValues();
        values.put("status", ok ? Constants.MSG_STATUS_DOWNLOAD_DONE : Constants.MSG_STATUS_DOWNLOAD_FAIL);
        // Content is written only on success; on failure the stored content is left as it was.
        if (ok) {
            values.put("content", content[0]);
        }
        DataBaseHelper helper = new DataBaseHelper(context);
        // The row is matched by its local _id, not by msg_id, and the helper is closed right after
        // the update.
        helper.getWritableDatabase().update("t_msg", values, "_id = ?", new String[]{String.valueOf(msg.getId())});
        helper.close();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        Intent intent = new Intent(Constants.BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
