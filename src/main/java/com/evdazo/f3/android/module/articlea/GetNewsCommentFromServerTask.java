/*
 * Fetches the comments for a news item in the background. The params are CallBack, Context and
 * JSON request, in that order. The list returned by NewsCommentManager is handed unchanged to the
 * callback on the main thread.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Context;
import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;

import java.util.List;

import org.json.JSONObject;

public class GetNewsCommentFromServerTask extends AsyncTask<Object, Object, List<NewsCommentBean>> {
	private CallBack callback; 
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
	@Override
	protected List<NewsCommentBean> doInBackground(Object... params) 
	{
		callback = (CallBack)params[0];
		Context context = (Context)params[1];
		JSONObject request=(JSONObject)params[2];
		
		return NewsCommentManager.getNewsCommentFromServer(context,request);
	}
	@Override
	protected void onPostExecute(List<NewsCommentBean> result) 
	{
		super.onPostExecute(result);
		callback.doCallBack(result);
	}
	

}
