/*
 * Process-wide singleton over the page_online_log table; its rows come from the inherited
 * insetLog(String) and land in the object column.
 */
package org.cocos2dx.javascript.stats.applog.db;

import android.content.Context;

public class AppOnlineLogDao extends AppLogDao {
    private static AppOnlineLogDao sInstance;

    private AppOnlineLogDao(Context context) {
        super(context, "page_online_log");
    }

    public static synchronized AppOnlineLogDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppOnlineLogDao(context);
        }
        return sInstance;
    }
}
