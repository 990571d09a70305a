/*
 * Fetches client parameters from the central server in one blocking call and stores them in
 * PreferencesManager. run builds a form of device fields and posts it through the util Response
 * helper. The overridden parseXML copies the reply's server and number nodes into preferences only
 * when the reply reports success. run returns only after the reply is parsed, so it blocks the
 * thread that calls it.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.ContentValues;
import android.content.Context;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.base.StringUtil;

import org.w3c.dom.Document;

/**
 * 从中央服务器获取客户端参数（各服务器地址、端口、注册号码），保存后由 Constants.InitValue 读取。
 */
public class GetClientParams {

    private final Context context;

    public GetClientParams(Context context) {
        this.context = context;
    }

    public boolean run() {
        final PreferencesManager prefManager = new PreferencesManager(context);
        // The anonymous subclass saves node values during parsing, while the Document is still
        // available.
        Response response = new Response() {
            @Override
            public Response parseXML(Document document) {
                Response res = super.parseXML(document);
                if (res.isResult()) {
                    prefManager.setCentralServer(getNodeByTagName(document, "CentralServer"));
                    prefManager.setHttpMainServer(getNodeByTagName(document, "HttpServer"));
                    prefManager.setUDPMainServer(getNodeByTagName(document, "UdpServer"));
                    // The 0 passed to convertToInt is the fallback port.
                    prefManager.setUDPMainServerPort(StringUtil.convertToInt(getNodeByTagName(document, "UdpPort"), 0));
                    prefManager.setRegToicpCMCC(getNodeByTagName(document, "RegToicpCMCC"));
                    prefManager.setRegToicpUNICOM(getNodeByTagName(document, "RegToicpUNICOM"));
                    prefManager.setRegToicpTELECOM(getNodeByTagName(document, "RegToicpTELECOM"));
                    // Stores the installed version code with the parameters; it is 0 if the
                    // package lookup failed.
                    prefManager.setVersionCode(Engine.getVersionCode(context));
                }
                return res;
            }
        };
        ContentValues cv = new ContentValues();
        cv.put("ECID", "602760");
        cv.put("Platform", "a");
        cv.put("IMEI", Engine.getIMEI(context));
        cv.put("IMSI", Engine.getMe(context).getImsi());
        cv.put("UA", Engine.getUa());
        cv.put("Version", Engine.getVersionCode(context));
        // Any exception from the request or from parsing is logged and returns false, the same
        // result as a reply whose result flag is false.
        try {
            return response.execute(Constants.getCentralInterfaceServer(context) + Constants.INTERFACE_GET_CLIENTPARAM, cv).isResult();
        } catch (Exception e) {
            LogManager.logEx(e);
            return false;
        }
    }
}
