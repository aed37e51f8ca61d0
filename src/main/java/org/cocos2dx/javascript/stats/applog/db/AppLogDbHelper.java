/*
 * Holds the one SQLiteOpenHelper for the log database, which has a page online table, a button
 * click table and an activity table. getInstance lazily builds a single helper bound to the
 * application context. openDatabase and closeDatabase keep a shared open count, so the writable
 * database is fetched on the first open and closed only when the count drops back to zero. Each
 * openDatabase call must therefore be paired with exactly one closeDatabase.
 */
package org.cocos2dx.javascript.stats.applog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 统一所有日志记录的数据库帮助类
 *
 */
public class AppLogDbHelper extends SQLiteOpenHelper {

    /**
     * onUpgrade runs only when this number is higher than the version stored in an existing
     * database file.
     */
    private static final int VERSION = 1;
    private static AppLogDbHelper mInstance;

    private static final String DEFAULT_DB_NAME = "app_log.db";
    /**
     * Counts callers that currently hold the database, shared across threads through the
     * singleton.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    private AppLogDbHelper(Context context) {
        this(context, DEFAULT_DB_NAME);
    }

    private AppLogDbHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    private AppLogDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private AppLogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an existing database whose stored version is below 2 gets app_act_log here; a new
        // database gets it from onCreate.
        if (oldVersion < 2) {
            db.execSQL("create table app_act_log(id  integer primary key autoincrement not null,date text,timestamp integer,actentryid text,entrytype text,visitplatform text,actid text,subactid text,materialid text,type text)");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table page_online_log(id  integer primary key autoincrement not null,date text,timestamp integer,object text)");
        db.execSQL("create table btn_click_log(id  integer primary key autoincrement not null,date text,timestamp integer,object text)");
        db.execSQL("create table app_act_log(id  integer primary key autoincrement not null,date text,timestamp integer,actentryid text,entrytype text,visitplatform text,actid text,subactid text,materialid text,type text)");
    }

    public static AppLogDbHelper getInstance(Context context) {
        if (mInstance == null) {
            //Double Checked Locking
            synchronized (AppLogDbHelper.class) {
                if (mInstance == null) {
                    // The application context is kept so the singleton does not hold on to an
                    // Activity.
                    mInstance = new AppLogDbHelper(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Example: open, open, close, close runs getWritableDatabase once on the first open and
        // closes only on the second close.
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            if (null != mDatabase)
                mDatabase.close();
        }
    }
}
