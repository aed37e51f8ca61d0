/*
 * Counts reward-video plays and answers whether caps are reached; every other ADStyle is neither
 * counted nor limited. Today's record holds per-platform counts plus a todayPos map of position or
 * defaultAd to per-tagid counts. It lives in memory and in CacheStores.AD_CONFIG_STORE, and is
 * replaced by a fresh record when the formatted day changes. A separate all-time per-platform
 * record is never reset. increaseAdTimes adds one play to all three counters, and the isAdReach*
 * checks compare them with the caps from setLimitJsonForEveryDay.
 */
package androidx.appcompat.widget.shadow.core;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.model.AdLimitModel;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.data.cache.CacheStores;

import java.util.Iterator;

import org.json.JSONObject;

public class AdLimitManager {

    /**
     * 允许超出总限制的容错次数
     */
    private static int EXTRA_AD_COUNT = 1;
    /**
     * Maps platform tag to an all-time play target, compared with the never-reset total record in
     * getPriorityAdToPlay.
     */
    private JSONObject priorityJsonForALL;
    /**
     * Store key of the all-time per-platform counts; unlike the daily record it has no date and is
     * not cleared.
     */
    private static final String KEY_AD_TOTAL_PLAY = "KEY_AD_PRIORITY_ALL";

    /**
     * 每日各平台的播放次数限制
     */
    private JSONObject limitJsonForEveryDay;
    /**
     * 存放形式为
     * {
     * "date":"yyyy-MM-dd",
     * "平台类型": 次数,
     * "todayPos":{
     * "广告位或defaultAd": {"tagid": 次数}
     * }
     * }
     */
    private JSONObject todayCountJson;

    private static final String KEY_AD_LIMIT_TODAY = "KEY_AD_LIMIT";

    private static AdLimitManager sInstance = new AdLimitManager();
    /**
     * Lazily loaded all-time record; increaseAdTimes mutates it and writes it back under
     * KEY_AD_TOTAL_PLAY.
     */
    private JSONObject totalAdCountJson;
    /**
     * 当前视频广告总请求个数
     */
    private int videoRequestCount = -1;

    public static AdLimitManager get() {
        return sInstance;
    }

    private AdLimitManager() {
    }

    /**
     * 设置每日播放次数限制
     */
    public void setLimitJsonForEveryDay(@NonNull JSONObject limitJsonForEveryDay) {
        this.limitJsonForEveryDay = limitJsonForEveryDay;
    }

    /**
     * 设置每日播放数据记录
     */
    public void setTodayPlayJson(JSONObject todayJson, JSONObject pos) {
        // Replaces the todayPos map with pos and stamps today's date, so getAdPLayRecordForToday
        // keeps this record instead of resetting it; a null todayJson means the current record is
        // edited in place.
        try {
            if (todayJson == null) {
                todayJson = getAdPLayRecordForToday();
            }
            //设置时间戳
            String dstr = getTodayDate();
            todayJson.put("date", dstr);
            todayJson.put(TODAY_POS_JSON_KEY, pos);
            todayCountJson = todayJson;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so the record is persisted even if a put above failed; todayJson
        // is not null here because getAdPLayRecordForToday never returns null.
        CacheStores.AD_CONFIG_STORE.put(KEY_AD_LIMIT_TODAY, todayJson.toString());
    }

    public void setPriorityJsonForAll(@NonNull JSONObject priorityJsonForAll) {
        this.priorityJsonForALL = priorityJsonForAll;
    }

    /**
     * 所有广告平台是否请求次数消耗完毕,允许一次误差
     */
    public boolean isAdReachedLimitForAllPlatButMistakeAllowed() {
        int played = getTotalPlayToday();
        int totalCount = getTotalLimit();

        // Example: caps {a:3, b:2} give a total of 5; 5 plays today returns true, 6 returns false
        // since 6 < 5 + 1 fails, and a total of 0 (no overall limit) always returns false.
        return totalCount > 0 && played >= totalCount && played < totalCount + EXTRA_AD_COUNT;
    }

    /**
     * 判断广告是否到达播放上限
     */
    public synchronized boolean isAdReachLimit(String adPlatTagName, ADStyle adStyle) {
        if (adStyle != ADStyle.REWARD_VIDEO) {
            return false;
        }

        int limit = 0;
        //取出类型限制次数
        if (limitJsonForEveryDay != null) {
            // A platform missing from the caps reads as 0, which means unlimited below.
            limit = limitJsonForEveryDay.optInt(adPlatTagName, 0);
        }
        // 0 为不做限制
        if (limit == 0) {
            return false;
        }

        JSONObject jsonObject = getAdPLayRecordForToday();
        // Read under adPlatTagName, while increaseAdTimes writes under planBean.getAdtype(), so
        // both must be the same string for the cap to apply. Example: cap 3 and 3 plays gives
        // true.
        int played = jsonObject.optInt(adPlatTagName, 0);

        LogUtils.i("ADDirector", "广告限制：" + limitJsonForEveryDay.toString(), "当前状态：" + jsonObject.toString());
        return played >= limit;
    }

    /**
     * 判断广告是否到达播放上限
     */
    public synchronized boolean isAdReachLimitByPos(String posTag, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean,
                                                    ADStyle style) {
        if (style != ADStyle.REWARD_VIDEO) {
            return false;
        }
        JSONObject jsonObject = getAdPLayRecordForToday();
        JSONObject todayPosObj = jsonObject.optJSONObject(TODAY_POS_JSON_KEY);
        if (todayPosObj == null) {
            return false;
        }
        // The count lives at todayPos[key][tagid]; key is "defaultAd" for default plans, so all
        // positions share one default bucket per tagid. Missing levels read as 0.
        String key = getKeyForPlanBean(posTag, planBean);
        JSONObject posCost = todayPosObj.optJSONObject(key);
        posCost = posCost == null ? new JSONObject() : posCost;
        int limit = planBean.getLimit();
        int cost = posCost.optInt(planBean.getTagid(), 0);

        LogUtils.i("ADDirector", "今日广告播放记录：" + jsonObject.toString());
        // 0 为不做限制, as for the daily platform limit
        return limit > 0 && cost >= limit;
    }

    /**
     * 广告总限制（每日限制的次数）
     */
    public int getTotalLimit() {
        // Sums every platform cap, but any cap of 0 marks a platform as unlimited and makes the
        // whole total 0, meaning no overall limit. Example: {a:3, c:2} gives 5; {a:3, b:0, c:2}
        // gives 0.
        int total = 0;
        JSONObject jsonObject = limitJsonForEveryDay;
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int pos = limitJsonForEveryDay.optInt(key, 0);
                if (pos == 0) {
                    total = 0;
                    break;
                }
                total += pos;
            }
        }
        return total;
    }

    /**
     * 广告总播放次数（当日）
     */
    public int getTotalPlayToday() {
        // Adds every top-level value except todayPos; the date string does not parse as a number,
        // so optInt gives it 0.
        int total = 0;
        JSONObject jsonObject = getAdPLayRecordForToday();
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (ObjectUtils.equals(key, TODAY_POS_JSON_KEY)) {
                    continue;
                }
                int playedTimes = jsonObject.optInt(key, 0);
                total += playedTimes;
            }
        }
        return total;
    }

    /**
     * 广告总播放次数是否大于广告所有广告的总限制，即是否全部播放完
     */
    public boolean isAdReachedLimitForAllPlat() {
        int played = getTotalPlayToday();
        int totalCount = getTotalLimit();

        return totalCount > 0 && played >= totalCount;
    }

    /**
     * 获得今天的广告播放记录，日期变化时重置
     */
    private JSONObject getAdPLayRecordForToday() {
        // Loads the stored record on first use ("{}" if none), then swaps it for a fresh record
        // holding only today's date when the stored date differs or is absent, and persists that.
        try {
            if (todayCountJson == null) {
                String adJsonString = CacheStores.AD_CONFIG_STORE.getString(KEY_AD_LIMIT_TODAY, "{}");
                todayCountJson = new JSONObject(adJsonString);
            }
            String date = todayCountJson.optString("date");
            String dstr = getTodayDate();
            if (!ObjectUtils.equals(date, dstr)) {
                //清空缓存文件
                todayCountJson = new JSONObject();
                //设置时间戳
                todayCountJson.put("date", dstr);
                //写入到文件中
                CacheStores.AD_CONFIG_STORE.put(KEY_AD_LIMIT_TODAY, todayCountJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure leaves the field null; the empty record set here has no date, so the
        // next call resets and persists a dated one.
        if (todayCountJson == null) {
            todayCountJson = new JSONObject();
        }
        return todayCountJson;
    }

    private String getTodayDate() {
        return TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd");
    }

    /**
     * 为广告次数+1
     */
    public synchronized void increaseAdTimes(String posTag, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean, ADStyle style) {
        // Example for the first play of adtype x, tagid t at position p: today's record becomes
        // {date, x:1, todayPos:{p:{t:1}}} and the all-time record {x:1}.
        if (style != ADStyle.REWARD_VIDEO || planBean == null) {
            return;
        }
        try {
            String tag = planBean.getAdtype();
            JSONObject jsonObject = getAdPLayRecordForToday();
            //平台当日播放次数+1
            int count = jsonObject.optInt(tag, 0);
            jsonObject.put(tag, count + 1);
            JSONObject todayJson = jsonObject.optJSONObject(TODAY_POS_JSON_KEY);
            if (todayJson == null) {
                todayJson = new JSONObject();
                jsonObject.put(TODAY_POS_JSON_KEY, todayJson);
            }
            String key = getKeyForPlanBean(posTag, planBean);
            JSONObject planCost = todayJson.optJSONObject(key);
            if (planCost == null) {
                planCost = new JSONObject();
                todayJson.put(key, planCost);
            }
            count = planCost.optInt(planBean.getTagid(), 0);
            planCost.put(planBean.getTagid(), count + 1);

            String adJson = jsonObject.toString();
            CacheStores.AD_CONFIG_STORE.put(KEY_AD_LIMIT_TODAY, adJson);

            //广告总的记录 KEY_AD_PRIORITY_ALL
            JSONObject ajson = getTotalPlayCountJSON();
            count = ajson.optInt(tag, 0);
            ajson.put(tag, count + 1);
            String jsonStr = ajson.toString();
            CacheStores.AD_CONFIG_STORE.put(KEY_AD_TOTAL_PLAY, jsonStr);

            LogUtils.i("ADDirector", "当日广告播放记录：" + adJson, "总播放记录：" + jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getKeyForPlanBean(@NonNull String posTag, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean) {
        return planBean.isDefaultAd() ? "defaultAd" : posTag;
    }

    public static final String TODAY_POS_JSON_KEY = "todayPos";

    /**
     * Loaded once from the store, falling back to an empty object on a parse failure; never
     * cleared by date.
     */
    private JSONObject getTotalPlayCountJSON() {
        if (totalAdCountJson == null) {
            try {
                String adJson = CacheStores.AD_CONFIG_STORE.getString(KEY_AD_TOTAL_PLAY, "{}");
                totalAdCountJson = new JSONObject(adJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (totalAdCountJson == null) {
            totalAdCountJson = new JSONObject();
        }
        return totalAdCountJson;
    }

    /**
     * Returns the last key, in iteration order, whose all-time plays are still below its target.
     * Example: targets {a:5, b:2} with plays {a:1, b:1} give b; null when every target is met or
     * none are set.
     */
    public String getPriorityAdToPlay(ADStyle style) {
        if (style != ADStyle.REWARD_VIDEO) {
            return null;
        }
        String priorAd = null;
        if (priorityJsonForALL != null) {
            JSONObject ajson = getTotalPlayCountJSON();
            Iterator<String> iterator = priorityJsonForALL.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int total = priorityJsonForALL.optInt(key, 0);
                int played = ajson.optInt(key, 0);
                if (played < total) {
                    priorAd = key;
                }
            }
        }
        return priorAd;
    }

    /**
     * In-memory only: starts at -1, so the first increaseCurrentAdCount returns 0; it is neither
     * persisted nor reset by date.
     */
    public synchronized int getCurrentAdRequestCount(ADStyle style) {
        if (style != ADStyle.REWARD_VIDEO) {
            return 0;
        }
        return videoRequestCount;
    }

    public synchronized int increaseCurrentAdCount(ADStyle style) {
        if (style != ADStyle.REWARD_VIDEO) {
            return 0;
        }
        videoRequestCount++;
        return videoRequestCount;
    }

    /**
     * 获取当前广告限制模型
     */
    public AdLimitModel getCurrentAdLimitModel() {
        //总限制
        boolean totalLimit = isAdReachedLimitForAllPlat();
        // canShow reflects only the overall daily limit; per-platform and per-position caps are
        // checked separately through isAdReachLimit and isAdReachLimitByPos.
        boolean canShow = !totalLimit;

        AdLimitModel adLimitModel = new AdLimitModel();
        adLimitModel.canShow = canShow;

        LogUtils.i("ADDirector", "广告限制：" + (limitJsonForEveryDay != null ? limitJsonForEveryDay.toString() : ""),
                "当前状态：" + getAdPLayRecordForToday().toString());

        return adLimitModel;
    }

}
