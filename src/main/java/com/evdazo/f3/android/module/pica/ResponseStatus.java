/*
 * Holds a server reply's status: the constructor reads "result" and "notice", and isSucceed is
 * true only when result is the text "true".
 */
package com.evdazo.f3.android.module.pica;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseStatus {
	protected String result; // "true" 表示成功
	protected String notice;

	public ResponseStatus(JSONObject jObj) throws JSONException {
		this.setValueFromJson(jObj);
	}

	public void setValueFromJson(JSONObject jObj) throws JSONException {
		// A null object leaves both fields null, so isSucceed returns false.
		if (jObj != null) {
			this.result = jObj.getString("result");
			this.notice = jObj.getString("notice");
		}
	}

	public boolean isSucceed() {
		return "true".equals(result);
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
