/*
 * Handles broadcasts from the Baidu push service and from the app itself, choosing a branch in
 * onReceive by the intent action. Pass-through messages are Base64-decoded, parsed as JSON and
 * handed to TTMsgManager. Bind results carry appid, channel_id and user_id, which
 * SyncPushNotification posts to the module server. Open-client and user-sync broadcasts trigger
 * regBaiduApi, which fetches an encrypted API key, decrypts it and starts Baidu push work; the
 * later bind result comes back through the RECEIVE branch. onReceive first stores the context and
 * preference helpers in fields so the helper methods and their async callbacks can read them.
 */
package com.evdazo.f3.android.module.pushcentre.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.evdazo.f3.android.corea.manager.App;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.PushbPreferences;
import com.evdazo.f3.android.module.pushcentre.GetMsgNotifyThread;
import com.evdazo.f3.android.module.pushcentre.InboxIconUI;
import com.evdazo.f3.android.module.pushcentre.TTMessageNotify;
import com.evdazo.f3.android.module.pushcentre.TTMsgManager;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.SecurityUtil;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;
import com.evdazo.f3.android.util.base.Base64Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class PushMessageReceiver extends BroadcastReceiver {

    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    private PreferencesManager appPreferenceManager;
    AlertDialog.Builder builder;

    private Context context;
    App mApp = null;
    private PushbPreferences manager;

    /**
     * Counts re-bind attempts made by this instance. The checks below allow a new attempt while it
     * is at most 5, so counting from 0, regBaiduApi can be called up to six times before retries
     * stop.
     */
    private int reRegCount = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {

		try {
        // These fields must be set before any branch runs, because regBaiduApi,
        // SyncPushNotification and their callbacks read context and appPreferenceManager later.
        this.context = context;
        appPreferenceManager = new PreferencesManager(context);
        manager = new PushbPreferences(context);
        mApp = (App) context.getApplicationContext();

        // Each branch compares getAction() with equals, so an intent with no action throws a
        // NullPointerException, which the outer catch only logs.
        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {// (接收自定义消息)处理透传消息

            String message = intent.getExtras().getString(
                    "message_string");

            LogManager.logSysInfo("message--" + message);

            TTMessageNotify msg = new TTMessageNotify();
            try {

                // The decoded bytes are read with the platform default charset and must form a
                // JSON object with string fields fromuser and message. If either field is missing,
                // JSONException is thrown and the message is dropped after logging.
                String s = new String(Base64Utils.decode(message));
                JSONObject obj = new JSONObject(s);
                String fromuser = obj.getString("fromuser");
                String content = obj.getString("message");

                msg.setFromUserId(fromuser);
                msg.setMsgContent(content);

                LogManager.logSysInfo("msg--" + msg);

                TTMsgManager.receiveMessage(context, msg);
            } catch (JSONException e) {
                Log.d(TAG, "PushB 收到内容非法" + message);
                LogManager.logSysInfo("JSONException" + message);
            }

        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            final String method = intent
                    .getStringExtra("method");
            LogManager.logSysInfo("处理绑定等方法的返回数据" + method);
            if ("method_bind".equals(method)) {
                // The code is read from the error_msg extra with a default of 0, so an absent
                // extra is treated as a successful bind.
                int errorCode = intent.getIntExtra(
                        "error_msg", 0);
                String content = new String(
                        intent.getByteArrayExtra("content"));
                LogManager.logSysInfo("绑定成功-返回内容" + content);
                if (errorCode == 0) {
                    try {
                        // The bind body arrives as bytes and must hold a response_params object
                        // with appid, channel_id and user_id.
                        JSONObject js = new JSONObject(content);
                        JSONObject response_params = js
                                .getJSONObject("response_params");
                        String appid = response_params.getString("appid");
                        String channelid = response_params
                                .getString("channel_id");
                        String userid = response_params
                                .getString("user_id");
                        SyncPushNotification(appid, channelid, userid);
                    } catch (JSONException e) {
                        LogManager.logSysInfo("JSONException 绑定失败，重新绑定");
                        // A malformed bind response is retried by requesting the key and starting
                        // push work again, under the same attempt limit as error 30607.
                        if (reRegCount <= 5) {
                            reRegCount++;
                            regBaiduApi();
                        }
                    }

                } else if (errorCode == 30607) {
                    // Baidu 绑定失败 根据错误码重新绑定Baidu
                    LogManager.logSysInfo("pushb" + " 绑定失败，重新绑定");
                    if (reRegCount <= 5) {
                        reRegCount++;
                        regBaiduApi();
                    }
                }
                LogManager.logSysInfo("baidu Bind  errorCode=" + errorCode + " "
                        + content);

            } 
        } else if (intent.getAction().equals(
                "com.evdazo.tt.ec602760.android.braodcast_action_open_client")
                || "com.evdazo.tt.ec602760.ASYNC_USER_SUCCESS"
                        .equalsIgnoreCase(intent.getAction())) {
            // 执行注册Pushb的动作
            LogManager.logSysInfo("收到广播------：" + intent.getAction());
            // Registration stops here only when both the saved user id and the saved password are
            // empty; if either one is present, the flow continues.
            if ("".equals(appPreferenceManager.getUserId(""))
                    && "".equals(appPreferenceManager.getUserPassword(""))) {
                LogManager.logSysInfo("收到广播--用户信息为空，无法注册PushB----");
                return;
            }
            // pushb_userid 和 channelid 为空时需要注册Pushb消息
            if ("".equals(appPreferenceManager.getString("baidu_push_channelid"))
                    && "".equals(appPreferenceManager
                            .getString("baidu_push_userid"))) {
                LogManager.logSysInfo("需要注册PushB信息-------");
            }
            regBaiduApi();
        } else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.notification.CLICK")) {
            // 处理通知点击事件
            Log.d(TAG, "intent=" + intent.toUri(0));
            LogManager.logSysInfo("通知用户点击事件处理=" + intent.toUri(0));
        } else if (intent.getAction().equals(
                "com.evdazo.tt.ec602760.android.braodcast_action_open_pushb")) {
            // 请求一次服务器获取所有最新消息
            GetMsgNotifyThread getNotify = new GetMsgNotifyThread(context, "0",
                    false, false);
            // The thread is started and not joined, so onReceive returns before the fetch
            // finishes.
            getNotify.start();

        }
	} catch (Exception e) {
		// Exceptions thrown in any branch, such as null extras or a null action, are logged here
		// rather than propagated out of onReceive.
		LogManager.logSysInfo("pushb"+e.toString());
	}
    }

    /**
     * Posts ecid, the saved user id as msisdn, and the IMEI to the GetECParams interface. On a
     * JSON reply, it saves the encrypted baiduapikey, DES-decrypts it, calls PushManager.startWork
     * with the result and sets the single tag 602760. The outcome of that bind arrives later as a
     * method_bind RECEIVE broadcast.
     */
    private void regBaiduApi() {

        ContentValues cv = new ContentValues();
        cv.put("ecid", "602760");
        cv.put("msisdn", appPreferenceManager.getUserId(""));
        cv.put("imei", Constants.imei);
        String interfaceUrl = Constants.getModuleInterfaceServer(context)
                + Constants.PUSHB_INTERFACE_GetECParams;
        ResponseJsonClient.post(interfaceUrl, cv, false,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject response) {

                        try {

                            LogManager.d("onSuccess:" + response.toString());
                            // getString throws JSONException when baiduapikey is missing; the
                            // catch below logs it and push work is not started.
                            final String baiduapikey = response
                                    .getString("baiduapikey");
                            // The key is saved still encrypted and before the empty check, so an
                            // empty value overwrites any key saved earlier.
                            appPreferenceManager.savePreference(
                                    "baidu_push_apikey", baiduapikey);

                            LogManager.logSysInfo(interfaceUrl
                                    + " baiduapikey=========" + "602760");
                            if (!"".equals(baiduapikey)) {
                                final String apiKey = SecurityUtil
                                        .desDecrypt(baiduapikey, "DES_KEY_PLACEHOLDER");
                                PushManager.startWork(context,
                                        0,
                                        apiKey);

                                List<String> tags = new ArrayList<String>();
                                tags.add("602760");
                                PushManager.setTags(context, tags);

                            }

                        } catch (Exception e) {
                            LogManager.logEx(e);
                            LogManager.logSysInfo("Exception==" + e.toString());

                        }
                        // super.onSuccess runs after the try/catch, so the base handler is called
                        // even when parsing or decryption failed.
                        super.onSuccess(response);
                    }

                    // These three overrides only delegate to the base handler and add no
                    // behaviour.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onCache(String responseContent) {
                        super.onCache(responseContent);
                    }

                });
    }

    /**
     * Posts a status-bar notification that opens InboxIconUI on its inbox tab. Sound and vibration
     * apply only while the App notify state is 0, and the state is then set to 1, so later calls
     * stay silent until something else resets it.
     */
    private void showNotification(int iconId, String string) {
        NotificationManager notiManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notifyIntent = new Intent(context, InboxIconUI.class);
        Bundle bundle = new Bundle();
        bundle.putString("showtab", "inbox");
        notifyIntent.putExtras(bundle);
        // CLEAR_TOP closes any activities above an existing InboxIconUI in the task instead of
        // stacking them.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent appIntent = PendingIntent.getActivity(context, 0,
                notifyIntent, 0);

        Notification myNoti = new Notification();
        myNoti.icon = iconId;

        myNoti.tickerText = string; // 顶部状态栏中的文字

        if (mApp.getNotify_State() == 0) {
            // 弹出铃声
            if (manager.getSettingSoundAlert()) {
                myNoti.defaults = Notification.DEFAULT_SOUND;
                // 选择是否震动
                boolean vibrateVariable = manager.getSettingVibrateAlert();
                if (vibrateVariable) {
                    // Vibration is reached only when sound alerts are also on, because this check
                    // sits inside the sound check. It runs directly through Vibrator rather than
                    // through the notification defaults.
                    Vibrator vibrator = (Vibrator) context
                            .getSystemService(Context.VIBRATOR_SERVICE);
                    long[] pattern = { 10, 100, 20, 200 }; // OFF/ON/OFF/ON...
                    // A repeat index of -1 plays the pattern once: wait 10 ms, vibrate 100 ms,
                    // wait 20 ms, vibrate 200 ms.
                    vibrator.vibrate(pattern, -1);
                }
            }
        }

        myNoti.setLatestEventInfo(context, "新消息", string, appIntent);

        // With the fixed id 0, each call replaces the previous notification instead of adding
        // another.
        notiManager.notify(0, myNoti);// 在状态栏内弹出这个通知

        mApp.setNotify_State(1);

    }

    /**
     * Sends platform a, the IMSI, the EC id, the login user id and the Baidu channel and user ids
     * to the SyncPushNotification interface. The ids are also packed into the response tag, and on
     * a successful reply parseXML splits that tag and saves its parts to preferences.
     */
    private void SyncPushNotification(String appid, String channelId,
            String userId) {

        if (!channelId.equals(appPreferenceManager
                .getString("baidu_push_channelid"))) {
            // 当前自己保存的BaiduPushChannelID 与服务器返回的channelid 不一致

        }
        String interfaceUrl = Constants.getModuleInterfaceServer(context)
                + Constants.PUSHB_INTERFACE_SyncPushNotification;
        ContentValues values = new ContentValues();
        values.put("platform", "a");
        values.put("Imsi", Engine.getMe(context).getImsi());
        values.put("ECECCID","602760");
        values.put("LoginMsisdn", appPreferenceManager.getUserId(""));
        values.put("baidu_channelid", channelId);
        values.put("baidu_userid", userId);

        Response response = new Response() {

            @Override
            public Response parseXML(Document document) {
                // getDefaultNode fills resp from the XML, and only resp.isResult() gates the
                // saves. The tag is read from the outer Response, which was set before execute.
                Response resp = new Response();
                try {
                    getDefaultNode(document, resp);
                    if (resp.isResult() && getTag() != null
                            && !"".equals(getTag().toString())) {
                        // tag 格式: channelId,userId,appid
                        final String[] arr = getTag().toString()
                                .split(",");
                        // With tag "11,22,33", 11 is saved as the channel id, 22 as the user id
                        // and 33 as the appid. If the appid is empty, split drops the trailing
                        // empty part, so arr[2] throws and the catch logs it after the first two
                        // ids are saved.
                        appPreferenceManager.savePreference(
                                "baidu_push_channelid", arr[0]);
                        appPreferenceManager.savePreference(
                                "baidu_push_userid", arr[1]);
                        appPreferenceManager.savePreference(
                                "baidu_push_appid", arr[2]);
                    }

                } catch (Exception e) {
                    LogManager.logEx(e);
                    LogManager.logSysInfo("Exception===" + e.toString());
                    LogManager.e(getClass(), e.toString());
                }
                return resp;
            }

        };
        try {
            // The tag must be set before execute so that parseXML can read it when the reply is
            // handled.
            response.setTag(channelId + "," + userId + "," + appid);
            response.execute(interfaceUrl, values);
        } catch (Exception e) {
            LogManager.logEx(e);
            LogManager.logSysInfo("Exception===" + e.toString());
            LogManager.e(getClass(), e.toString());
        }

    }

}
