/*
 * Reports ad lifecycle events to the Tracking SDK: click, successful show and show failure each
 * send a short platform code together with the position id from the ad attribute bean. The
 * platform code comes from the plan bean returned by the inherited getPlanBean(), mapped by
 * getTrackingAdPlatform. The static methods start the SDK, stop it and record a login, and do not
 * depend on any instance.
 */
package org.cocos2dx.javascript.stats;

import android.app.Application;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.shadow.interfaces.AdShowListener;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanrorex.popstar.R;
import com.reyun.tracking.sdk.Tracking;

import org.cocos2dx.javascript.bridge.bean.AdAttributeBean;

public class AdRecordLog extends AdShowListener {
    private static String TAG = "AdRecordLog";
    /**
     * May be null; every callback then skips the Tracking call, and showOnError still runs the
     * superclass logic.
     */
    private final AdAttributeBean adAttributeBean;
    private ADStyle adStyle;

    public AdRecordLog(AdAttributeBean adAttributeBean, ADStyle adStyle) {
        this.adAttributeBean = adAttributeBean;
        this.adStyle = adStyle;
    }

    public static void init(Application mApplication, String channelId) {
        if (ObjectUtils.equals(channelId, "moren")) {
            channelId = "_default_";
        }
        Tracking.initWithKeyAndChannelId(mApplication, StringUtils.getString(R.string.tracking_io_appkey), channelId);//appkey 与渠道名称, "moren" 渠道改用 _default_
    }

    public static void exitSdk() {
        Tracking.exitSdk();
    }

    public static void setLoginId(String id) {
        Tracking.setLoginSuccessBusiness(id);//登录时
    }

    @Override
    @CallSuper
    public void onADClick() {
        if (adAttributeBean != null) {
            Tracking.setAdClick(getTrackingAdPlatform(getPlanBean()), adAttributeBean.posId);//广告点击
        }
    }

    @Override
    @CallSuper
    public void onADShow() {
        if (adAttributeBean != null) {
            Tracking.setAdShow(getTrackingAdPlatform(getPlanBean()), adAttributeBean.posId, "1");//广告成功展示, "1" 成功
        }
    }

    @Override
    @CallSuper
    public void showOnError() {
        // The superclass handling runs before the failure is reported, and runs even when no
        // attribute bean was given.
        super.showOnError();
        if (adAttributeBean != null) {
            // Failure uses the same platform and position as a show, with "2" in place of "1".
            Tracking.setAdShow(getTrackingAdPlatform(getPlanBean()), adAttributeBean.posId, "2");//广告失败
        }
    }

    /**
     * Maps the plan's ad type to the short platform code sent to Tracking. For example,
     * "gdtsdk-sdk" becomes "ylh". A null plan, or an empty ad type, gives "all".
     * Types not listed here are passed through unchanged.
     */
    private String getTrackingAdPlatform(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean) {
        if (null == planBean) {
            return "all";
        }
        String adtype = planBean.getAdtype();
        if (ObjectUtils.isEmpty(adtype)) {
            return "all";
        }
        // The null and empty checks above are needed here, because a switch on a null String
        // throws NullPointerException.
        switch (adtype) {
            case "toutiaosdk-sdk":// 穿山甲
                adtype = "csj";
                break;
            case "gdtsdk-sdk"://广点通
                adtype = "ylh";
                break;
            case "kssdk-sdk"://快手
                adtype = "ks";
                break;
        }
        return adtype;
    }
}
