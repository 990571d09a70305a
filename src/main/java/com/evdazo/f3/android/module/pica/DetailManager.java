/*
 * Stores collected gallery items locally. Each item gets one row in the collect table, and each of
 * its pictures gets one row in the collect image table. Both table names end in "_" plus the
 * module type, so each module keeps its own pair of tables, and the message id links the two.
 * Every method opens a new DataBaseHelper, does its work while holding one shared static lock, and
 * closes the helper, so calls from different threads run one at a time.
 */
package com.evdazo.f3.android.module.pica;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.module.pica.PicaDababase.PICA_COLLECT_IMG_TABLE;
import com.evdazo.f3.android.module.pica.PicaDababase.PICA_COLLECT_TABLE;
import com.evdazo.f3.android.util.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集收藏：收藏的条目存在 pica_collect_table，它的图片存在 pica_collect_img_table（表名后加模块类型）。
 */
public class DetailManager {

    /**
     * A string literal used only as the lock object. All five methods synchronize on it, so within
     * this class a read can't run in the middle of a save or a delete.
     */
    private static final Object dbLock = "dblock";

    /**
     * Returns true when at least one item row in this module's table has the message id. Duplicate
     * rows from repeated saves still count as collected.
     */
    public static boolean isCollected(Context context, int moduleType, int msgId) {
        synchronized (dbLock) {
            DataBaseHelper helper = new DataBaseHelper(context);
            Cursor cursor = helper.selectByConditions(PICA_COLLECT_TABLE.TABLE_NAME + "_" + moduleType,
                    PICA_COLLECT_TABLE.PICA_MSG_ID + " = ?", new String[]{String.valueOf(msgId)});
            boolean collected = cursor.getCount() > 0;
            cursor.close();
            helper.close();
            return collected;
        }
    }

    /** Stores the item and its pictures. */
    public static void saveCollect(Context context, int moduleType, DetailBean bean) {
        // The item insert and the picture inserts share one transaction. If any of them throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back, so a
        // failed save leaves neither the item nor a part of its pictures. db.insert reports a
        // constraint failure by returning -1 rather than throwing, so such a row is left out while
        // the others commit.
        synchronized (dbLock) {
            DataBaseHelper helper = new DataBaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues cv = new ContentValues();
                cv.put(PICA_COLLECT_TABLE.PICA_CATAGORY_ID, bean.getCategoryId());
                cv.put(PICA_COLLECT_TABLE.PICA_CATAGORY_NAME, bean.getCategoryName());
                cv.put(PICA_COLLECT_TABLE.PICA_MSG_ID, bean.getMsgId());
                cv.put(PICA_COLLECT_TABLE.PICA_TITLE, bean.getTitle());
                cv.put(PICA_COLLECT_TABLE.PICA_SHARE_URL, bean.getShareUrl());
                cv.put(PICA_COLLECT_TABLE.PICA_ACTION_URL, bean.getActionUrl());
                cv.put(PICA_COLLECT_TABLE.PICA_ACTION_TXT, bean.getActiontxt());
                cv.put(PICA_COLLECT_TABLE.PICA_TIME, bean.getAddTime());
                cv.put(PICA_COLLECT_TABLE.PICA_IMG_HEIGHT, bean.getImgHeight());
                cv.put(PICA_COLLECT_TABLE.PICA_IMG_URL, bean.getImgUrl());
                db.insert(PICA_COLLECT_TABLE.TABLE_NAME + "_" + moduleType, null, cv);
                // Writes one image row per picture, each carrying the item's category and message
                // id. An item with an empty content list stores only its main row, and a null list
                // throws before the commit.
                for (Content content : bean.getContent()) {
                    ContentValues img = new ContentValues();
                    img.put(PICA_COLLECT_IMG_TABLE.PICA_CATAGORY_ID, bean.getCategoryId());
                    img.put(PICA_COLLECT_IMG_TABLE.PICA_MSG_ID, bean.getMsgId());
                    img.put(PICA_COLLECT_IMG_TABLE.PICA_IMG_URL, content.getImgUrl());
                    img.put(PICA_COLLECT_IMG_TABLE.PICA_DESCRIPTION, content.getDescription());
                    db.insert(PICA_COLLECT_IMG_TABLE.TABLE_NAME + "_" + moduleType, null, img);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                helper.close();
            }
        }
    }

    /** Removes the item and its pictures. */
    public static void removeCollect(Context context, int moduleType, int msgId) {
        // Deletes by message id in both tables with no transaction around them. For example, msgId
        // 42 removes every item row and every picture row with id 42, however many saves created
        // them.
        synchronized (dbLock) {
            DataBaseHelper helper = new DataBaseHelper(context);
            String[] args = {String.valueOf(msgId)};
            helper.getWritableDatabase().delete(PICA_COLLECT_TABLE.TABLE_NAME + "_" + moduleType, PICA_COLLECT_TABLE.PICA_MSG_ID + " = ?", args);
            helper.getWritableDatabase().delete(PICA_COLLECT_IMG_TABLE.TABLE_NAME + "_" + moduleType, PICA_COLLECT_IMG_TABLE.PICA_MSG_ID + " = ?", args);
            helper.close();
        }
    }

    /** The collected items of a category, newest first, without their pictures. */
    public static List<DetailBean> getCollectListFromDB(Context context, int moduleType, int categoryId) {
        // The list is created outside the lock. An empty list, never null, comes back when no row
        // matches the category.
        List<DetailBean> list = new ArrayList<DetailBean>();
        synchronized (dbLock) {
            DataBaseHelper helper = new DataBaseHelper(context);
            // Filters by category only. Row order comes from the table's DEFAULT_SORT_ORDER
            // constant.
            Cursor cursor = helper.selectByConditionsAndOrder(PICA_COLLECT_TABLE.TABLE_NAME + "_" + moduleType,
                    PICA_COLLECT_TABLE.PICA_CATAGORY_ID + " = ?", new String[]{String.valueOf(categoryId)}, PICA_COLLECT_TABLE.DEFAULT_SORT_ORDER);
            while (cursor.moveToNext()) {
                // Columns are looked up by name for each row. Callers that need pictures pair each
                // bean with getCollectContents by message id, as DetailUI does.
                list.add(new DetailBean(cursor.getInt(cursor.getColumnIndex(PICA_COLLECT_TABLE.PICA_CATAGORY_ID)),
                        cursor.getString(cursor.getColumnIndex(PICA_COLLECT_TABLE.PICA_CATAGORY_NAME)),
                        cursor.getInt(cursor.getColumnIndex(PICA_COLLECT_TABLE.PICA_MSG_ID)),
                        cursor.getString(cursor.getColumnIndex(PICA_COLLECT_TABLE.PICA_TITLE)),
                        cursor.getString(cursor.getColumnIndex(PICA_COLLECT_TABLE.PICA_SHARE_URL)),
                        cursor.getString(cursor.getColumnIndex(PICA_COLLECT_TABLE.PICA_ACTION_URL)),
                        cursor.getString(cursor.getColumnIndex(PICA_COLLECT_TABLE.PICA_ACTION_TXT)),
                        cursor.getString(cursor.getColumnIndex(PICA_COLLECT_TABLE.PICA_TIME)),
                        cursor.getInt(cursor.getColumnIndex(PICA_COLLECT_TABLE.PICA_IMG_HEIGHT)),
                        cursor.getString(cursor.getColumnIndex(PICA_COLLECT_TABLE.PICA_IMG_URL))));
            }
            cursor.close();
            helper.close();
        }
        return list;
    }

    /** The stored pictures of a collected item. */
    public static List<Content> getCollectContents(Context context, int moduleType, int msgId) {
        List<Content> contents = new ArrayList<Content>();
        synchronized (dbLock) {
            DataBaseHelper helper = new DataBaseHelper(context);
            Cursor cursor = helper.selectByConditionsAndOrder(PICA_COLLECT_IMG_TABLE.TABLE_NAME + "_" + moduleType,
                    PICA_COLLECT_IMG_TABLE.PICA_MSG_ID + " = ?", new String[]{String.valueOf(msgId)}, PICA_COLLECT_IMG_TABLE._ID + " ASC");
            while (cursor.moveToNext()) {
                contents.add(new Content(cursor.getString(cursor.getColumnIndex(PICA_COLLECT_IMG_TABLE.PICA_IMG_URL)),
                        cursor.getString(cursor.getColumnIndex(PICA_COLLECT_IMG_TABLE.PICA_DESCRIPTION))));
            }
            cursor.close();
            helper.close();
        }
        return contents;
    }
}
