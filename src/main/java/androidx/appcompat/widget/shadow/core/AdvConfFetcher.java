/*
 * Applies a fetched ad configuration: fetch hands the polling interval to the injected
 * IRePollScheduler and, when the configuration lists ad positions, passes them to AdvManager.init.
 * Any Exception while reading the bean is printed and swallowed, so polling may already be
 * rescheduled when the positions fail. parseAndSave copies single JSON values into
 * CacheStores.AD_INFO_STORE and records absent required keys in a comma-joined builder that each
 * fetch clears first.
 */
package androidx.appcompat.widget.shadow.core;

import android.text.TextUtils;

import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.polling.IRePollScheduler;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;

import com.lanrorex.basebiz.data.cache.CacheStores;

import java.util.List;

import org.json.JSONObject;

/**
 * 广告数据配置拉取
 */
public class AdvConfFetcher {
    private static final String KEY_SMALL_VIDEO_AD_CUT = "small_video_ad_cut";

    private static final String KEY_ADV_NNEWS_HOT = "adv_news_hot";
    private static final String KEY_XXL = "list";
    private static final String KEY_VXXL = "videoplay";

    private static final String KEY_CLOSE_SPLASH = "adv_open_close";
    private static final String KEY_FILTER_PKG = "adv_packname";
    private static final String KEY_FILTER_WORDS = "adv_keywords";
    private static final String KEY_XIAOMI_SPLASH = "adv_xiaomi_screen";
    private static final String KEY_ADVS = "advs";
    private static final String KEY_ONOFF = "onoff";
    private static final String KEY_POS = "pos";
    private static final String KEY_SMALL_VIDEO_PLAY_BTN = "small_video_image_adv";
    private static final String KEY_ADV_POSITION = "adv_position";
    private static final String KEY_INTERVAL = "adv_polling_interval";

    private static final String EXCEPTION_KEYS_SPLITOR = ",";

    private static final String TAG = "AdvConfFetcher";

    /**
     * Example: required keys pos and onoff both absent give "pos,onoff,", with a trailing
     * separator.
     */
    private StringBuilder mExceptionKeysBuilder = new StringBuilder();
    private String mExcepKeys;

    private IRePollScheduler mRePollScheduler;

    public AdvConfFetcher(IRePollScheduler rePollScheduler) {
        mRePollScheduler = rePollScheduler;
    }

    public void fetch(AdvConfigBean configBean) {
        mExceptionKeysBuilder.setLength(0);
        if (configBean != null) {
            try {
                AdvConfigBean.CacheDataBean cacheDataBean = configBean.getCacheData();
                //时间间隔设置
                long interval = cacheDataBean.getAdv_polling_interval();
                // Runs before the positions are read, so a failure there does not stop the re-poll
                // from being scheduled.
                mRePollScheduler.processToRePoll(interval);

                List<AdvConfigBean.CacheDataBean.AdvPositionBean> posBeans = cacheDataBean.getAdv_position();
                // AdvManager.init is skipped for a null or empty list, so such a configuration
                // never reaches it.
                if (posBeans != null && posBeans.size() > 0) {
                    AdvManager.init(posBeans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    ///////helper///////////////////////////////////////////////////////////////

    private void addExcetionKeys(String key) {
        mExceptionKeysBuilder.append(key).append(EXCEPTION_KEYS_SPLITOR);
    }

    private boolean containsKey(JSONObject jsonObject, String subKey) {
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.has(subKey);
    }

    public String getExceptionKeys() {
        return mExcepKeys;
    }

    /**
     * String values are stored only when non-empty unless canBeEmpty is set, boolean values
     * whenever present, and any other classType is ignored; an absent key is reported only when
     * required.
     */
    private void parseAndSave(JSONObject json, String key, String rsKey, Class classType, boolean required, boolean canBeEmpty) {
        if (json == null) {
            return;
        }
        try {
            if (containsKey(json, key)) {
                if (classType == String.class) {
                    String value = json.optString(key);
                    // With canBeEmpty false, an empty value keeps whatever was stored under rsKey
                    // before.
                    if (canBeEmpty || !TextUtils.isEmpty(value)) {
                        CacheStores.AD_INFO_STORE.put(rsKey, value);
                    }
                } else if (classType == boolean.class) {
                    boolean value = json.optBoolean(key);
                    CacheStores.AD_INFO_STORE.put(rsKey, value);
                }
            } else if (required) {
                addExcetionKeys(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
