/*
 * Abstract base for what the app receives when showing an ad: it keeps the current plan and
 * records whether the reward fired. showOnVip and showOnCloudControl are built from onUserReward
 * and onADClose, so overrides of those run too.
 */
package androidx.appcompat.widget.shadow.interfaces;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;

public abstract class AdShowListener implements ADBaseListener {
    //当前的广告项
    private AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean;
    //广告奖励是否触发了
    private boolean isRewarded = false;

    @Nullable
    public AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean getPlanBean() {
        return planBean;
    }

    public void setPlanBean(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean) {
        this.planBean = planBean;
    }

    @Override
    @CallSuper
    public void onUserReward() {
        // Subclasses that override this must call super, or isRewarded stays false.
        isRewarded = true;
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    //出现错误
    public void showOnError() {
    }

    //触发vip
    public void showOnVip() {
        // Reward first, then close, so a close handler sees isRewarded as true.
        onUserReward();
        onADClose();
    }


    public void showOnCloudControl() {
        onADClose();
    }

    public void onAdLoad() {
    }

    public void onADReachLimit(){

    }
}
