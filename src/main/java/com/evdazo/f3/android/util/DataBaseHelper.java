/*
 * Opens one SQLite file at version 1 and creates t_msg on first open. The query helpers return
 * cursors over all columns and open the database through getReadableDatabase on each call. Callers
 * close the cursor and then the helper.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 客户端唯一的 SQLite 数据库。各模块的表由模块代码自己创建；推送消息表 t_msg 在这里创建。
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "f3_ec602760.db";
    private static final int DB_VERSION = 1;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps creation harmless if the table is already there. receive_time holds
        // milliseconds and status holds the message state constants.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, "
                + "from_user TEXT, content TEXT, status INTEGER, is_received INTEGER, receive_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAll(String table) {
        // Removes every row but keeps the table.
        getWritableDatabase().delete(table, null, null);
    }

    // where 为空时查询全部
    public Cursor selectByConditions(String table, String where, String[] whereArgs) {
        return selectByConditionsAndOrder(table, where, whereArgs, null);
    }

    public Cursor selectByConditionsAndOrder(String table, String where, String[] whereArgs, String orderBy) {
        if (where == null || where.length() == 0) {
            where = null;
            // The arguments are dropped together with the clause, so no arguments are left without
            // placeholders.
            whereArgs = null;
        }
        // A null column list returns all columns, and a null orderBy leaves the order to SQLite.
        // The caller owns the returned cursor.
        return getReadableDatabase().query(table, null, where, whereArgs, null, null, orderBy);
    }
}
