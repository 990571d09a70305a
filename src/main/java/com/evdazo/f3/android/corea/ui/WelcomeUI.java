/*
 * Drives the app's launch screen. It hides the system bars, starts push delivery, fetches share
 * and login provider keys and posts a visit record, then tries an IMEI-based automatic login. A
 * successful login goes straight to the home entrance. Otherwise the enterprise parameters are
 * fetched, and LoadingTask checks the SIM, first-run and upgrade state before choosing between
 * home and the login screen. Background results reach the UI thread through the handler field, and
 * both routes end in DelayRunnable, which opens the chosen activity after 500 ms. Provider keys
 * and flags are written to static ClientConfig fields that the rest of the app shares.
 */
package com.evdazo.f3.android.corea.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evdazo.f3.android.corea.manager.AsyncUserThread;
import com.evdazo.f3.android.corea.manager.BdPushBindManager;
import com.evdazo.f3.android.corea.manager.ClientConfig;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.GetClientParams;
import com.evdazo.f3.android.corea.manager.ModuleController;
import com.evdazo.f3.android.corea.manager.PushbPreferences;
import com.evdazo.f3.android.corea.manager.ShellController;
import com.evdazo.f3.android.corea.manager.TTModule;
import com.evdazo.f3.android.corea.personalcentre.APIClient;
import com.evdazo.f3.android.corea.personalcentre.InAutoLogin;
import com.evdazo.f3.android.corea.personalcentre.InLoginAuthorize;
import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.corea.personalcentre.OutAutoLogin;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.SecurityUtil;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec602760.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeUI extends UI
{
    /**
     * These are the message codes the handler understands; LoadingTask sends them from its worker
     * thread.
     */
    private static final int MESSAGE_GO_HOME = 0;
    private static final int MESSAGE_GO_REG = 1;

    /**
     * Filled in by initUIData and compared by LoadingTask with the IMSI saved in preferences; it
     * stays empty if initialization throws.
     */
    private String currentIMSI = "";

    private PreferencesManager prefManager;
    /**
     * Chooses DelayRunnable's target: true opens LoginUI and false the home entrance. gotoReg and
     * gotoHome set it just before posting the runnable, so the latest call wins.
     */
    private boolean isManualReg = false;
    /**
     * Passed to LoginUI as both the "flag" and "isCancle" extras; LoadingTask sets it false for
     * the forced-login type and true for the advised type.
     */
    private boolean isTypeAdvice = true;
    private PushbPreferences mPushPreference;

    /**
     * Created along with the activity on the main thread, so it binds to the main looper and lets
     * LoadingTask's doInBackground trigger navigation on the UI thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MESSAGE_GO_HOME:
                gotoHome();
                break;
            case MESSAGE_GO_REG:
                gotoReg();
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate because, on older releases, requestWindowFeature has to come
        // before any content is added to the window.
        initScreenStyle();
        super.onCreate(savedInstanceState);

        mPushPreference = new PushbPreferences(this);

        // Starts push with the key saved on a previous run. On a first launch nothing is saved
        // yet, so push starts later, once getShareKey or LoadingTask supplies a key.
        startBaiduPush(mPushPreference.getBaiduPushApiKey());
    }

    private void saveBaiduPushApiKeyAndStart(String baiduPushApiKey)
    {
        LogManager.d("saveBaiduPushApiKeyAndStart");

        // The key is persisted first so the next onCreate can start push without waiting for the
        // network.
        mPushPreference.setBaiduPushApiKey(baiduPushApiKey);

        startBaiduPush(baiduPushApiKey);
    }

    private void startBaiduPush(String key)
    {
        LogManager.d("startBaiduPush");
        // Null or empty keys are ignored, so push is never started without a key.
        if (!TextUtils.isEmpty(key))
        {
            LogManager.d("startBaiduPush with app key, app: 602760 key: " + key);
            PushManager.startWork(getApplicationContext(), 0, key);
        }
    }

    @Override
    public void initUIResource()
    {
        setContentView(R.layout.framework_welcome);
        this.prefManager = new PreferencesManager(this);
        // The network setup starts before autoLogin, but both run asynchronously, so their
        // callbacks can arrive in any order.
        InitManager initManager = new InitManager();
        initManager.startInitTask();

        autoLogin();

        super.initUIResource();
    }

    private class InitManager
    {
        /**
         * Deletes the system log off the main thread; its result is not used.
         */
        private class BackgroundTask extends AsyncTask<Object, Object, Object>
        {

            @Override
            protected Object doInBackground(Object... objects)
            {
                LogManager.deleteSysLog(null);
                return null;
            }

        }

        private void startInitTask()
        {
            // Fire-and-forget: the visit post and the key request do not wait on each other.
            updateVisitInfo();
            getShareKey();
            new BackgroundTask().execute();
        }

        // 发送访问日志
        private void updateVisitInfo()
        {
            // ec访问日志的map
            ContentValues params = new ContentValues();
            params.put("ecid", "602760");
            // The phone number comes from preferences, so it is whatever an earlier login stored.
            // On a first run it may be empty, because autoLogin has not answered yet.
            params.put("msisdn", prefManager.getUserNewPhone());
            params.put("clienttype", "a");
            params.put("imei", Engine.getIMEI(WelcomeUI.this));
            params.put("ua", Engine.getUa());
            params.put("version", Engine.getVersionCode(WelcomeUI.this));
            // The plain AsyncHttpResponseHandler means the reply is never inspected here.
            ResponseJsonClient.post(Constants.UPDATEECCLIENTVISITINFO, params, false, new AsyncHttpResponseHandler());
        }

        private void getShareKey()
        {

            HttpUtils mHttpUtils = new HttpUtils();

            // A cache expiry of zero makes every launch request the provider keys again instead of
            // reusing a cached reply.
            mHttpUtils.configCurrentHttpCacheExpiry(0);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("ecid", "602760");
            mHttpUtils.send(HttpRequest.HttpMethod.GET, Constants.USER_LOGIN_AUTHORIZE, params, new RequestCallBack<String>()
            {
                @Override
                public void onStart()
                {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading)
                {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    if (responseInfo != null)
                    {
                        try
                        {
                            String result = responseInfo.result;
                            InLoginAuthorize response = new Gson().fromJson(result, InLoginAuthorize.class);
                            // A null parse result or an unsuccessful response only logs, and every
                            // ClientConfig value keeps what it held before.
                            if (response != null && response.success())
                            {
                                // Each provider account arrives DES-encrypted; once decrypted it
                                // is a "|"-separated string that initShareKeyAndCallBackUrl
                                // splits.
                                InLoginAuthorize entity = response.getData();
                                String sinaKey = entity.getSinaWeiBoDeveloperAccount();
                                String wechatKey = entity.getWeixinDeveloperAccount();
                                String qqKey = entity.getQqDeveloperAccount();
                                String baiduKey = entity.getBaiduDeveloperAccount();

                                // 解密key
                                initShareKeyAndCallBackUrl(SecurityUtil.desDecrypt(sinaKey, "DES_KEY_PLACEHOLDER"), "",
                                        SecurityUtil.desDecrypt(qqKey, "DES_KEY_PLACEHOLDER"), SecurityUtil.desDecrypt(wechatKey, "DES_KEY_PLACEHOLDER"),
                                        SecurityUtil.desDecrypt(baiduKey, "DES_KEY_PLACEHOLDER"));

                                // These values and the three login flags are copied exactly as
                                // returned, with no decryption.
                                ClientConfig.QQ_API_KEY = entity.getQqappkey();
                                ClientConfig.WEIXIN_APP_SECRET = entity.getWechatsecret();

                                ClientConfig.HAVE_QQ_LOGIN = entity.haveQQLogin();
                                ClientConfig.HAVE_WECHAT_LOGIN = entity.haveWECHATLogin();
                                ClientConfig.HAVE_SINA_LOGIN = entity.haveSINALogin();

                                // initShareKeyAndCallBackUrl has just updated the push key in
                                // ClientConfig, so this reads it back through the getter, saves it
                                // and starts push.
                                saveBaiduPushApiKeyAndStart(ClientConfig.getBaiduPushApiKey());

                            }
                            else
                            {
                                LogManager.d("welcomeUi", "getShareKey() failed");
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception while parsing or decrypting is only printed, and
                            // ClientConfig may be left partly updated.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    LogManager.d("welcomeUi", "getShareKey() failed: " + error.getMessage() + "   msg:" + msg);
                }
            });

        }

        /**
         * Splits each decrypted account on a literal "|" (the regex escapes it) and fills the
         * matching ClientConfig fields only when enough parts exist. The only call here passes an
         * empty string as the second argument, so that branch is skipped.
         */
        private void initShareKeyAndCallBackUrl(String sinaWeiBoDeveloperAccount, String tWeiBoDeveloperAccount, String qQDeveloperAccount, String weiXinDeveloperAccount, String baiduDeveloperAccount)
        {

            String[] vals = null;
            if (!TextUtils.isEmpty(sinaWeiBoDeveloperAccount))
            {
                vals = sinaWeiBoDeveloperAccount.split("\\|");
                // Needs key, secret and callback URL in that order; for example "k|s|u" gives key
                // k, secret s and URL u. String.split drops trailing empty parts, so "k|s|" yields
                // only two parts and nothing is set.
                if (vals.length >= 3)
                {
                    ClientConfig.SINA_WEIBO_CALLBACK_URL = vals[2];
                    ClientConfig.SINA_WEIBO_KEY = vals[0]; // APP_KEY
                    ClientConfig.SINA_WEIBO_SECRET = vals[1]; // 应用的secret
                    Log.d("welcomeUi", "url==>" + ClientConfig.SINA_WEIBO_CALLBACK_URL);
                    Log.d("welcomeUi", "SINA_WEIBO_KEY==>" + ClientConfig.SINA_WEIBO_KEY);
                }
            }
            if (!TextUtils.isEmpty(tWeiBoDeveloperAccount))
            {
                vals = tWeiBoDeveloperAccount.split("\\|");
                if (vals.length >= 2)
                {
                    // The callback is set to the literal text "null", not to a Java null.
                    ClientConfig.TENCENT_WEIBO_AUTH_CALLBACK = "null";
                    ClientConfig.TENCENT_WEIBO_CONSUME_KEY = vals[0];
                    ClientConfig.TENCENT_WEIBO_CONSUME_SECRET = vals[1];
                }
            }
            if (!TextUtils.isEmpty(qQDeveloperAccount))
            {
                vals = qQDeveloperAccount.split("\\|");
                if (vals.length >= 2)
                {
                    ClientConfig.QQZONE_CONSUME_KEY = vals[0];
                    ClientConfig.QQZONE_CONSUME_SECRET = vals[1];

                }
            }
            if (!TextUtils.isEmpty(weiXinDeveloperAccount))
            {
                vals = weiXinDeveloperAccount.split("\\|");
                // The length test guards input made only of separators: "|" splits into an empty
                // array, and indexing it would throw.
                if (vals.length >= 1)
                {
                    ClientConfig.WEIXIN_APP_ID = vals[0];
                }
                LogManager.d("ClientConfig.WEIXIN_APP_ID  =" + ClientConfig.WEIXIN_APP_ID);
            }
            if (!TextUtils.isEmpty(baiduDeveloperAccount))
            {
                vals = baiduDeveloperAccount.split("\\|");

                if (vals.length >= 1)
                {
                    // Picked up by saveBaiduPushApiKeyAndStart in getShareKey right after this
                    // method returns.
                    ClientConfig.BAIDU_PUSH_API_KEY = vals[0];
                }
                LogManager.d("ClientConfig.BAIDU_PUSH_API_KEY = " + ClientConfig.BAIDU_PUSH_API_KEY);
            }

        }
    }

    @Override
    public void initUIData()
    {
        try
        {
            // Runs the set-up steps in sequence. If any step throws, the later ones are skipped
            // and currentIMSI stays empty.
            Constants.InitValue(this);
            Engine.init(this);
            ModuleController.getModule(getApplicationContext());
            ShellController.getShellItemList(getApplicationContext());
            currentIMSI = Engine.getMe(getApplicationContext()).getImsi();
        }
        catch (Exception e)
        {
            LogManager.logEx(e);
            e.printStackTrace();
        }
    }

    /**
     * Reached only when automatic login did not succeed. It asks the server for the registration
     * type and the phone-number type, stores both in preferences, then runs LoadingTask, which
     * routes using them.
     */
    private void getNewECParams(final Context context)
    {
        // This local prefManager shadows the field and is built from the passed context.
        final PreferencesManager prefManager = new PreferencesManager(context);
        // 后台获取注册渠道
        ContentValues params = new ContentValues();
        params.put("ECID", "602760");

        ResponseJsonClient.post(ClientConfig.Global_ServerDomain + Constants.USER_CENTRE_NEW_INTERFACE_FOR_ECPARAMS, params, false, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, String content)
            {
                super.onSuccess(statusCode, content);
                try
                {
                    JSONObject json = new JSONObject(content);
                    JSONObject msg = json.getJSONObject("info");
                    // optInt yields 0 when a key is missing, but getJSONObject throws when "info"
                    // is absent. That sends the user home without running LoadingTask.
                    int registType = msg.optInt("registtype");
                    int msisdnType = msg.optInt("msisdntype");
                    prefManager.setUserLoginType(registType);
                    prefManager.setMsisdnType(msisdnType);
                    LogManager.d("registType-->" + registType + "---msisdnType->" + msisdnType);
                    new LoadingTask().execute("");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    gotoHome();
                }

            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                // A network failure stops the launch flow at the error dialog, and neither
                // LoadingTask nor navigation runs.
                showNetErrorDialog(R.string.global_failed_network);
            }
        });

    }

    /**
     * 自动登录
     */
    protected void autoLogin()
    {
        // 获取IMEI
        InAutoLogin inParams = new InAutoLogin();
        // Logs in by device IMEI alone. On code 1 the returned user is stored and the app goes
        // home; any other outcome falls through to getNewECParams.
        inParams.setECID("602760");
        inParams.setIMEI(Engine.getIMEI(this));
        APIClient.post("app/app_terminal_login!autoLogin.action", inParams, new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                // The loading indicator spans the whole request; onFinish hides it whether the
                // request succeeded or failed.
                showLoading();
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content)
            {
                super.onSuccess(statusCode, content);

                // Starts true so the finally block fetches parameters on every path except a
                // successful login. The return on that path still runs finally, which is why the
                // flag is cleared before it.
                boolean isCheckEcParams = true;
                try
                {
                    OutAutoLogin out = JSON.parseObject(content, OutAutoLogin.class);
                    if (1 == out.getCode())
                    {
                        // 用户登录成功，存储用户的信息
                        prefManager.setUserNewId(out.getBean().getUserId());
                        // Stored before saveUserCentreName, which reads the id back from
                        // preferences. Channel binding is skipped while the saved channel id
                        // equals the fixed string compared below.
                        prefManager.setUserNewPhone(out.getBean().getMsisdn());
                        // 存储当前用户的ID和用户名
                        prefManager.saveUserCentreName(prefManager.getUserNewId(), out.getBean().getUserName());

                        // 绑定 userId 与百度推送 channelId
                        if (!prefManager.getBaiduPushChannelId().equals("00000000"))
                            BdPushBindManager.bindChannelId(prefManager.getBaiduPushChannelId(), out.getBean().getUserId(), out.getBean().getMsisdn());

                        isCheckEcParams = false;
                        gotoHome();
                        return;
                    }
                }
                catch (Exception e)
                {
                    // Also catches a null bean or a parse failure; the finally block then falls
                    // back to getNewECParams.
                    LogManager.logEx(e);
                }
                finally
                {
                    if (isCheckEcParams)
                        getNewECParams(WelcomeUI.this);
                }
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                LogManager.e(WelcomeUI.class, error.toString());
                // A failed login request does not stop the launch; it continues with the parameter
                // fetch, just as an unsuccessful reply does.
                getNewECParams(WelcomeUI.this);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {

        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Resolves the entrance the same way DelayRunnable does: HomeUI, unless the module map has
        // an entry for the configured shell id, in which case that entry's class is used. Then
        // this screen finishes.
        String entranceClass = HomeUI.class.getName();
        String shellId = ShellController.getShellIDByShellConfig(this);
        if (ModuleController.getModule(getApplicationContext()).containsKey(StringUtil.convertToInt(shellId, 14)))
        {
            TTModule module = ModuleController.getModule(getApplicationContext()).get(StringUtil.convertToInt(shellId, 14));
            entranceClass = module.getModuleEnter();
        }

        intent.setClassName(getApplicationContext(), entranceClass);
        startActivity(intent);
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void gotoHome()
    {
        // Both methods set isManualReg before posting, and DelayRunnable reads it only when it
        // runs 500 ms later.
        isManualReg = false;
        // A no-argument Handler binds to the calling thread's looper, so callers need one.
        Handler handler = new Handler();
        DelayRunnable runnable = new DelayRunnable();
        handler.postDelayed(runnable, 500);
    }

    protected void gotoReg()
    {
        isManualReg = true;
        Handler handler = new Handler();
        DelayRunnable runnable = new DelayRunnable();
        handler.postDelayed(runnable, 500);
    }

    /**
     * Builds the launch intent when run. In manual-registration mode it opens LoginUI with the
     * cancel-label and flag extras; otherwise it opens the module entrance for the current shell.
     * The welcome screen is not finished here.
     */
    private class DelayRunnable implements Runnable
    {
        @Override
        public void run()
        {
            Intent intent = new Intent();
            if (isManualReg)
            {
                intent.setClass(getApplicationContext(), LoginUI.class);
                intent.putExtra("BName", " 取消");
                intent.putExtra("flag", isTypeAdvice);
                intent.putExtra("isCancle", isTypeAdvice);
                intent.putExtra("showbackextra", false);
            }
            else
            {
                String entranceClass = HomeUI.class.getName();
                String shellId = ShellController.getShellIDByShellConfig(WelcomeUI.this);
                // The shell id is saved as the module id before the lookup, so it is stored even
                // when the map has no entry and HomeUI is used.
                prefManager.setModuleId(shellId);
                if (ModuleController.getModule(getApplicationContext()).containsKey(StringUtil.convertToInt(shellId, 14)))
                {
                    TTModule module = ModuleController.getModule(getApplicationContext()).get(StringUtil.convertToInt(shellId, 14));
                    entranceClass = module.getModuleEnter();
                }
                intent.setClassName(getApplicationContext(), entranceClass);
            }
            startActivity(intent);
        }

    }

    /**
     * Runs in the background after the parameter fetch. It resets user data when the SIM changed,
     * fetches client parameters on a first run or after an upgrade, then picks login or home and
     * posts the choice to the handler. Any exception routes home.
     */
    public class LoadingTask extends AsyncTask<Object, Object, Object>
    {

        @Override
        protected Object doInBackground(Object... params)
        {
            try
            {
                // A null IMSI skips the SIM check. An empty one, as left by a failed initUIData,
                // differs from any non-empty saved id and so triggers a reset.
                if (currentIMSI != null)
                {
                    // 验证IMSI
                    final String sIMSI = prefManager.getSIMId("");
                    if (!sIMSI.equalsIgnoreCase(currentIMSI))
                    {
                        // IMSI不一致，重置用户信息
                        prefManager.resetUserInfo();
                    }
                }

                // With no connection, or a failed fetch, the status stays 0, and this branch runs
                // again on the next launch.
                if (prefManager.getUserRegistStatus() == 0)
                {
                    // 初次启动，获取参数并保存用户默认信息
                    if (Engine.hasInternet(WelcomeUI.this))
                    {
                        // 从C网获取参数
                        if (new GetClientParams(WelcomeUI.this).run())
                        {
                            // 10 marks the first-run fetch as done. AsyncUserThread.run is called
                            // directly, so it executes on this worker thread before routing
                            // continues.
                            prefManager.setUserRegistStatus(10);
                            new AsyncUserThread(getApplicationContext(), true).run();
                        }
                    }
                }
                else
                {
                    if (prefManager.getVersionCode() != Engine.getVersionCode(WelcomeUI.this))
                    {
                        // 当本地版本号与实际版本号不一致的时候，表示刚刚升级，执行参数更新逻辑
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (new GetClientParams(WelcomeUI.this).run())
                                {
                                    // 版本升级后重新上报用户信息
                                    new AsyncUserThread(getApplicationContext(), true).run();
                                }
                            }
                        }).start();
                    }
                }
                // 获取C网注册渠道
                Constants.loginType = prefManager.getUserLoginType();
                // Copies the types that getNewECParams stored into the static Constants fields
                // that the routing below reads.
                Constants.msisdnType = prefManager.getMsisdnType();
                
                // Starts push again with whatever key ClientConfig holds now, which covers keys
                // obtained since onCreate.
                saveBaiduPushApiKeyAndStart(ClientConfig.getBaiduPushApiKey());

                LogManager.d("registType-->判断");

                // 如果是平台注册并且没登录则跳到登录页面
                if (Constants.loginType == Constants.ForceLoginType && TextUtils.isEmpty(prefManager.getUserNewId()))
                {
                    // 平台需要注册 没登录
                    isTypeAdvice = false;
                    // Forced-login type with no stored user id: LoginUI opens with the flag set to
                    // false.
                    handler.sendEmptyMessage(MESSAGE_GO_REG);
                }
                else if (Constants.loginType == Constants.AdviceLoginType && TextUtils.isEmpty(prefManager.getUserNewId()) && !prefManager.getshowloadTipsStatue())
                {

                    // C网注册，未登录，且提示未显示过
                    isTypeAdvice = true;
                    // The advised type opens LoginUI only once. The tips flag is set here, so
                    // later launches without a user id fall through to home.
                    handler.sendEmptyMessage(MESSAGE_GO_REG);
                    prefManager.setShowLoadTipsStatue(true);
                }
                else
                {
                    // 其余情况直接去首页
                    handler.sendEmptyMessage(MESSAGE_GO_HOME);
                }
            }
            catch (Exception e)
            {
                LogManager.logEx(e);
                e.printStackTrace();
                // Any failure in the checks above still leaves the welcome screen by going home.
                handler.sendEmptyMessage(MESSAGE_GO_HOME);
            }
            return null;
        }

    }

    /**
     * 全屏显示：4.4 以上隐藏状态栏和导航栏，以下隐藏标题栏并全屏
     */
    private void initScreenStyle()
    {
        // From KitKat on, the immersive sticky flags hide both the status and navigation bars and
        // let them return only briefly on a swipe. Older releases drop the title and set the
        // fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        else
        {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes Back so the user cannot leave the welcome screen while the launch flow is still
        // pending.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
