/*
 * Fetches one page of the news list in the background. The params are CallBack, Context, JSON
 * request and Integer module type, in that order. The JSONObject from NewsListManager is passed to
 * the callback on the main thread.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Context;
import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;

import org.json.JSONObject;

public class GetNewsListTask extends AsyncTask<Object, Object, JSONObject> {
	private CallBack callback; 

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();

	}

	@Override
	protected JSONObject doInBackground(Object... params) 
	{
		
		callback = (CallBack) params[0];
		Context context = (Context) params[1];

		JSONObject request=(JSONObject)params[2];
		int moduleType=(Integer)params[3];

		return NewsListManager.getNewsListFromServer(context, request, moduleType);
	}

	@Override
	protected void onPostExecute(JSONObject result) 
	{
		super.onPostExecute(result);
		callback.doCallBack(result);
	}
}
