package com.evdazo.f3.android.module.pica;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

public class GetPicaListFromServerTask extends BaseTask<JSONObject> {
	
	@Override
	public JSONObject doWork(Object... params) throws Exception {
		// The caller passes a callback and a context first; only the request JSON and module type
		// in slots 2 and 3 are read here.
		JSONObject request = (JSONObject) params[2];
		int moduleType = (Integer) params[3];
		Response resp = new Response();
		// The module type goes in the query string so the server returns the list for that module.
		return resp.execute(Constants.getPicA.GET_PICA_LIST_PATH+"?ModuleType="+ moduleType, request);
	}

}
