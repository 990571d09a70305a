/*
 * Turns a server list reply into PicaListBean rows and caches the first page of each category in
 * SQLite, in a table named by module type. parseJson builds a Result. Result first reads the
 * status through ResponseStatus; on success it reads "hasmore" and the "info" items. For page 1
 * with rows, it replaces the stored rows and returns what is read back from the table.
 * saveListToDB and getPicListFromDB each open and close their own DataBaseHelper under the shared
 * dbLock. getCV and getNewsListByCursor map bean fields to and from columns.
 */
package com.evdazo.f3.android.module.pica;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicaListManager {
	/**
	 * Both database methods synchronize on this one static object, so within this class a save and
	 * a read never overlap.
	 */
	private static Object dbLock = "dblock";

	public static class Result extends ResponseStatus {
		private boolean hasMorePage;
		private List<PicaListBean> picaListBeans = new ArrayList<PicaListBean>();

		/**
		 * The super call throws JSONException when "result" or "notice" is missing, and parseJson
		 * then returns null.
		 */
		public Result(Context mContext, JSONObject jObj, int categoryID, int pageIndex, String categoryName,
				int moduelType) throws JSONException {
			super(jObj);
			// Errors after the status is read are swallowed. A bad "hasmore" or item leaves a
			// succeeded Result holding the rows added so far, with hasMorePage still false.
			try {
				if (this.isSucceed()) {
					this.hasMorePage = jObj.getBoolean("hasmore");
					if (!jObj.isNull("info")) {
						JSONArray jArr = jObj.getJSONArray("info");
						if (jArr != null) {
							for (int i = 0; i < jArr.length(); i++) {
								PicaListBean bean = new PicaListBean(categoryID, pageIndex, categoryName,
										jArr.getJSONObject(i));
								picaListBeans.add(bean);
							}
							// 保存数据库
							if (picaListBeans != null && picaListBeans.size() > 0 && pageIndex == 1) {
								boolean flag = saveListToDB(mContext, picaListBeans, moduelType);
								if (flag) {
									// When the save works, the returned rows are the stored rows
									// as read back. When it fails, the parsed rows are kept.
									picaListBeans = getPicListFromDB(mContext, categoryID, moduelType);
								}

							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public boolean isHasMorePage() {
			return hasMorePage;
		}

		public void setHasMorePage(boolean hasMorePage) {
			this.hasMorePage = hasMorePage;
		}

		public List<PicaListBean> getPicaListBeans() {
			return picaListBeans;
		}

		public void setPicaListBeans(List<PicaListBean> picaListBeans) {
			this.picaListBeans = picaListBeans;
		}

	}

	public Result parseJson(Context mContext, JSONObject jObj, int categoryID, int pageIndex, String categoryName,
			int moduelType) {
		// Stays null when the constructor throws, which means the status fields could not be read.
		Result result = null;
		try {
			result = new Result(mContext, jObj, categoryID, pageIndex, categoryName, moduelType);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 保存列表
	 */
	public static boolean saveListToDB(Context context, List<PicaListBean> picaListBeans, int moduelType) {
		boolean flag = false;
		DataBaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		synchronized (dbLock) {
			try {
				dbHelper = new DataBaseHelper(context);
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				// An empty list still commits and returns true.
				if (picaListBeans.size() > 0) {
					// All stored rows of the category are deleted first. The category is taken
					// from the first bean, and Result gives every bean the same category ID.
					String deleteWhere = " delete from pica_list_table_" + moduelType + " where catagory_id = "
							+ picaListBeans.get(0).getCategoryId();
					db.execSQL(deleteWhere);
					for (PicaListBean picaListBean : picaListBeans) {
						if (picaListBean != null) {
							ContentValues cv = getCV(picaListBean);
							db.insert("pica_list_table_" + moduelType, null, cv);
						}
					}
				}
				// This is reached only without an exception. Otherwise endTransaction in the
				// finally block rolls back the delete and the inserts.
				db.setTransactionSuccessful();
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
		}
		return flag;

	}

	/**
	 * 获取列表
	 * 
	 * @param context
	 * @param catagoryID
	 * @param moduelType
	 * @return
	 */
	public static List<PicaListBean> getPicListFromDB(Context context, int catagoryID, int moduelType) {
		List<PicaListBean> picListBeans = new ArrayList<PicaListBean>();
		DataBaseHelper dbHelper = null;
		Cursor cursor = null;

		synchronized (dbLock) {
			try {
				dbHelper = new DataBaseHelper(context);
				String selectWhere = "select * from pica_list_table_" + moduelType + " where catagory_id =" + catagoryID;
				cursor = dbHelper.getReadableDatabase().rawQuery(selectWhere, null);
				// An empty table gives an empty list. After an error, the list keeps the rows read
				// so far.
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						PicaListBean bean = getNewsListByCursor(cursor);
						picListBeans.add(bean);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogManager.d("getNewsListFromDB", "查询数据失败");
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
		}
		return picListBeans;
	}

	/**
	 * Returns a new bean for any non-null cursor. A failing column read leaves the remaining
	 * fields unset and is swallowed.
	 */
	private static PicaListBean getNewsListByCursor(Cursor cursor) {
		PicaListBean bean = null;
		if (cursor != null) {
			try {
				bean = new PicaListBean();
				bean.setCategoryId(cursor.getInt(cursor.getColumnIndex("catagory_id")));
				bean.setPageIndex(cursor.getInt(cursor.getColumnIndex("page_index")));
				bean.setCategoryName(cursor.getString(cursor.getColumnIndex("catagory_name")));
				bean.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
				bean.setFavoritesCount(cursor.getInt(cursor.getColumnIndex("favorite_count")));
				bean.setAddTime(cursor.getString(cursor.getColumnIndex("add_time")));
				bean.setImgWidth(cursor.getInt(cursor.getColumnIndex("img_width")));
				bean.setImgHeight(cursor.getInt(cursor.getColumnIndex("img_height")));
			} catch (Exception e) {
			}
		}
		return bean;
	}

	private static ContentValues getCV(PicaListBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("catagory_id", bean.getCategoryId());
		cv.put("page_index", bean.getPageIndex());
		// Empty strings are left out of the insert, so those columns take the table's default.
		if (!"".equals(bean.getCategoryName())) {
			cv.put("catagory_name", bean.getCategoryName());
		}
		cv.put("msg_id", bean.getMsgId());
		if (!"".equals(bean.getTitle())) {
			cv.put("title", bean.getTitle());
		}
		if (!"".equals(bean.getImgUrl())) {
			cv.put("img_url", bean.getImgUrl());
		}
		cv.put("favorite_count", bean.getFavoritesCount());
		if (!"".equals(bean.getAddTime())) {
			cv.put("add_time", bean.getAddTime());
		}
		cv.put("img_width", bean.getImgWidth());
		cv.put("img_height", bean.getImgHeight());
		return cv;
	}
}
