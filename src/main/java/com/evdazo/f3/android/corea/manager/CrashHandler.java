/*
 * Process-wide uncaught-exception hook: it writes the stack trace to a timestamped log file, then
 * passes the exception on to the handler that was installed before it.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.Context;

import com.evdazo.f3.android.util.base.FileUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把堆栈写到 Constants.TT_CRASH 下，再交给系统默认的处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, so every getInstance call returns the same handler.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The identity check stops a second init from saving this handler as its own default,
        // which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // The name is crash-<millis>.log, built from the current time; the write runs on the
        // crashing thread before the exception is passed on.
        FileUtils.writeFile(trace.toString(), Constants.TT_CRASH + "crash-" + System.currentTimeMillis() + ".log", "UTF-8");
        // Passing on lets the previous default handler still end or report the crash; if none was
        // saved, only the log is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
