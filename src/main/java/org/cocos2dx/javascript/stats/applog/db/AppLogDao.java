/*
 * Base of the three log DAOs: each subclass fixes one table name, and all of them share the
 * AppLogDbHelper singleton. Every write goes through insert, which adds date and timestamp. Each
 * access opens the database through the helper and closes it in a finally block, so open and close
 * calls stay paired even when the query throws.
 */
package org.cocos2dx.javascript.stats.applog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.cocos2dx.javascript.stats.applog.util.DateUtil;

/**
 * 日志表的公共读写: 每行带 date 与 timestamp
 */
abstract class AppLogDao {
    private final AppLogDbHelper helper;
    private final String table;

    AppLogDao(Context context, String table) {
        this.helper = AppLogDbHelper.getInstance(context);
        this.table = table;
    }

    void insert(ContentValues values) {
        // One clock reading feeds both columns, so a row's formatted date and its millisecond
        // timestamp always describe the same instant.
        long now = System.currentTimeMillis();
        values.put("date", DateUtil.fomat(now));
        values.put("timestamp", now);
        SQLiteDatabase db = helper.openDatabase();
        try {
            db.insert(table, null, values);
        } finally {
            helper.closeDatabase();
        }
    }

    public int queryLogNumber() {
        SQLiteDatabase db = helper.openDatabase();
        try {
            // queryNumEntries returns a long that is narrowed to int here.
            return (int) DatabaseUtils.queryNumEntries(db, table);
        } finally {
            helper.closeDatabase();
        }
    }

    /** 按钮与页面在线日志: 内容存于 object 列 */
    public void insetLog(String content) {
        ContentValues values = new ContentValues();
        values.put("object", content);
        insert(values);
    }
}
