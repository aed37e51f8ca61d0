/*
 * Builds ad event reports and posts them through AdvApi.adCollect when AdvManager.isUploadADLog is
 * set. Every overload ends in the nine-argument sendAdvLog. The ADStyle variant turns the style
 * into a short type code via getLogStartType. The PlanBean variants take platform, app id, tag id,
 * position and ad info from the plan. The six-argument variant fills app id with "0", an empty
 * message and no ad info. The last method flattens the values into a string-keyed map and
 * subscribes with an observer whose callbacks are empty.
 */
package androidx.appcompat.widget.shadow.xmanager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.model.AdCollectBean;
import androidx.appcompat.widget.shadow.model.AdInfoBean;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;

import com.blankj.utilcode.util.LogUtils;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.habity.api.AdvApi;

import java.util.HashMap;
import java.util.Map;

public class AdvLogger {

    /**
     * Sentinel for no error: sendAdvLog uploads an empty errorcode instead of this number.
     */
    public static final int ERROR_OK = 10101010;//缺省错误为成功

    public static final String LOG_ADV_PLAT_ALL = "all";

    public static final String LOG_ADV_EVENT_ALL_FAIL = "fail";
    public static final String LOG_ADV_EVENT_LOAD = "trigger";
    public static final String LOG_ADV_EVENT_SHOW = "show";
    public static final String LOG_ADV_EVENT_CLICK = "click";
    public static final String LOG_ADV_EVENT_ERROR = "error";
    public static final String LOG_ADV_EVENT_TIMEOUT = "timeout";

    public static final String LOG_ADV_TYPE_KP = "kp";
    public static final String LOG_ADV_TYPE_NEW_CP = "ncp";
    public static final String LOG_ADV_TYPE_CP = "cp";
    public static final String LOG_ADV_TYPE_JLSP = "jlsp";
    public static final String LOG_ADV_TYPE_BANNER = "banner";
    public static final String LOG_ADV_TYPE_FULL_SCREEN_VIDEO = "qps";
    public static final String LOG_ADV_TYPE_MIN_BANNER = "minbanner";
    public static final String LOG_ADV_TYPE_FLOAT_ICON = "dtfb";


    /**
     * Maps each listed ADStyle to its report code, e.g. REWARD_VIDEO gives "jlsp". A constant not
     * listed leaves the empty string, and a null style throws NullPointerException at the switch.
     */
    public static String getLogStartType(ADStyle adType) {
        String type = "";
        switch (adType) {
            case SPLASH://开屏
                type = LOG_ADV_TYPE_KP;
                break;
            case NEW_INTERSTITIAL://插屏
                type = LOG_ADV_TYPE_NEW_CP;
                break;
            case INTERSTITIAL://插屏
                type = LOG_ADV_TYPE_CP;
                break;
            case REWARD_VIDEO://激励视频
                type = LOG_ADV_TYPE_JLSP;
                break;
            case BANNER:
                type = LOG_ADV_TYPE_BANNER;
                break;
            case MIN_BANNER:
                type = LOG_ADV_TYPE_MIN_BANNER;
                break;
            case FULL_SCREEN_VIDEO:
                type = LOG_ADV_TYPE_FULL_SCREEN_VIDEO;//QPS：全屏视频
                break;
            case FLOAT_ICON:
                type = LOG_ADV_TYPE_FLOAT_ICON;
                break;
        }
        return type;
    }

    public static void sendAdvLog(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean plan, ADStyle adType, String event, int adErrorCode) {
        sendAdvLog(plan, getLogStartType(adType), event, adErrorCode, "");
    }

    public static void sendAdvLog(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean plan, String adType, String event, int adErrorCode) {
        sendAdvLog(plan, adType, event, adErrorCode, "");
    }

    /**
     * A null plan sends nothing, even when logging is on. errMsg travels on as the materialid
     * value.
     */
    public static void sendAdvLog(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean plan, String adType, String event, int adErrorCode, String errMsg) {
        if (plan != null) {
            sendAdvLog(plan.getAdtype(), adType, plan.getAppid(), plan.getTagid(), event, adErrorCode, errMsg, plan.getPosition(), plan.adInfoBean);
        }
    }

    /**
     * Argument order differs from the full overload: tagId comes second and adType third here, and
     * they are swapped into place when forwarded.
     */
    public static void sendAdvLog(String adPlatText, String tagId, String adType, String event, int adErrorCode, String mPosition) {
        sendAdvLog(adPlatText, adType, "0", tagId, event, adErrorCode, "", mPosition, null);
    }

    public static void sendAdvLog(String adPlatText, String adType, String appId, String tagId, String event, int adErrorCode, String errMsg, String mPosition, AdInfoBean adInfoBean) {

        // isUploadADLog starts false, so nothing is logged or uploaded until it is set.
        if (!AdvManager.isUploadADLog) {
            return;
        }

        // event：trigger：触发产生广告，show：广告展现成功，click：点击广告，error：广告请求错误
        LogUtils.i("ADDirector", "sendAdvLog", adType, event, adErrorCode);

        Map map = new HashMap();
        map.put("advplatform", adPlatText);
        map.put("advtype", adType);
        map.put("appid", appId);
        map.put("tagid", tagId);
        map.put("type", event);
        map.put("position", mPosition);
        // Without ad info the adAppname and adTitle keys are absent from the map, not empty.
        if (adInfoBean != null) {
            map.put("adAppname", adInfoBean.appName);
            map.put("adTitle", adInfoBean.title);
        }
        // For example, ERROR_OK uploads "", while an error code of 3001 uploads the boxed integer
        // 3001.
        map.put("errorcode", adErrorCode == ERROR_OK ? "" : adErrorCode);// 没有错误码时，上传空
        map.put("materialid", errMsg);


        // The response and any ApiException are ignored, so a failed upload leaves no trace here.
        AdvApi.adCollect(map).subscribe(new ApiObserver<ApiResponse<AdCollectBean>>(null, false) {
            @Override
            protected void onError(@NonNull ApiException e) {

            }

            @Override
            protected void onResult(@NonNull ApiResponse<AdCollectBean> response) {
            }
        });
    }
}
