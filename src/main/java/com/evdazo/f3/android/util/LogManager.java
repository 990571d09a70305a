/*
 * Writes debug output to android.util.Log under tag F3 or a class's simple name, and appends
 * timestamped lines to a system log file under TT_ROOT. The file methods are synchronized, so
 * writes and deletes within the process don't interleave. A failed write is only reported to Log.
 */
package com.evdazo.f3.android.util;

import android.util.Log;

import com.evdazo.f3.android.corea.manager.Constants;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：调试输出走 android.util.Log；系统信息追加到 TT_ROOT 下的系统日志文件。
 */
public class LogManager {

    private static final String TAG = "F3";
    private static final String SYS_LOG = Constants.TT_ROOT + "syslog.txt";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null, so the call still logs
        // something.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void logEx(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void logPushForGeiTui(String msg) {
        Log.d("push", String.valueOf(msg));
    }

    public static synchronized void logSysInfo(String msg) {
        try {
            // The directory is created before each write so the append works on first use.
            new File(Constants.TT_ROOT).mkdirs();
            FileWriter writer = new FileWriter(SYS_LOG, true);
            // Each line is the time as year-month-day hours:minutes:seconds, a space, the message
            // and a newline. Append mode keeps earlier lines.
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + msg + "\n");
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "logSysInfo", e);
        }
    }

    // path 为 null 时删除默认的系统日志
    public static synchronized void deleteSysLog(String path) {
        // The result of delete is ignored, so a missing file is not an error.
        new File(path == null ? SYS_LOG : path).delete();
    }
}
