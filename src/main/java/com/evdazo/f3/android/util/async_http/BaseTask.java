/*
 * Any Exception from doWork is logged and becomes a null result. A doWork that fails therefore
 * reaches the CallBack the same way as one that returns null.
 */
package com.evdazo.f3.android.util.async_http;

import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.util.LogManager;

/**
 * 后台任务：params[0] 是 CallBack，doWork 的结果（出错时为 null）在主线程交给它。
 */
public abstract class BaseTask<T> extends AsyncTask<Object, Object, T> {

    private CallBack callBack;

    public abstract T doWork(Object... params) throws Exception;

    @Override
    protected T doInBackground(Object... params) {
        // This cast runs outside the try, so a missing or non-CallBack first argument throws here.
        // The whole params array, CallBack included, goes to doWork, so the subclass's own
        // arguments start at index 1.
        callBack = (CallBack) params[0];
        try {
            return doWork(params);
        } catch (Exception e) {
            LogManager.logEx(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        callBack.doCallBack(result);
    }
}
