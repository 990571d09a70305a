/*
 * Fetches a module's news categories from the server, rewrites the local per-module category table
 * to match them, and reads that table back as beans. The fetch parses the JSON reply into a list
 * and hands it to the save, which does all its changes in one transaction; the read maps each row
 * through the cursor helper. The save and the read lock the same object, so within this class they
 * never overlap.
 */
package com.evdazo.f3.android.module.articlea;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCatagoryManager {

	/**
	 * Shared monitor for the save and the read below; each holds it while it opens, uses and
	 * closes its own helper.
	 */
	private static Object dbLock = "dblock";
	public static boolean getNewsCategoryFromServer(
			NewsListUI context, JSONObject request, int moudleType) {
		
		boolean result = false;
		Response response = new Response();
		// The module type goes out as the ModuleType query parameter and also picks the table
		// suffix when saving.
		JSONObject jObject = response.execute(InfobConstants.GET_INFOB_CATAGORY_PATH + "?ModuleType="+moudleType, request);
		try {
			if (jObject != null) {
				if (jObject.getBoolean("Result")) {
					List<NewsCategoryBean> newsList = new ArrayList<NewsCategoryBean>();
					String categoryID = "";
					String categoryName = "";
					int orderNum = 0;
					String version = "";
					String iconUrl = "";
					// CategoryID, CategoryName and OrderNum must be present or the parse throws,
					// and the catch returns false before anything is saved; IconUrl and Version
					// become an empty string when absent.
					JSONArray jArray = jObject.getJSONArray("Info");
					if (jArray != null) {
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jItem = jArray.getJSONObject(i);
							categoryID = jItem.getString("CategoryID");
							categoryName = jItem.getString("CategoryName");
							orderNum = jItem.getInt("OrderNum");
							iconUrl = jItem.optString("IconUrl");
							version = jItem.optString("Version");
							newsList.add(new NewsCategoryBean(categoryID,
									categoryName, orderNum, iconUrl, version));
						}
						// The result is true only when the reply's Result was true and the save
						// committed.
						result = saveNewsCatagoryToDB(context, newsList, moudleType);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static boolean saveNewsCatagoryToDB(
			Context context, List<NewsCategoryBean> listNewsCatagory, int moudleType) {
		
		boolean result = false;
		DataBaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		synchronized (dbLock) {
			try {
				dbHelper = new DataBaseHelper(context);
				db = dbHelper.getWritableDatabase();
				// If any step throws, setTransactionSuccessful is skipped, endTransaction rolls
				// back, and the previous categories stay in the table.
				db.beginTransaction();
				String sql = "delete from " + InfobDababase.INFOB_CATAGORY_TABLE.TABLE_NAME + "_" + moudleType;
				// Emptying the table first means that, after commit, it holds one row per distinct
				// category ID in the server's list.
				db.execSQL(sql);
				for (NewsCategoryBean newsCatagory : listNewsCatagory) {
					sql = "select * from " + InfobDababase.INFOB_CATAGORY_TABLE.TABLE_NAME + "_" + moudleType + " where "
							+ InfobDababase.INFOB_CATAGORY_TABLE.INFOB_CATAGORY_ID + " = ?";
					LogManager.d("EE", "categoryId == " + newsCatagory.getCategoryID());
					//没有该新闻类别，插入
					Cursor cursor = db.rawQuery(sql, new String[]{newsCatagory.getCategoryID()});
					// Since the table was emptied above, a match here can only be an earlier entry
					// of the same list with the same category ID.
					if (cursor.getCount() == 0) {
						LogManager.d("EE", "没有此类别，插入");
						ContentValues cv = getCV(newsCatagory);
						db.insert(InfobDababase.INFOB_CATAGORY_TABLE.TABLE_NAME + "_" + moudleType, null, cv);
						
					} else {
					//有该条目，但没有更新，将以前的条目删除，插入服务器上的新条目
						String sql1 = "select * from " + InfobDababase.INFOB_CATAGORY_TABLE.TABLE_NAME + "_" + moudleType + " where "
								+ InfobDababase.INFOB_CATAGORY_TABLE.INFOB_CATAGORY_ID + " = ? and "
								+ InfobDababase.INFOB_CATAGORY_TABLE.INFOB_VERSION + " = ?";
						Cursor cursor2 = db.rawQuery(sql1,
								new String[]{newsCatagory.getCategoryID(), newsCatagory.getVersion()});
						// When that earlier row has a different version, it and the rows of the
						// list table named by TABLE_NAME for that category are deleted and the new
						// entry is inserted; with the same version the earlier row is kept.
						if (cursor2.getCount() == 0) {
							String sql2 = "delete from " + InfobDababase.INFOB_CATAGORY_TABLE.TABLE_NAME + "_" + moudleType + " where "
									+ InfobDababase.INFOB_CATAGORY_TABLE.INFOB_CATAGORY_ID + " = ?"; 
							db.execSQL(sql2, new Object[]{newsCatagory.getCategoryID()});
							String sql3 = "delete from " + InfobDababase.INFOB_LIST_TABLE.TABLE_NAME + "_" + moudleType + " where "
									+ InfobDababase.INFOB_LIST_TABLE.INFOB_CATAGORY_ID + " = ?"; 
							db.execSQL(sql3, new Object[]{newsCatagory.getCategoryID()});
							ContentValues cv = getCV(newsCatagory);
							db.insert(InfobDababase.INFOB_CATAGORY_TABLE.TABLE_NAME + "_" + moudleType, null, cv);
							LogManager.d("EE", "更新version成功");
						} else {
							LogManager.d("EE", cursor2.getCount() + " 没有更新");
						}
						cursor2.close();
					}
					cursor.close();
				}
				
				
				//debug MSG
				Cursor cat = db.query(InfobDababase.INFOB_CATAGORY_TABLE.TABLE_NAME + "_" + moudleType,
							new String[]{InfobDababase.INFOB_CATAGORY_TABLE.INFOB_CATAGORY_ID},
							null, 
				        	null,
				        	null,
				        	null,
				        	null);
				// This read happens inside the open transaction, so it sees the uncommitted rows;
				// it only logs.
				LogManager.d("GG", "cursor.count = " + cat.getCount());
				while (cat.moveToNext()) {
					String categoryid = cat.getString(cat.getColumnIndex(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_CATAGORY_ID));
					LogManager.d("GG", "categoryid == " + categoryid);
				}
				cat.close();
				
				db.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// endTransaction runs only when a database was opened; it commits if
				// setTransactionSuccessful was reached and rolls back otherwise.
				if (db != null) {
					db.endTransaction();
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
		}
		return result;
	}
	
	public static List<NewsCategoryBean> getNewsCatagoryListFromDB(Context context, int moudleType) {
		
		List<NewsCategoryBean> listNewsCatagory = new ArrayList<NewsCategoryBean>();
		DataBaseHelper dbHelper = null;
		Cursor cursor = null;
		synchronized (dbLock) {
			try {
				dbHelper = new DataBaseHelper(context);
				// Rows come back by _id ascending, which after a save is the order the server's
				// list was inserted in.
				cursor = dbHelper
						.selectByConditionsAndOrder(InfobDababase.INFOB_CATAGORY_TABLE.TABLE_NAME + "_" + moudleType, "", null, InfobDababase.INFOB_CATAGORY_TABLE._ID + " asc");
				// With no rows or on any error the caller gets an empty list, never null.
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						NewsCategoryBean bean = getNewsCatagoryByCursor(cursor);
						listNewsCatagory.add(bean);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
		}
		return listNewsCatagory;
	}
	
	/**
	 * Copies the cursor's current row into a new bean without moving the cursor; a null cursor
	 * gives null.
	 */
	private static NewsCategoryBean getNewsCatagoryByCursor(Cursor cursor) {
		NewsCategoryBean bean = null;
		try {
			if (cursor != null) {
				bean = new NewsCategoryBean();
				bean.setCategoryID(cursor.getString(cursor
							.getColumnIndex(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_CATAGORY_ID)));
				bean.setCategoryName(cursor.getString(cursor
							.getColumnIndex(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_CATAGORY_NAME)));
				bean.setOrderNum(cursor.getInt(cursor
							.getColumnIndex(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_ORDER_NUM)));
				bean.setVersion(cursor.getString(cursor
							.getColumnIndex(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_VERSION)));
				bean.setIconUrl(cursor.getString(cursor
							.getColumnIndex(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_ICON_URL)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	

	
	/**
	 * Leaves out any string field equal to "" so that column is stored as NULL on insert; the
	 * order number is always put, since it never equals a string.
	 */
	private static ContentValues getCV(NewsCategoryBean bean) {
		
		ContentValues cv = new ContentValues();
		
		if(!"".equals(bean.getCategoryID())){
			cv.put(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_CATAGORY_ID,
					bean.getCategoryID());
		}
		if(!"".equals(bean.getCategoryName())){
			cv.put(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_CATAGORY_NAME,
					bean.getCategoryName());
		}
		if(!"".equals(bean.getOrderNum())){
			cv.put(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_ORDER_NUM,
					bean.getOrderNum());
		}
		if(!"".equals(bean.getVersion())){
			cv.put(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_VERSION,
					bean.getVersion());
		}
		if(!"".equals(bean.getIconUrl())){
			cv.put(InfobDababase.INFOB_CATAGORY_TABLE.INFOB_ICON_URL,
					bean.getIconUrl());
		}
		
		return cv;
		
	}
	
}
