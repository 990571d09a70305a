/*
 * Fetches one page of comments from the server and turns each entry of the reply's Info array into
 * a comment bean.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.Context;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCommentManager {

	public static List<NewsCommentBean> getNewsCommentFromServer(
			Context context, JSONObject request) {
		List<NewsCommentBean> comments = new ArrayList<NewsCommentBean>();
		try {
			Response response = new Response();
			JSONObject jObject = response.execute(InfobConstants.GET_INFOB_COMMENT_PATH,
					request);
			if (jObject != null) {
				if (jObject.getBoolean("Result")) {
					// HasMore is read once per reply and copied into every bean of the page.
					Boolean hasMore = jObject.getBoolean("HasMore");
					JSONArray jArray = jObject.getJSONArray("Info");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jItem = jArray.getJSONObject(i);
						// Each of these keys is required; a missing one throws, and the catch
						// below returns an empty list, dropping entries already parsed.
						String commentID = jItem.getString("CommentID");
						String parentID = jItem.getString("ParentID");
						String replyTitle = jItem.getString("ReplyTitle");
						String content = jItem.getString("Content");
						String msisdn = jItem.getString("Msisdn");
						String floor = jItem.getString("Floor");
						String addTime = jItem.getString("AddTime");
						String headIcon = jItem.getString("UserIcon");
						NewsCommentBean bean = new NewsCommentBean(commentID,
								parentID, content, msisdn, floor, addTime,
								replyTitle,headIcon, hasMore);
						comments.add(bean);
					}
				} else {
					LogManager.d("NewsCommentManager", "没有返回值");
					// A false Result yields null, unlike a null reply or a parse failure, which
					// both yield an empty list.
					comments = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			comments = new ArrayList<NewsCommentBean>();
		}

		return comments;

	}

}
