/*
 * Records how long a page was shown as a JSON-like text row. The row is built on the calling
 * thread, then stored with AppOnlineLogDao in a task posted through AppLogHandlerUtil.
 * uploadOnlineLog is called once at least PAGE_NUMBER rows are stored.
 */
package org.cocos2dx.javascript.stats.applog.logger;

import android.text.TextUtils;
import android.util.Log;

import com.lanrorex.basebiz.AppContextHolder;

import org.cocos2dx.javascript.stats.applog.db.AppOnlineLogDao;
import org.cocos2dx.javascript.stats.applog.util.AppLogHandlerUtil;

/**
 * 页面在线日志记录器
 *
 */

public class AppOnlineLogger {
    private static final int PAGE_NUMBER = 10;//需上传日志有10条以上才统一上传
    private static final String SPLIT_FLAG = "\t";
    private static boolean mIsUploading;

    public static void online(final String pageId, String pageUrl, long pageOnlineTime) {
        // A null or empty page id stores nothing.
        if(TextUtils.isEmpty(pageId))
            return;
        // A missing URL is stored as the literal text "null".
        pageUrl = TextUtils.isEmpty(pageUrl) ? "null" : pageUrl;
        // Built by concatenation with the time quoted as a string. Example: "home", empty URL and
        // 1500 give {"pageid": "home","pageurl": "null","onlinetime": "1500"}.
        final String content = "{ \"pageid\": \"" + pageId + "\"," +
                "\"pageurl\": \"" + pageUrl + "\"," +
                "\"onlinetime\": \"" + pageOnlineTime + "\"}";

        AppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppOnlineLogDao dao = AppOnlineLogDao.getInstance(AppContextHolder.getContext());
                Log.d("devlog","AppOnlineLogDao "+content);
                dao.insetLog(content);
                if(dao.queryLogNumber() >= PAGE_NUMBER){
                    //上传日志
                    uploadOnlineLog();
                }
            }
        });
    }

    public static void uploadOnlineLog() {
    }
}
