/*
 * Refreshes news categories from the server off the main thread. The params are CallBack, a
 * NewsListUI, an Integer module type and the JSON request, in that order; a context of another
 * type fails the cast. The Boolean result goes to the callback on the main thread.
 */
package com.evdazo.f3.android.module.articlea;

import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;

import org.json.JSONObject;

public class GetNewsCatagoryTask extends AsyncTask<Object, Object, Boolean> 
{
	private CallBack callback;
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();

	}

	@Override
	protected Boolean doInBackground(Object... params) 
	{
		callback = (CallBack) params[0];
		NewsListUI context = (NewsListUI) params[1];
		int moduleType=(Integer)params[2];
		JSONObject request = (JSONObject) params[3];

		return NewsCatagoryManager.getNewsCategoryFromServer(context,request, moduleType);
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
		callback.doCallBack(result);
	}

}
