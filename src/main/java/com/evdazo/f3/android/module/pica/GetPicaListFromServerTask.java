package com.evdazo.f3.android.module.pica;

import android.content.Context;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

public class GetPicaListFromServerTask extends BaseTask<JSONObject> {
	
	JSONObject jObject = null;
	
	@Override
	public JSONObject doWork(Object... params) throws Exception {
		// params[0] is never read here; the caller passes a callback first, then context, request
		// JSON and module type in slots 1 to 3.
		Context context = (Context) params[1];
		JSONObject request = (JSONObject) params[2];
		int moduleType = (Integer) params[3];
		Response resp = new Response();
		// The module type goes in the query string so the server returns the list for that module.
		jObject = resp.execute(Constants.getPicA.GET_PICA_LIST_PATH+"?ModuleType="+ moduleType, request);
		return jObject;
	}

}
