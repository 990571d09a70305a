/*
 * Application-wide helper: a lazily created singleton bound to the application context for
 * per-device queries, plus static utilities for device identity, version, connectivity, storage
 * folders and starting the home and web-view screens. getInstance depends on App.CONTEXT being set
 * before its first call. init creates the Constants folders that other code, such as CrashHandler,
 * writes into.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evdazo.f3.android.corea.ui.HomeUI;
import com.evdazo.f3.android.module.ecb.WebViewUI;
import com.evdazo.f3.android.util.LogManager;

import java.io.File;

/**
 * 客户端引擎：设备信息、网络状态、应用目录和几个全局跳转。
 */
public class Engine {

    private static Engine instance;

    private final Context context;

    private Engine(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot both create the instance; only the first caller's context
     * is kept, reduced to its application context so that no Activity is held.
     */
    public static synchronized Engine getMe(Context context) {
        if (instance == null) {
            instance = new Engine(context.getApplicationContext());
        }
        return instance;
    }

    public static Engine getInstance() {
        return getMe(App.CONTEXT);
    }

    /**
     * Returns an empty string instead of null when the subscriber ID is unavailable or the
     * phone-state permission is missing, so GetClientParams can put it straight into its form.
     */
    public String getImsi() {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getUa() {
        return Build.MODEL;
    }

    /**
     * Returns 0 if the package lookup fails; GetClientParams both sends and stores this value.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogManager.logEx(e);
            return 0;
        }
    }

    /**
     * True only when an active network exists and reports itself connected; a network that is
     * absent or still connecting gives false.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 创建应用目录
    public static void init(Context context) {
        // mkdirs also creates missing parents and just returns false for folders that already
        // exist, so repeated init calls do no harm.
        String[] folders = {Constants.TT_ROOT, Constants.TT_STORE, Constants.TT_CRASH, Constants.TT_TEMP,
                Constants.TT_IMG_CACHE_FOLDE, Constants.TT_LOCAL_CACHE};
        for (String folder : folders) {
            new File(folder).mkdirs();
        }
    }

    /**
     * Each call returns a new sender bound to the given context, not to the engine's own context.
     */
    public BroadcastSender getBroadcastSender(Context context) {
        return new BroadcastSender(context);
    }

    public static void showAppHome(Activity activity) {
        Intent intent = new Intent(activity, HomeUI.class);
        // CLEAR_TOP finishes any screens above an existing HomeUI, so back navigation starts from
        // home.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void viewUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewUI.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class BroadcastSender {
        private final Context context;

        BroadcastSender(Context context) {
            this.context = context;
        }

        public void broadcast(String action) {
            context.sendBroadcast(new Intent(action));
        }
    }
}
