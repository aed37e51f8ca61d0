/*
 * Deserialised ad statistics whose maps are turned back into org.json objects through a Gson round
 * trip.
 */
package org.cocos2dx.javascript.model;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class AppStartBean implements Serializable {
    /**
     * 广告位广告展示次数
     */
    Map<String,Object> position_tagid_times;
    /**
     * 每个广告平台的展示次数
     */
    Map<String,Integer> platform;

    /**
     * Returns null if conversion fails; a null map serialises to the JSON literal null, which
     * JSONObject rejects, so the result is null then too.
     */
    public JSONObject getAdPosShowJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(GsonUtils.toJson(position_tagid_times));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same conversion, applied to the per-platform counts.
     */
    public JSONObject getAdShowJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(GsonUtils.toJson(platform));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
