/*
 * Records button clicks as strings of the button id and an extra value joined by a tab. A task
 * posted through AppLogHandlerUtil stores each string with AppBtnLogDao and calls
 * uploadBtnClickLog once at least PAGE_NUMBER rows are stored.
 */
package org.cocos2dx.javascript.stats.applog.logger;

import android.text.TextUtils;

import com.lanrorex.basebiz.AppContextHolder;

import org.cocos2dx.javascript.stats.applog.db.AppBtnLogDao;
import org.cocos2dx.javascript.stats.applog.util.AppLogHandlerUtil;

/**
 * 按钮日志记录器
 *
 */

public class AppBtnLogger {

    private static final int PAGE_NUMBER = 10;//需上传日志有10条以上才统一上传
    private static final String SPLIT_FLAG = "\t";
    private static boolean mIsUploading;
    /**
     * 记录按钮点击
     * @param btnId 按钮id
     */
    public static void click(String btnId) {
        // Stores "btnId\t" with an empty extra part.
        click(btnId, "");
    }

    /**
     * 记录按钮点击
     * @param btnId 按钮id
     * @param object  额外参数
     */
    public static void click(String btnId, String object) {
        // A null or empty id stores nothing.
        if(TextUtils.isEmpty(btnId))
            return;

        // Example: "play" with "x" gives "play\tx"; a null object gives "play\tnull" through
        // string concatenation.
        final String content = btnId + SPLIT_FLAG + object;
        AppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppBtnLogDao dao = AppBtnLogDao.getInstance(AppContextHolder.getContext());
                dao.insetLog(content);
                // The stored rows are counted after the insert, so the tenth row calls the upload.
                if (dao.queryLogNumber() >= PAGE_NUMBER) {
                    //上传日志
                    uploadBtnClickLog();
                }
            }
        });
    }

    public static void uploadBtnClickLog() {
    }
}
