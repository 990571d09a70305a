/*
 * Synchronizes the device's user account with the central interface server by retrying a blocking
 * request and storing the returned login. run() reads the SIM identifier and then calls async() up
 * to three times. async() posts device, version and registration fields, and its parser writes the
 * registration status, login number and password into fields that run() reads right afterwards. A
 * successful sync saves the credentials to preferences and sends broadcasts. Because run() sleeps
 * between attempts, it must not be called on the main thread.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.base.StringUtil;

import org.w3c.dom.Document;

public class AsyncUserThread {
    /**
     * With three attempts and a 5000 ms pause after each failed one, a run that never succeeds
     * spends at least 15 s sleeping, plus the time taken by the requests.
     */
    private final static int tryCount = 3;
    private int interval = 5000;
    private int regStatus;
    private String msisdn;
    private String password;
    private boolean isAllowVirtual = false;
    private Context context;
    private String Imsi;
    private Response response;
    /**
     * Empty unless the registration constructor supplies a number and a verification code; async()
     * sends them as they are.
     */
    private String Msisdn = "";
    private String VerificationCode = "";

    public Object lock = "lock";

    public AsyncUserThread(Context mContext) {
        context = mContext;
    }

    public AsyncUserThread(Context mContext, String RegMsisdn,
                           String RegVerificationCode) {
        context = mContext;
        Msisdn = RegMsisdn;
        VerificationCode = RegVerificationCode;
    }

    /**
     * @param mContext
     * @param isAllowVirtual 是否允许虚拟注册成功
     */
    public AsyncUserThread(Context mContext, boolean isAllowVirtual) {
        this.context = mContext;
        this.isAllowVirtual = isAllowVirtual;
    }

    public boolean run() {
        Imsi = Engine.getMe(context).getImsi();
        boolean result = false;
        PreferencesManager prefManager = new PreferencesManager(context);
        for (int i = 0; i < tryCount; i++) {
            try {
                response = async();
                if (response != null && response.isResult()) {
                    // Credentials are saved and the open-client broadcast is sent for any status
                    // other than invalid, even when the loop then goes on to retry, so later
                    // attempts overwrite these values.
                    if (regStatus != Constants.REGISTER_STATUS_INVALID) {
                        prefManager.setUserId(msisdn);
                        prefManager.setUserPassword(password);
                        prefManager.setSIMId(Imsi);
                        context.sendBroadcast(new Intent("com.evdazo.tt.ec602760.android.braodcast_action_open_client"));
                    }

                    // Only a full success sets the stored registration status to 30 and returns
                    // true. A virtual status counts as success only when the constructor allowed
                    // it, and any other status pauses and retries.
                    if (regStatus == Constants.REGISTER_STATUS_SUCCESS) {
                        prefManager.setUserRegistStatus(30);
                        Engine.getInstance().getBroadcastSender(context)
                                .broadcast("com.evdazo.tt.ec602760.ASYNC_USER_SUCCESS");
                        result = true;
                        LogManager.d(getClass(), "注册同步完成:" + msisdn);
                        return result;
                    } else if (isAllowVirtual && regStatus == Constants.REGISTER_STATUS_VIRTUAL) {
                        return true;
                    } else {
                        try {
                            Thread.sleep(interval);
                        } catch (InterruptedException e) {
                            LogManager.logEx(e);
                            e.printStackTrace();
                        }
                    }
                } else {
                    Thread.sleep(interval);
                }
            } catch (Exception e) {
                LogManager.logEx(e);
                e.printStackTrace();
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e1) {
                    LogManager.logEx(e);
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    public Response async() {
        Response response = new Response() {
            @Override
            public Response parseXML(Document document) {
                // A fresh Response is filled by getDefaultNode instead of calling super.parseXML.
                // The three fields are updated only when that result is successful, with 0 as the
                // RegStatus fallback.
                Response response = new Response();
                try {
                    getDefaultNode(document, response);
                    if (response.isResult()) {
                        regStatus = StringUtil.convertToInt(
                                getNodeByTagName(document, "RegStatus"), 0);
                        msisdn = getNodeByTagName(document, "LoginMsisdn");
                        password = getNodeByTagName(document, "LoginPassword");
                    }
                } catch (Exception e) {
                    LogManager.logEx(e);
                    LogManager.e(getClass(), e.toString());
                }
                return response;
            }
        };

        ContentValues cv = new ContentValues();
        // Imsi is set only by run(), so calling async() directly before run() sends a null value
        // here.
        cv.put("IMEI", Imsi);
        cv.put("ECID", "602760");
        cv.put("Platform", "a");
        cv.put("Version", Engine.getVersionCode(context));
        cv.put("Msisdn", Msisdn);
        cv.put("UA", Engine.getUa());
        cv.put("VerificationCode", VerificationCode);
        try {
            response = response.execute(Constants.getCentralInterfaceServer(
                    context) + Constants.INTERFACE_ASYNC_USER, cv, 10000);
        } catch (Exception e) {
            LogManager.logEx(e);
            LogManager.e(getClass(), e.toString());
        }

        return response;
    }

}
