/*
 * Loads the news categories for a module from the local database off the main thread. The params
 * are CallBack, Context and Integer module type, in that order. The resulting list, possibly null,
 * is handed to the callback on the main thread.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Context;
import android.os.AsyncTask;

import com.evdazo.f3.android.corea.listener.CallBack;

import java.util.List;

public class GetNewsCatagoryFromDBTask extends AsyncTask<Object, Object, List<NewsCategoryBean>> {
	private CallBack callback;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected List<NewsCategoryBean> doInBackground(Object... params) {
		callback = (CallBack) params[0];
		Context context = (Context) params[1];
		int moduleType = (Integer) params[2];
		return NewsCatagoryManager.getNewsCatagoryListFromDB(context, moduleType);
	}

	@Override
	protected void onPostExecute(List<NewsCategoryBean> result) {
		super.onPostExecute(result);
		callback.doCallBack(result);
	}

}
