/*
 * Requests the user's favourites in the background. The params are CallBack, JSON request and
 * Integer module type. The favourites path ends in "?ModuleType=", so module type 5 yields
 * "...GetFavorites?ModuleType=5". The raw result goes to the callback on the main thread.
 */
package com.evdazo.f3.android.module.articlea;

import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.util.Response;

import org.json.JSONObject;

public class GetNewsFavoritesTask extends AsyncTask<Object, Object, Object> 
{
	private CallBack callback;
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
	@Override
	protected Object doInBackground(Object... params) 
	{
		callback = (CallBack)params[0];
		JSONObject request=(JSONObject)params[1];
		int moduleType=(Integer)params[2];

	    Response response = new Response();
	    return response.execute(InfobConstants.GET_INFOB_FAVORITES_PATH + moduleType, request);
	}
	@Override
	protected void onPostExecute(Object result) 
	{
		super.onPostExecute(result);
		callback.doCallBack(result);
	}
	

}
