/*
 * Sits between an ad loader and the app's AdShowListener, forwarding user-facing callbacks and
 * sending show, click and error logs for one plan and ad style. onAdCached must come before the
 * reward: it stores the loader's ad info, which onUserReward later attaches to the plan for the
 * reward-video show log. For reward video, the show log is sent on reward, while the show itself
 * only counts toward the ad limit.
 */
package androidx.appcompat.widget.shadow.interfaces;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.shadow.core.AdLimitManager;
import androidx.appcompat.widget.shadow.model.AdInfoBean;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.model.BannerEntity;
import androidx.appcompat.widget.shadow.utils.ErrLogFilterUtils;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AdvLogger;

import com.blankj.utilcode.util.LogUtils;

public class AdSDKWrappedShowListener implements AdSDKListener {

    private ADStyle adStyle;
    private AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean;
    private AdShowListener adShowListener;


    /**
     * Volatile because SDK callbacks may arrive on other threads; used only to report a
     * reward-video click once.
     */
    private volatile boolean isAdClickReported = false;
    private AdInfoBean adInfoBean;

    public AdSDKWrappedShowListener(ADStyle adStyle, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean,
            AdShowListener adShowListener) {
        this.adStyle = adStyle;
        this.planBean = planBean;
        this.adShowListener = adShowListener;
    }

    @Override
    @CallSuper
    public void onUserReward() {
        if (adStyle == ADStyle.REWARD_VIDEO) {
            // The ad info is put on the shared plan just for this log call and removed right
            // after, so other logs for the plan do not carry it.
            planBean.adInfoBean = this.adInfoBean;
            AdvLogger.sendAdvLog(planBean, adStyle, "show", AdvLogger.ERROR_OK);
            planBean.adInfoBean = null;
        }
        if (adShowListener != null) adShowListener.onUserReward();
    }

    @Override
    @CallSuper
    public void onADEnd() {
        if (adShowListener != null) adShowListener.onADEnd();
    }

    @Override
    @CallSuper
    public void onADClose() {
        if (adShowListener != null) adShowListener.onADClose();
    }

    @Override
    @CallSuper
    public void onADShow() {
        if (adShowListener != null) adShowListener.onADShow();
        // Other styles log show here; reward video instead raises the position's show count, and
        // its show log waits for onUserReward.
        if (adStyle != ADStyle.REWARD_VIDEO) {
            AdvLogger.sendAdvLog(planBean, adStyle, "show", AdvLogger.ERROR_OK);
        } else {
            AdLimitManager.get().increaseAdTimes(planBean.getPosition(), planBean, adStyle);
        }
    }

    @Override
    @CallSuper
    public void showMillisUntilFinished(long time) {
        if (adShowListener != null) adShowListener.showMillisUntilFinished(time);
    }


    @Override
    public void onStart() {

    }

    @Override
    @CallSuper
    public void onADClick() {
        // For reward video, only the first click is forwarded and logged; every other style
        // forwards and logs each click.
        if (adStyle != ADStyle.REWARD_VIDEO || !isAdClickReported) {
            isAdClickReported = true;
            if (adShowListener != null) adShowListener.onADClick();
            AdvLogger.sendAdvLog(planBean, adStyle, "click", AdvLogger.ERROR_OK);
        }
    }

    @Override
    @CallSuper
    public void onADClean() {
        if (adShowListener != null) adShowListener.onADClean();
    }

    @Override
    @CallSuper
    public void getBannerEntity(BannerEntity bannerEntity) {
        if (adShowListener != null) adShowListener.getBannerEntity(bannerEntity);
    }

    @Override
    @CallSuper
    public void onAdCached(IAdLoader iAdLoader) {
        if (adShowListener != null) {
            adShowListener.onAdLoad();
        }
        // The inner listener is told first, then the loader's ad info (which may be null) is kept
        // for the reward log; iAdLoader must not be null.
        adInfoBean = iAdLoader.getAdInfoBean();
    }

    @Override
    @CallSuper
    public void onErr(int code, String msg, String positionId) {
        LogUtils.e("ADDirector", String.format("广告出错：%s,%s,%s,广告位id=%s", code, msg, positionId, planBean.getTagid()));
        // Every error is written to the local log, but only codes accepted for this position are
        // sent as error logs.
        if (ErrLogFilterUtils.isValidErrorCode(positionId, code)) {
            AdvLogger.sendAdvLog(planBean, adStyle, "error", code);
        }
    }


}
