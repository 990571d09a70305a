/*
 * Loads one article's content in the background. The params are CallBack, Context, an Integer
 * message id and a String version, in that order. ArticleFragment passes the id already parsed to
 * int. The result, or null, is passed to the callback on the main thread.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Context;
import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;

public class GetNewsContentTask extends AsyncTask<Object, Object, NewsContentBean> 
{
	private CallBack callback; 
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
	@Override
	protected NewsContentBean doInBackground(Object... params) 
	{
		callback = (CallBack)params[0];
		Context context = (Context)params[1];
		int MsgID=(Integer)params[2];
		String version=(String)params[3];
		
		return NewsContentManager.getNewsContent(context,MsgID , version);
	}
	@Override
	protected void onPostExecute(NewsContentBean result) 
	{
		super.onPostExecute(result);
		callback.doCallBack(result);
	}
	

}
