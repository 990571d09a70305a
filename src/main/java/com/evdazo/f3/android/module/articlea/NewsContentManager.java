/*
 * Fetches one article by id and turns the JSON reply into a NewsContentBean. getNewsContent sends
 * a request holding only MsgID to the GetNewsContent path through Response.execute. A reply whose
 * Result is true goes to getConent; a null reply, a false Result or any exception gives null.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Context;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.Response;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsContentManager {
	public static NewsContentBean getNewsContent(Context context,int id,String pageUrl) {
		JSONObject jObject = null;
		Response response = new Response();
		try {
			JSONObject request = new JSONObject();
			request.put("MsgID", id);
			jObject = response.execute(InfobConstants.GET_INFOB_GetNewsContent_PATH, request);
			if (jObject != null) {
				// getBoolean throws when Result is missing, and the catch below turns that into a
				// null return.
				boolean isSuccess = jObject.getBoolean("Result");
				if (isSuccess) {
					LogManager.d("GG", "新闻内容"+jObject.toString());
					return getConent(id,jObject);
				}
				return null;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Missing top-level fields become empty strings or false through the opt methods. Each Content
	 * entry, however, needs Letter, ImageUrl and ImageDesc: getString throws on a missing one, the
	 * catch prints it and bean stays null, so one bad block drops the whole article.
	 */
	private static NewsContentBean getConent(int id,JSONObject jObject)throws Exception{
		NewsContentBean bean = null;
		try{
			String title = jObject.optString("Title");
			String source = jObject.optString("Source");
			String addTime = jObject.optString("AddTime");
			boolean isFavorites = jObject.optBoolean("IsFavorites");
			JSONArray contentArray = jObject.optJSONArray("Content");
			String wapUrl = jObject.optString("WapUrl");
			String shareUrl = jObject.optString("ShareUrl");
			List<Content> content = new ArrayList<Content>();
			// Blocks are added in array order; a missing or empty Content array gives an empty
			// list, not null.
			if (contentArray!= null&&contentArray.length()>0){
				for (int i = 0; i < contentArray.length(); i++) {
					String letter = contentArray.getJSONObject(i).getString("Letter");
					String imageUrl = contentArray.getJSONObject(i).getString("ImageUrl");
					String imageDesc = contentArray.getJSONObject(i).getString("ImageDesc");
					content.add(new Content(letter, imageUrl, imageDesc));
			}	
			}
			bean = new NewsContentBean(id,title, source, addTime, content, isFavorites, wapUrl, shareUrl);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
}
