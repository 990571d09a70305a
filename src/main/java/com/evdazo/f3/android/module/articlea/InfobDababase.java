/*
 * Names the columns of two per-module SQLite tables, a category table and an item list table, and
 * builds both for one module type. Each physical table name is the base name plus an underscore
 * and the module type, so module type 3 gives infobcatagory_table_3. createNewsTable creates the
 * category table and the new list table, copies the rows of the old list table into the new one,
 * drops the old table and closes the database it was given.
 */
package com.evdazo.f3.android.module.articlea;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class InfobDababase {
	
   /**
    * Implementing BaseColumns supplies the _id column name, which both created tables use as their
    * integer primary key.
    */
   public static final class INFOB_CATAGORY_TABLE implements BaseColumns {
		
		public static final String TABLE_NAME = "infobcatagory_table";
		
		public static final String DEFAULT_SORT_ORDER = "_id DESC";
		
		public static final String INFOB_CATAGORY_ID = "infobcatagory_id" ;
		
		public static final String INFOB_CATAGORY_NAME = "infobcatagory_name" ;
		
		public static final String INFOB_ORDER_NUM = "infoborder_num" ;
		
		public static final String INFOB_VERSION = "infobcategory_version" ;
		
		public static final String INFOB_ICON_URL = "infobicon_url" ;
		
	}

	public static final class INFOB_LIST_TABLE implements BaseColumns {
		
		public static final String TABLE_NAME = "infob_list_table";
		
		/**
		 * Name of the list table that createNewsTable creates and fills; the plain TABLE_NAME is
		 * the table it copies rows from and then drops.
		 */
		public static final String TABLE_NAME_NEW = "infob_list_table_new";
		
		public static final String DEFAULT_SORT_ORDER = "_id DESC";
		
		public static final String INFOB_MSG_ID = "infobmsg_id" ;
		
		public static final String INFOB_VERSION_ID = "infobversion_id" ;
		
		public static final String INFOB_CATAGORY_ID = "infobcatagory_id" ;
		
		public static final String INFOB_MSG_TYPE = "infobmsg_type" ;
		
		public static final String INFOB_TITLE = "infobtitle" ;
		
		public static final String INFOB_SUMMARY = "infobsummary" ;
		
		public static final String INFOB_ICON_FILE_ID = "infobicon_file_id" ;
		
		public static final String INFOB_ORDER_NUM = "infoborder_num" ;
		
		public static final String INFOB_SOURCE = "infobsource" ;
		
		public static final String INFOB_ADD_TIME = "infobadd_time" ;
		
		public static final String INFOB_IS_READ = "infobis_read" ;
		
		public static final String INFOB_LINK_URL = "infobis_link_url" ;
	}
	
	/**
	 * 创建类别表和新的列表表，把旧列表表的数据迁移到新表后删除旧表，最后关闭数据库
	 * @param moduleTpye
	 * @param db
	 */
	public static void createNewsTable(int moduleTpye, SQLiteDatabase db){
		
			// IF NOT EXISTS turns each create into a no-op when the table is already there, so
			// running the method again doesn't throw here; the UNIQUE category ID rejects a second
			// row with the same ID.
			db.execSQL("CREATE TABLE " + 
					" IF NOT EXISTS " + INFOB_CATAGORY_TABLE.TABLE_NAME + "_" + moduleTpye + " ("
					+ INFOB_CATAGORY_TABLE._ID + " INTEGER PRIMARY KEY ," +
					INFOB_CATAGORY_TABLE.INFOB_CATAGORY_ID + " TEXT UNIQUE, " +
					INFOB_CATAGORY_TABLE.INFOB_CATAGORY_NAME + " TEXT, " +
					INFOB_CATAGORY_TABLE.INFOB_ORDER_NUM + " INTEGER, " + 
					INFOB_CATAGORY_TABLE.INFOB_VERSION + " TEXT, " + 
					INFOB_CATAGORY_TABLE.INFOB_ICON_URL + " TEXT );");
			
			// The UNIQUE pair lets one message ID appear under several category IDs, but only once
			// within a single category.
			db.execSQL("CREATE TABLE " + 
					" IF NOT EXISTS "  + INFOB_LIST_TABLE.TABLE_NAME_NEW + "_" + moduleTpye + " ("
					+ INFOB_LIST_TABLE._ID + " INTEGER PRIMARY KEY ," +
					INFOB_LIST_TABLE.INFOB_MSG_ID + " INTEGER, " +
					INFOB_LIST_TABLE.INFOB_VERSION_ID + " TEXT, " +
					INFOB_LIST_TABLE.INFOB_CATAGORY_ID + " INTEGER, " + 
					INFOB_LIST_TABLE.INFOB_MSG_TYPE + " TEXT, " +
					INFOB_LIST_TABLE.INFOB_TITLE + " TEXT, " + 
					INFOB_LIST_TABLE.INFOB_SUMMARY + " TEXT, " + 
					INFOB_LIST_TABLE.INFOB_ICON_FILE_ID + " TEXT, " + 
					INFOB_LIST_TABLE.INFOB_ORDER_NUM + " INTEGER, " + 
					INFOB_LIST_TABLE.INFOB_SOURCE + " TEXT, " + 
					INFOB_LIST_TABLE.INFOB_ADD_TIME + " TEXT, " + 
					INFOB_LIST_TABLE.INFOB_IS_READ + " BOOLEAN, " + 
					INFOB_LIST_TABLE.INFOB_LINK_URL + " TEXT, " + 
					" UNIQUE(" + INFOB_LIST_TABLE.INFOB_MSG_ID + ", " + INFOB_LIST_TABLE.INFOB_CATAGORY_ID + ")"
					+ ") ;");
			try{
			// INSERT ... SELECT matches columns by position, so this select list must stay in the
			// same order as the new table's columns; if the old table doesn't exist the statement
			// throws and the exception is only printed.
			db.execSQL("INSERT INTO " + 
					INFOB_LIST_TABLE.TABLE_NAME_NEW + "_" + moduleTpye +
							" SELECT " +
							INFOB_LIST_TABLE._ID + "," +
							INFOB_LIST_TABLE.INFOB_MSG_ID + "," +
							INFOB_LIST_TABLE.INFOB_VERSION_ID + "," +
							INFOB_LIST_TABLE.INFOB_CATAGORY_ID + "," + 
							INFOB_LIST_TABLE.INFOB_MSG_TYPE + "," +
							INFOB_LIST_TABLE.INFOB_TITLE  + "," + 
							INFOB_LIST_TABLE.INFOB_SUMMARY + "," + 
							INFOB_LIST_TABLE.INFOB_ICON_FILE_ID + "," + 
							INFOB_LIST_TABLE.INFOB_ORDER_NUM + "," + 
							INFOB_LIST_TABLE.INFOB_SOURCE + "," + 
							INFOB_LIST_TABLE.INFOB_ADD_TIME + "," + 
							INFOB_LIST_TABLE.INFOB_IS_READ + "," + 
							INFOB_LIST_TABLE.INFOB_LINK_URL +  
							" FROM " +
							INFOB_LIST_TABLE.TABLE_NAME + "_" + moduleTpye);
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				 // The drop sits in finally, so the old table is removed whether or not its rows
				 // were copied.
				 db.execSQL("DROP TABLE IF EXISTS " + 
							INFOB_LIST_TABLE.TABLE_NAME + "_" + moduleTpye + " ;");
			}
			// The caller's database is closed here and can't be used after this call returns.
			db.close();
		
	}

}
