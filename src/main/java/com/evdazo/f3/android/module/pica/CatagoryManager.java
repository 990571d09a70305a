/*
 * Fetches a module's picture-set categories from the server, stores them in an SQLite table named
 * "pica_catagory_table_" plus the module type, and reads them back. getCategoryFromServer requests
 * the category path with a ModuleType query and parses the "info" array into CategoryBean objects.
 * It then hands them to saveCategoryToDB, which swaps the table's contents for the new list.
 * getCategoryListFromDB reads every row of that same table. Both database methods lock on the
 * shared dbLock, so a save and a read in this class never run at once.
 */
package com.evdazo.f3.android.module.pica;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatagoryManager {
	/**
	 * The monitor is an interned string literal, so any other code that locks on the literal
	 * "dblock" shares this lock.
	 */
	private static Object dbLock = "dblock";

	/**
	 * 获取图集分类列表
	 */
	public static boolean getCategoryFromServer(HomeUI context,
			JSONObject jsonObject, int moduleType) {
		// The result stays false unless the save completes; a parse or network exception is
		// printed and false is returned.
		boolean result = false;
		Response res = new Response();
		JSONObject jObject = null;
		try {
			jObject = res.execute(Constants.getPicA.GET_PICA_CATAGORY_PATH
					+ "?ModuleType=" + moduleType, jsonObject);
			if (jObject != null) {
				boolean success = jObject.getBoolean("result");
				if (success) {
					List<CategoryBean> beans = new ArrayList<CategoryBean>();
					// A reply with no "info" array returns false and leaves the stored categories
					// untouched.
					JSONArray jArray = jObject.optJSONArray("info");
					if (jArray != null) {
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jItem = jArray.optJSONObject(i);
							// Missing keys fall back to 0 for the id and an empty string for the
							// name.
							int categoryID = jItem.optInt("categoryid");
							String categoryName = jItem.optString("categoryname");
							beans
									.add(new CategoryBean(categoryID,
											categoryName));
						}
						// An empty array also returns false without clearing the existing rows.
						if (beans.size() > 0) {
							result = CatagoryManager.saveCategoryToDB(context,
									beans, moduleType);
						}
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存图集分类数据
	 */
	private static boolean saveCategoryToDB(Context context,
			List<CategoryBean> beans, int moduleType) {
		boolean result = false;
		DataBaseHelper helper = null;
		SQLiteDatabase db = null;
		synchronized (dbLock) {
			try {
				helper = new DataBaseHelper(context);
				// The old rows are deleted first, so the table holds only the latest server list.
				helper.deleteAll("pica_catagory_table_" + moduleType);
				db = helper.getWritableDatabase();
				db.beginTransaction();
				for (CategoryBean bean : beans) {
					if (bean != null) {
						ContentValues cv = getCV(bean);
						// Null beans are skipped.
						db.insert("pica_catagory_table_" + moduleType, null, cv);
					}
				}
				// Marking the transaction successful before endTransaction commits the inserts; if
				// an insert throws, this step is skipped and endTransaction rolls them back.
				db.setTransactionSuccessful();
				result = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
				if (helper != null) {
					helper.close();
				}
			}
		}
		return result;
	}

	/**
	 * 获取分类列表
	 */
	public static List<CategoryBean> getCategoryListFromDB(Context context,
			int moduleType) {
		DataBaseHelper helper = null;
		Cursor cursor = null;
		List<CategoryBean> list = null;
		synchronized (dbLock) {
			try {
				helper = new DataBaseHelper(context);
				// The result is null, not an empty list, when the table has no rows or the query
				// fails, so callers must check for null.
				String sql = "select * from pica_catagory_table_" + moduleType;
				cursor = helper.getReadableDatabase().rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					list = new ArrayList<CategoryBean>();
					while (!cursor.isAfterLast()) {
						CategoryBean catagoryBean = getCatagoryByCursor(cursor);
						list.add(catagoryBean);
						cursor.moveToNext();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (helper != null) {
					helper.close();
				}
			}
		}
		return list;
	}

	/**
	 * 游标转化 CatagoryBean
	 */
	private static CategoryBean getCatagoryByCursor(Cursor cursor) {
		// Returns null for a null cursor; if reading a column throws, the bean is returned with
		// whatever fields were already set.
		CategoryBean item = null;
		if (cursor != null) {
			try {
				item = new CategoryBean();
				item.setCategoryID(cursor.getInt(cursor
						.getColumnIndex("catagory_id")));
				item.setCategoryName(cursor.getString(cursor
						.getColumnIndex("catagory_name")));
			} catch (Exception ex) {
			}
		}
		return item;
	}

	/**
	 * Maps a bean onto the catagory_id and catagory_name columns that getCatagoryByCursor reads
	 * back.
	 */
	private static ContentValues getCV(CategoryBean bean) {
		ContentValues dbValues = new ContentValues();
		try {
			if (!"".equals(bean.getCategoryID())) {
				dbValues.put("catagory_id", bean.getCategoryID());
			}
			if (!"".equals(bean.getCategoryName())) {
				dbValues.put("catagory_name", bean.getCategoryName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbValues;
	}
}
