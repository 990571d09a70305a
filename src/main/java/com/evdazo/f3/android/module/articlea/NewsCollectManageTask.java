/*
 * Runs one favorites-management request off the UI thread and passes the JSON reply to a callback
 * on the UI thread.
 */
package com.evdazo.f3.android.module.articlea;

import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.util.Response;

import org.json.JSONObject;

class NewsCollectManageTask
extends AsyncTask<Object, Object, Object> {

private CallBack callback;

@Override
protected void onPreExecute() {
	super.onPreExecute();
}

@Override
protected Object doInBackground(Object... params) {
	// Params must be, in order, the CallBack, the request JSONObject and the module type as an
	// Integer; any other types fail these casts.
	callback = (CallBack) params[0];
	//params[0]  CallBack
	//params[1]  JSONObject 
	//params[2]  moudleType
	JSONObject request = (JSONObject) params[1];
	Response response = new Response();
	int moudleType = (Integer) params[2];
	JSONObject jResult = response.execute(InfobConstants.GET_INFOB_FAVORITES_MANAGER_PATH
			+ moudleType, request);
	return jResult;

}

@Override
protected void onPostExecute(Object result) {
	callback.doCallBack(result);
	super.onPostExecute(result);
}

}
