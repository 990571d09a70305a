/*
 * Background thread that asks the message service for notifications after sinceId and passes each
 * one to TTMsgManager.receiveMessage, which stores new ones and starts fetching their bodies.
 * Parsing happens inside an anonymous Response subclass, so messages are stored during execute on
 * this thread. Request failures are logged and dropped; nothing is returned or retried.
 */
package com.evdazo.f3.android.module.pushcentre;

import android.content.ContentValues;
import android.content.Context;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 向消息服务查询 sinceId 之后推送的消息，逐条按收到推送处理（TTMsgManager）。
 */
public class GetMsgNotifyThread extends Thread {

    private final Context context;
    private final String sinceId;

    /** The two flags of this signature select nothing in this client: every message is received. */
    public GetMsgNotifyThread(Context context, String sinceId, boolean byUser, boolean showProgress) {
        // The application context is kept so a thread that may outlive its caller does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
        this.sinceId = sinceId;
    }

    @Override
    public void run() {
        Response response = new Response() {
            @Override
            public Response parseXML(Document document) {
                Response res = super.parseXML(document);
                NodeList msgs = document.getElementsByTagName("Msg");
                // If the base parse reports failure, no message is handled. Each Msg element must
                // contain FromUser and MsgID children, because item(0) of each is read directly.
                for (int i = 0; res.isResult() && i < msgs.getLength(); i++) {
                    Element msg = (Element) msgs.item(i);
                    TTMessageNotify notify = new TTMessageNotify();
                    notify.setFromUserId(msg.getElementsByTagName("FromUser").item(0).getTextContent());
                    // The MsgID text is stored as the notify's content; TTMsgManager uses it as
                    // msg_id to skip messages it already has.
                    notify.setMsgContent(msg.getElementsByTagName("MsgID").item(0).getTextContent());
                    TTMsgManager.receiveMessage(context, notify);
                }
                return res;
            }
        };
        ContentValues cv = new ContentValues();
        cv.put("ECID", "602760");
        // The user id is read fresh from preferences and is sent as an empty string when none is
        // saved.
        cv.put("Msisdn", new PreferencesManager(context).getUserId(""));
        cv.put("SinceID", sinceId);
        try {
            response.execute(Constants.getModuleInterfaceServer(context) + Constants.PUSHB_INTERFACE_GETMSGNOTIFY, cv);
        } catch (Exception e) {
            // Any exception from the request or the parsing is only logged, so the thread just
            // ends.
            LogManager.logEx(e);
        }
    }
}
