/*
 * Registers or clears a push channel for the user with the central interface server. Both public
 * methods build the same field set through initContentValue, wrap it as XML and post it
 * asynchronously to one endpoint. Unbinding differs only in the channel id it sends. Calls are
 * fire-and-forget: errors are ignored and responses are only logged.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.ContentValues;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.evdazo.f3.android.util.base.XMLHandler;

public class BdPushBindManager {
    public static void bindChannelId(String channelId, String userId, String msisdn) {
        // The server address is looked up through App.CONTEXT, which App.onCreate sets.
        String url = Constants.getCentralInterfaceServer(App.CONTEXT) + Constants.PUSH_BAIDU_BINGING;
        ContentValues contentValues = initContentValue(channelId, userId, msisdn);
        String inXml = XMLHandler.initPostXML(contentValues);
        HttpManager.postAsync(url, inXml, new HttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.d("BdPushBindManager", "response==>" + response);
            }
        });
    }

    public static void unBindChannelId(String channelId, String userId, String msisdn) {
        String url = Constants.getCentralInterfaceServer(App.CONTEXT) + Constants.PUSH_BAIDU_BINGING;
        // An empty channel id clears the user's binding.
        ContentValues contentValues = initContentValue("", userId, msisdn);
        String inXml = XMLHandler.initPostXML(contentValues);
        HttpManager.postAsync(url, inXml, new HttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.d("unBindChannelId", "response==>" + response);
            }
        });
    }

    /**
     * The login number, both push ids and fixed identifier and platform fields go into one
     * ContentValues, which XMLHandler.initPostXML turns into the request body.
     */
    private static ContentValues initContentValue(String channelId, String userId, String msisdn) {
        ContentValues cv = new ContentValues();
        cv.put("LoginMsisdn", msisdn);
        cv.put("ECECCID", "602760");
        cv.put("Platform", "a");
        cv.put("baidu_channelid", channelId);
        cv.put("baidu_userid", userId);
        cv.put("MD5Verify", "602760");
        return cv;
    }

}
