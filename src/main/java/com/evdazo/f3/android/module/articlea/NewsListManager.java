/*
 * Caches news list rows in a local SQLite table whose name ends in the module type, and reads them
 * back in pages. getNewsListFromServer fetches a list from the server. saveNewsListToDB replaces
 * one category's rows inside a single transaction. The other methods read pages, find the highest
 * and lowest message ids, trim old rows and set the read flag. Each call opens its own
 * DataBaseHelper and closes it before returning; save, paged read and trim synchronize on one
 * static lock, while the id lookups and the read-flag update do not.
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

import org.json.JSONObject;

public class NewsListManager {
    /**
     * A string literal is interned, so every synchronized block in the process that locks the
     * literal "dblock" shares this same monitor.
     */
    private static Object dbLock = "dblock";

    public static JSONObject getNewsListFromServer(Context context, JSONObject json, int moduleType) {
        Response response = new Response();
        // The module type goes into the query string and json is passed to Response.execute, whose
        // result is returned unchanged.
        return response.execute(InfobConstants.GET_INFOB_LIST_PATH + "?ModuleType=" + moduleType, json);
    }

    /**
     * Returns how many non-null beans were written, or 0 when any step threw, because the whole
     * transaction is then rolled back.
     */
    public static int saveNewsListToDB(Context context, List<NewsListBean> list, int moduleType, boolean refresh) {
        int i = 0;
        DataBaseHelper helper = null;
        SQLiteDatabase db = null;
        synchronized (dbLock) {
            try {
                helper = new DataBaseHelper(context);
                db = helper.getWritableDatabase();
                db.beginTransaction();

                // An empty list deletes nothing, commits an empty transaction and returns 0.
                if (list.size() > 0) {
                    // Only the first bean's category is cleared, so the list should hold one
                    // category; for example beans of category 5 wipe every stored category-5 row
                    // and leave exactly this batch.
                    String ct_sql = " delete from infob_list_table_new_" + moduleType + " where infobcatagory_id = " + list.get(0).getCategoryID();
                    db.execSQL(ct_sql);
                    for (NewsListBean bean : list) {
                        if (bean != null) {
                            ContentValues cv = getCV(bean);
                            // replace is INSERT OR REPLACE, so a row that clashes on a unique key
                            // is overwritten rather than failing; null beans are skipped and not
                            // counted.
                            db.replace("infob_list_table_new_" + moduleType, null, cv);
                            i++;
                        }
                    }
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Rows counted before the failure are rolled back, so the count must drop to zero.
                i = 0;
                e.printStackTrace();
            } finally {
                if (db != null) {
                    // endTransaction commits only if setTransactionSuccessful was reached;
                    // otherwise it rolls back.
                    db.endTransaction();
                    db.close();
                }
                if (helper != null) {
                    helper.close();
                }
            }
            return i;
        }
    }

    /**
     * Returns a list that is never null, possibly partial or empty on error. pageIndex is used
     * directly as the row offset, not multiplied by pageSize; with pageSize 20 and pageIndex 40,
     * rows 41 to 60 by _id are returned.
     */
    public static List<NewsListBean> getNewsListFromDB(Context context, String categoryID, int pageSize, int pageIndex, int msgID, boolean isMore, int moduleType) {
        List<NewsListBean> list = new ArrayList<NewsListBean>();
        DataBaseHelper helper = null;
        Cursor cursor = null;
        synchronized (dbLock) {
            try {
                helper = new DataBaseHelper(context);
                String sql = "select * from infob_list_table_new_" + moduleType + " where infobcatagory_id=?";
                if (msgID > 0) {
                    // isMore loads strictly older ids below msgID, while the other case includes
                    // msgID itself; msgID 0 or less applies no id bound.
                    if (isMore) {
                        sql = sql + " and infobmsg_id < " + msgID;
                    } else {
                        sql = sql + " and infobmsg_id <= " + msgID;
                    }
                }
                sql = sql + " Order by _id asc  Limit " + String.valueOf(pageSize) + " Offset "
                        + String.valueOf(pageIndex);

                cursor = helper.getReadableDatabase().rawQuery(sql, new String[]{categoryID});

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // A bean whose column read failed midway is still added with the fields
                        // filled so far.
                        NewsListBean bean = getNewsListByCursor(cursor);
                        list.add(bean);

                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                LogManager.d("NewsListManager", "查询数据失败");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (helper != null) {
                    helper.close();
                }
            }
            return list;
        }
    }

    /**
     * Maps the cursor's current row without moving it; a null cursor gives null, and an exception
     * leaves the remaining fields at their defaults.
     */
    private static NewsListBean getNewsListByCursor(Cursor cursor) {
        NewsListBean bean = null;
        if (cursor != null) {
            try {
                bean = new NewsListBean();

                bean.setMsgID(cursor.getInt(cursor.getColumnIndex("infobmsg_id")));
                bean.setCategoryID(cursor.getInt(cursor.getColumnIndex("infobcatagory_id")));
                bean.setMsgType(cursor.getInt(cursor.getColumnIndex("infobmsg_type")));

                bean.setTitle(cursor.getString(cursor.getColumnIndex("infobtitle")));
                bean.setSummary(cursor.getString(cursor.getColumnIndex("infobsummary")));
                bean.setIconFileID(cursor.getInt(cursor.getColumnIndex("infobicon_file_id")));

                bean.setOrderNum(cursor.getInt(cursor.getColumnIndex("infoborder_num")));
                bean.setSource(cursor.getString(cursor.getColumnIndex("infobsource")));
                bean.setAddTime(cursor.getString(cursor.getColumnIndex("infobadd_time")));
                bean.setVersionId(cursor.getInt(cursor.getColumnIndex("infobversion_id")));
                bean.setLinkUrl(cursor.getString(cursor.getColumnIndex("infobis_link_url")));

                // The read flag is stored as an integer, and any positive value counts as read.
                if (cursor.getInt(cursor.getColumnIndex("infobis_read")) > 0) {
                    bean.setRead(true);
                } else {
                    bean.setRead(false);
                }
            } catch (Exception e) {

            }
        }
        return bean;
    }

    /**
     * Column names must match those read in getNewsListByCursor; the boolean read flag is bound by
     * SQLite as 1 or 0, which the reader's "> 0" test turns back into true.
     */
    private static ContentValues getCV(NewsListBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("infobmsg_id", bean.getMsgID());
        cv.put("infobversion_id", bean.getVersionId());
        cv.put("infobcatagory_id", bean.getCategoryID());
        cv.put("infobmsg_type", bean.getMsgType());

        cv.put("infobtitle", bean.getTitle());
        cv.put("infobsummary", bean.getSummary());
        cv.put("infobicon_file_id", bean.getIconFileID());

        cv.put("infoborder_num", bean.getOrderNum());
        cv.put("infobsource", bean.getSource());
        cv.put("infobadd_time", bean.getAddTime());
        cv.put("infobis_read", bean.isRead());
        cv.put("infobis_link_url", bean.getLinkUrl());
        return cv;
    }

    /**
     * Returns the highest infobmsg_id of the category as a string, taken from the first row of a
     * descending sort, or "0" when the category has no rows or the query fails.
     */
    public static String getMaxID(Context context, String typeId, int moduleType) {
        String mMaxID = "0";
        DataBaseHelper db = new DataBaseHelper(context);
        Cursor cursor = null;
        try {
            String sql = "select * from infob_list_table_new_" + moduleType + " where infobcatagory_id=? order by infobmsg_id desc";
            cursor = db.getWritableDatabase().rawQuery(sql, new String[]{typeId});
            if (cursor.moveToFirst()) {
                mMaxID = cursor.getString(cursor.getColumnIndex("infobmsg_id"));
            }
        } catch (Exception e) {
            LogManager.d("NewsListUI", "获取最大id失败");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return mMaxID;
    }

    /**
     * Mirror of getMaxID: the first row of an ascending sort gives the lowest id, with "0" for no
     * rows or an error.
     */
    public static String getMinID(Context context, String typeId, int moduleType) {
        String mMinID = "0";
        DataBaseHelper db = new DataBaseHelper(context);
        Cursor cursor = null;
        try {
            String sql = "select * from infob_list_table_new_" + moduleType + " where infobcatagory_id=? order by infobmsg_id";
            cursor = db.getWritableDatabase().rawQuery(sql, new String[]{typeId});
            if (cursor.moveToFirst()) {
                mMinID = cursor.getString(cursor.getColumnIndex("infobmsg_id"));
            }
        } catch (Exception e) {
            LogManager.d("NewsListUI", "获取最小id失败");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return mMinID;
    }

    // Keeps only the newest rows of the category; deletes everything from the row at the given offset down.
    public static void clearMsg(Context context, String categoryId, int pages, int moduleType) {
        synchronized (dbLock) {
            DataBaseHelper helper = null;
            Cursor cursor = null;
            int msg_id = 0;
            try {
                helper = new DataBaseHelper(context);
                // With pages 50, the row at offset 50 of the descending order is the 51st newest;
                // its id becomes the cut-off, so the 50 newest rows remain.
                String sql = "select * from infob_list_table_new_" + moduleType + " where infobcatagory_id=?" +
                        " Order by infobmsg_id desc  Limit 1 Offset "
                        + String.valueOf(pages);
                cursor = helper.getReadableDatabase().rawQuery(sql, new String[]{categoryId});
                // With pages + 1 rows or fewer in the category, the cursor is empty and nothing is
                // deleted.
                if (cursor != null && cursor.moveToFirst()) {
                    msg_id = cursor.getInt(cursor.getColumnIndex("infobmsg_id"));
                    // Closed before the delete so the read cursor is not held during the write;
                    // the finally block closes it again.
                    cursor.close();

                    sql = "DELETE FROM  infob_list_table_new_" + moduleType + " where infobcatagory_id=? and infobmsg_id <= ?";
                    // The "<=" removes the cut-off row too, plus every older id in the category; a
                    // failure here is silently ignored.
                    helper.getWritableDatabase().execSQL(sql, new String[]{categoryId, String.valueOf(msg_id)});

                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }

    /**
     * Sets the read flag on every row in the module table with this message id, in any category.
     * It does not take dbLock, and a failure is logged and swallowed.
     */
    public static void updateMsgIsRead(int messageID, Context context, int moduleType) {
        DataBaseHelper db = new DataBaseHelper(context);
        try {
            String sql = "update infob_list_table_new_" + moduleType + " set infobis_read = 1 where infobmsg_id=" + messageID;
            db.getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            LogManager.d("NewsListUI", "更新数据库失败");
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
