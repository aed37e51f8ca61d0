/*
 * Builds an AdInfoBean from a CSJ reward video ad. The ad type comes from the SDK's
 * interaction-type and reward-type codes, and the title, app name and package are read by
 * reflection from the ad's internal fields. Any exception is printed and swallowed, so callers
 * always get a bean, filled in only partly at worst.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.csj;

import androidx.appcompat.widget.shadow.model.AdInfoBean;

import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.json.JSONObject;

public class CsjTools {
    public static AdInfoBean extractAdInfo(TTRewardVideoAd ad) {
        AdInfoBean adInfoBean = new AdInfoBean();
        if (ad != null) {
            try {
                int interactionType = ad.getInteractionType();
                // Interaction type 4 maps to TYPE_APP_DOWNLOAD and 2 maps to TYPE_APP_WEB; any
                // other value leaves adType at its default.
                if (interactionType == 4) {
                    adInfoBean.adType = AdInfoBean.TYPE_APP_DOWNLOAD;  //下载类广告
                } else if (interactionType == 2) {
                    adInfoBean.adType = AdInfoBean.TYPE_APP_WEB;
                }

                int rewardAdType = ad.getRewardVideoAdType();
                // This check runs after the interaction type, so a reward type of 2 overwrites
                // either value with TYPE_APP_PLAY.
                if (rewardAdType == 2) {
                    adInfoBean.adType = AdInfoBean.TYPE_APP_PLAY;
                }



                // 通过反射获取广告标题、应用名称、包名
                Object miscAdBean = ReflectUtils.reflect(ad).field("b").get();
                Object materialBean = ReflectUtils.reflect(miscAdBean).field("m").get();
                adInfoBean.title = materialBean.toString();


                Object appInfoStr = ReflectUtils.reflect(miscAdBean).field("ak").get();
                if (ObjectUtils.isNotEmpty(appInfoStr)) {
                    // optString with a "" default leaves absent keys as empty strings, not null.
                    JSONObject appInfo = new JSONObject(appInfoStr.toString());
                    adInfoBean.appName = appInfo.optString("app_name", "");
                    adInfoBean.appPackageName = appInfo.optString("package_name", "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adInfoBean;
    }
}
