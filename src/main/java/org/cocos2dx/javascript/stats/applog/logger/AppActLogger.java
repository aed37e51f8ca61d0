/*
 * Records activity entry events. Each call logs the arguments, builds a Umeng attribute map and an
 * AppActBean, and posts a task through AppLogHandlerUtil. That task stores the bean with
 * AppActLogDao and calls uploadAppActLog when at least PAGE_NUMBER rows are stored or the caller
 * forces it. The Umeng event is then sent from the calling thread, keyed by actentryid. The
 * shorter overloads fill in defaults, such as AppActConstants.ACT_ID for actid and empty strings
 * for the ids they omit. getContentArray merges beans that share the same entry, material, type
 * and sub-activity into one bean with a count.
 */
package org.cocos2dx.javascript.stats.applog.logger;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.AppContextHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.stats.applog.bean.AppActBean;
import org.cocos2dx.javascript.stats.applog.constants.AppActConstants;
import org.cocos2dx.javascript.stats.applog.db.AppActLogDao;
import org.cocos2dx.javascript.stats.applog.util.AppLogHandlerUtil;

/**
 * 活动日志记录器
 *
 */

public class AppActLogger {
    /**
     * Compared with >=, so storing the tenth row is enough to call uploadAppActLog.
     */
    private static final int PAGE_NUMBER = 10;//需上传日志有10条以上才统一上传
    private static final String SPLIT_FLAG = "\t";
    private static boolean mIsUploading;
    /**
     * Sends a click with the default actid and empty entrytype, subactid and materialid, and does
     * not force an upload.
     */
    @SuppressWarnings("SpellCheckingInspection")
    /**
     * 点击
     *
     * @param actentryid  活动入口id
     */
    public static void portActionLog(String actentryid) {
        portActionLog(actentryid, "", AppActConstants.ACT_ID, "", "", "click");
    }

    /**
     * 点击
     *
     * @param actentryid  活动入口id
     * @param actid       活动id
     * @param subactid    子活动id
     * @param materialid  素材id
     * @param type        行为类型(click:点击、 show :显示)
     */
    public static void portActionLog(String actentryid, String entrytype, String actid, String subactid, String materialid, String type) {
        // Not forced; the upload then depends only on the stored row count.
        portActionLog(actentryid, entrytype, actid, subactid, materialid, type, false);
    }

    /**
     * 点击
     *
     * @param actentryid  活动入口id
     * @param actid       活动id
     * @param subactid    子活动id
     * @param materialid  素材id
     * @param type        行为类型(click:点击、 show :显示)
     * @param forceUpload 是否强制上报到服务器
     */

    public static void portActionLog(final String actentryid, String entrytype, String actid, String subactid, String materialid, String type, boolean forceUpload) {
        // The log line is written before the empty check, so dropped calls are logged too.
        LogUtils.i("appactlog", String.format("actentryid=%1$s,type=%2$s,actid=%3$s,materialid=%4$s", actentryid, type, actid, materialid));
        // A null or empty entry id stores nothing and sends no Umeng event.
        if (TextUtils.isEmpty(actentryid))
            return;
        Map<String, Object> map = new HashMap<>();
        // Umeng event attributes. A click stores materialid under the key "click". A show stores
        // it under "show" only when materialid is not empty. Any other case stores the type itself
        // under "type".
        if ("click".equals(type)) {
            map.put(type, materialid);
        } else if ("show".equals(type) && ObjectUtils.isNotEmpty(materialid)) {
            map.put("show", materialid);
        } else {
            map.put("type", type);
        }

        // Built on the caller's thread and captured as final for the posted task.
        final AppActBean bean = new AppActBean();
        bean.setActentryid(actentryid);
        bean.setEntrytype(entrytype);
        // visitplatform is always the literal text "null", not a null reference.
        bean.setVisitplatform("null");
        bean.setActid(actid);
        bean.setSubactid(subactid);
        bean.setMaterialid(materialid);
        bean.setType(type);
        AppLogHandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                AppActLogDao dao = AppActLogDao.getInstance(AppContextHolder.getContext());
                dao.insetLog(bean);
                // Example: with 9 rows already stored, this insert makes 10 and calls
                // uploadAppActLog. With forceUpload set, it is called even when only 1 row is
                // stored.
                if (dao.queryLogNumber() >= PAGE_NUMBER || forceUpload) {
                    //上传日志
                    uploadAppActLog();
                }
            }
        });
        // Sent regardless of when the posted task stores the row.
        MobclickAgent.onEventObject(AppContextHolder.getContext(), actentryid, map);
    }

    /**
     * Groups beans by actentryid#materialid#type#subactid, where null and empty fields give the
     * same key. The first bean for each key is kept with count 1. Each later match increments its
     * count and appends its batchts after "&". Example: three matching beans with batchts a, b and
     * c become one bean with count 3 and batchts "a&b&c". The input beans are modified, and the
     * result order follows HashMap iteration, not input order.
     */
    private static List<AppActBean> getContentArray(List<AppActBean> datas) {
        Map<String, AppActBean> getmap = new HashMap<>();
        for (AppActBean item : datas) {
            String key = ensureNotNull(item.getActentryid())
                    + "#" + ensureNotNull(item.getMaterialid())
                    + "#" + ensureNotNull(item.getType())
                    + "#" + ensureNotNull(item.getSubactid());

            if (getmap.containsKey(key)) {
                AppActBean actBean = getmap.get(key);
                actBean.setCount(actBean.getCount() + 1);
                Log.d("devlog","Batcht1 "+actBean.getBatchts()+" Batcht2 "+item.getBatchts());
                actBean.setBatchts(actBean.getBatchts() + "&" + item.getBatchts());
                Log.d("devlog","Batchts "+actBean.getBatchts());

            } else {
                item.setCount(1);
                getmap.put(key, item);
            }
        }
        List<AppActBean> resultList = new ArrayList<>();
        for (Map.Entry<String, AppActBean> entry : getmap.entrySet()) {
            resultList.add(entry.getValue());
        }
        return resultList;
    }

    /**
     * Turns null or empty into "", so both give the same grouping key.
     */
    private static String ensureNotNull(String src) {
        String res = "";
        if (!TextUtils.isEmpty(src))
            res = src;
        return res;
    }

    /**
     * entrytype is sent empty. For "show", materialid is sent empty.
     */
    public static void portActionLog(String actentryid, String materialid, String type, boolean isupload) {
        String sub = "";
        if ("show".equals(type)) {
            sub = "";
        } else {
            sub = materialid;
        }
        // isupload becomes forceUpload. For a "show" the materialid is empty, so the Umeng map
        // stores "type" -> "show" rather than a "show" key.
        portActionLog(actentryid, "", AppActConstants.ACT_ID, "", sub, type, isupload);
    }

    /**
     * A click event.
     */
    public static void portActionLog(String actentryid, boolean isupload) {
        // Same defaults as the one-argument overload, except that the caller decides whether the
        // upload is forced.
        portActionLog(actentryid, "", AppActConstants.ACT_ID, "", "", "click", isupload);
    }

    public static void uploadAppActLog() {
    }

    public static void portActionLogNotify(String actEntryId, String subActId, String materialId,String adType) {
        // adType is used as the event type. Any value other than "click" or "show" reaches Umeng
        // under the "type" key, and the upload is not forced.
        portActionLog(actEntryId, "", AppActConstants.ACT_ID, subActId, materialId, adType);
    }
}
