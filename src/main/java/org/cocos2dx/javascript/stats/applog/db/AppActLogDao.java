/*
 * Writes act records into the app_act_log table through the shared AppLogDao insert, so each row
 * also gets date and timestamp.
 */
package org.cocos2dx.javascript.stats.applog.db;

import android.content.ContentValues;
import android.content.Context;

import org.cocos2dx.javascript.stats.applog.bean.AppActBean;

public class AppActLogDao extends AppLogDao {
    private static AppActLogDao sInstance;

    private AppActLogDao(Context context) {
        super(context, "app_act_log");
    }

    /**
     * Synchronized so simultaneous first calls create only one instance; the context given on any
     * later call is ignored.
     */
    public static synchronized AppActLogDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppActLogDao(context);
        }
        return sInstance;
    }

    /**
     * Maps the bean's seven string fields to columns of the same names; fields left null are
     * stored as null.
     */
    public void insetLog(AppActBean bean) {
        ContentValues values = new ContentValues();
        values.put("actentryid", bean.getActentryid());
        values.put("entrytype", bean.getEntrytype());
        values.put("visitplatform", bean.getVisitplatform());
        values.put("actid", bean.getActid());
        values.put("subactid", bean.getSubactid());
        values.put("materialid", bean.getMaterialid());
        values.put("type", bean.getType());
        insert(values);
    }
}
