/*
 * Asks the server for an add count for one module type: the request JSON in params[2] is posted to
 * the add-count path with params[3] appended as the ModuleType query value, and the parsed reply
 * is returned.
 */
package com.evdazo.f3.android.module.pica;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

public class GetaddCountFromServerTask extends BaseTask<JSONObject>{

	@Override
	public JSONObject doWork(Object... params) throws Exception {
		Response resp = new Response();
		JSONObject jObject = (JSONObject) params[2];
		int moduleType = (Integer) params[3];
		return resp.execute(Constants.getPicA.GET_PICA_ADDCOUNT_PATH+"?ModuleType="+ moduleType, jObject);
	}
	
	

}
