/*
 * Creates the four SQLite tables one module type needs (categories, list items, saved items and
 * saved images), each named with the type as suffix, and holds their column names as constants.
 * Callers run createPicATable with a writable database before using those tables; the method
 * closes that database when it finishes.
 */
package com.evdazo.f3.android.module.pica;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class PicaDababase {
	 
	/**
	 * Each table name gets "_" plus the type, so type 2 gives pica_catagory_table_2 and so on,
	 * keeping every module's data apart. IF NOT EXISTS makes repeated calls do nothing, and an
	 * existing table keeps the columns it was created with.
	 */
	public static void createPicATable(int type,SQLiteDatabase db) {
		
		// The UNIQUE category id means a second row with the same id is rejected by SQLite.
		String mPicA_catagory_Table_str = "CREATE TABLE  IF NOT EXISTS " + PICA_CATAGORY_TABLE.TABLE_NAME + "_" + type + " (" +
		PICA_CATAGORY_TABLE._ID + " INTEGER PRIMARY KEY ," +
		PICA_CATAGORY_TABLE.PICA_CATAGORY_ID + " INTEGER UNIQUE, "+
		PICA_CATAGORY_TABLE.PICA_CATAGORY_NAME + " TEXT );";
		db.execSQL(mPicA_catagory_Table_str);
	
		// List rows carry the page index and the category, so one table holds every page of every
		// category for this type; image width and height are stored as integers.
		String mPicA_list_Table_str = "CREATE TABLE  IF NOT EXISTS " + PICA_LIST_TABLE.TABLE_NAME + "_" + type + " (" +
		PICA_LIST_TABLE._ID + " INTEGER PRIMARY KEY ," +
		PICA_LIST_TABLE.PICA_CATAGORY_ID + " INTEGER, "+
		PICA_LIST_TABLE.PICA_PAGE_INDEX + " INTEGER, "+
		PICA_LIST_TABLE.PICA_CATAGORY_MAME + " TEXT, "+
		PICA_LIST_TABLE.PICA_MSG_ID + " INTEGER, "+
		PICA_LIST_TABLE.PICA_TITLE + " TEXT, "+
		PICA_LIST_TABLE.PICA_IMG_URL + " TEXT, "+
		PICA_LIST_TABLE.PICA_FAVORITE_COUNT + " TEXT, "+
		PICA_LIST_TABLE.PICA_ADD_TIME + " TEXT, "+
		PICA_LIST_TABLE.PICA_IMG_WIDTH + " INTEGER, "+
		PICA_LIST_TABLE.PICA_IMG_HEIGHT + " INTEGER );";
		db.execSQL(mPicA_list_Table_str);
	
		// Saved items keep share and action fields the list table lacks; here the image height is
		// declared TEXT.
		String mPicA_collect_Table_str = "CREATE TABLE  IF NOT EXISTS " + PICA_COLLECT_TABLE.TABLE_NAME + "_" + type + " (" +
		PICA_COLLECT_TABLE._ID + " INTEGER PRIMARY KEY ," +
		PICA_COLLECT_TABLE.PICA_CATAGORY_ID + " INTEGER , "+
		PICA_COLLECT_TABLE.PICA_CATAGORY_NAME + " TEXT , "+
		PICA_COLLECT_TABLE.PICA_MSG_ID + " INTEGER , "+
		PICA_COLLECT_TABLE.PICA_TITLE + " TEXT , "+
		PICA_COLLECT_TABLE.PICA_SHARE_URL + " TEXT , "+
		PICA_COLLECT_TABLE.PICA_ACTION_URL + " TEXT , "+
		PICA_COLLECT_TABLE.PICA_ACTION_TXT + " TEXT , "+
		PICA_COLLECT_TABLE.PICA_TIME + " TEXT, "+
		PICA_COLLECT_TABLE.PICA_IMG_HEIGHT + " TEXT , "+
		PICA_COLLECT_TABLE.PICA_IMG_URL + " TEXT  );";
		db.execSQL(mPicA_collect_Table_str);
	
		// Image rows link to a saved item through category id and message id; no foreign key is
		// declared.
		String mPicA_collect_img_Table_str = "CREATE TABLE  IF NOT EXISTS " + PICA_COLLECT_IMG_TABLE.TABLE_NAME + "_" + type + " (" +
		PICA_COLLECT_IMG_TABLE._ID + " INTEGER PRIMARY KEY ," +
		PICA_COLLECT_IMG_TABLE.PICA_CATAGORY_ID + " INTEGER , "+
		PICA_COLLECT_IMG_TABLE.PICA_MSG_ID + " INTEGER , "+
		PICA_COLLECT_IMG_TABLE.PICA_IMG_URL + " TEXT , "+
		PICA_COLLECT_IMG_TABLE.PICA_DESCRIPTION + " TEXT );";
		db.execSQL(mPicA_collect_img_Table_str);
		
		// The database passed in is closed here, so the caller must open a new one before any
		// later query.
		db.close();
	}
	 
	 public static final class PICA_CATAGORY_TABLE implements BaseColumns{
			public static final String TABLE_NAME = "pica_catagory_table";
			
			public static final String PICA_CATAGORY_ID = "catagory_id";
			public static final String PICA_CATAGORY_NAME = "catagory_name";
			
			/**
			 * Orders rows by _id descending, newest insert first.
			 */
			public static final String DEFAULT_SORT_ORDER = "_id DESC";
		}
	 
	 public static final class PICA_LIST_TABLE implements BaseColumns{
			public static final String TABLE_NAME = "pica_list_table";
			
			public static final String PICA_CATAGORY_ID = "catagory_id";
			public static final String PICA_PAGE_INDEX = "page_index";
			/**
			 * Same column name as the other tables' category-name column, so the shared name holds
			 * across tables.
			 */
			public static final String PICA_CATAGORY_MAME = "catagory_name";
			public static final String PICA_MSG_ID = "msg_id";
			public static final String PICA_TITLE = "title";
			public static final String PICA_IMG_URL = "img_url";
			public static final String PICA_FAVORITE_COUNT = "favorite_count";
			public static final String PICA_ADD_TIME = "add_time";
			public static final String PICA_IMG_WIDTH = "img_width";
			public static final String PICA_IMG_HEIGHT = "img_height";
			
			public static final String DEFAULT_SORT_ORDER = "_id DESC";
		}
	 
	 public static final class PICA_COLLECT_TABLE implements BaseColumns{
			public static final String TABLE_NAME = "pica_collect_table";
			
			public static final String PICA_CATAGORY_ID = "catagory_id";
			public static final String PICA_CATAGORY_NAME = "catagory_name";
			public static final String PICA_MSG_ID = "msg_id";
			public static final String PICA_TITLE = "title";
			public static final String PICA_SHARE_URL = "share_url";
			public static final String PICA_ACTION_URL = "action_url";
			public static final String PICA_ACTION_TXT = "action_txt";
			public static final String PICA_TIME = "time";
			public static final String PICA_IMG_HEIGHT = "img_height";
			public static final String PICA_IMG_URL = "img_url";
			
			public static final String DEFAULT_SORT_ORDER = "_id DESC";
		}
	 
	 public static final class PICA_COLLECT_IMG_TABLE implements BaseColumns{
			public static final String TABLE_NAME = "pica_collect_img_table";
			
			public static final String PICA_CATAGORY_ID = "catagory_id";
			public static final String PICA_MSG_ID = "msg_id";
			public static final String PICA_IMG_URL = "img_url";
			public static final String PICA_DESCRIPTION = "description";
			
			public static final String DEFAULT_SORT_ORDER = "_id DESC";
		}
}
