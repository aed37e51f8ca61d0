/*
 * Process-wide singleton over the btn_click_log table; its rows come from the inherited
 * insetLog(String), which stores the content in the object column.
 */
package org.cocos2dx.javascript.stats.applog.db;

import android.content.Context;

public class AppBtnLogDao extends AppLogDao {
    private static AppBtnLogDao sInstance;

    private AppBtnLogDao(Context context) {
        super(context, "btn_click_log");
    }

    public static synchronized AppBtnLogDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppBtnLogDao(context);
        }
        return sInstance;
    }
}
