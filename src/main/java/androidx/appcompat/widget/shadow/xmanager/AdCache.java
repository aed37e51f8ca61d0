/*
 * Pairs a loaded ad player with the plan it was loaded for, plus a style and common config that
 * are set later. Its validity depends only on the player's own isCacheValid; timeStamp is just a
 * record.
 */
package androidx.appcompat.widget.shadow.xmanager;

import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;

public class AdCache {

    private long timeStamp;
    private IAdLoader cachedAd;
    /**
     * adStyle and commonAdConfig stay null until their setters run.
     */
    private ADStyle adStyle;
    private AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean;
    private CommonAdConfig commonAdConfig;

    public AdCache(IAdLoader adLoader, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean) {
        // Wall-clock time of creation, unlike the player's elapsedRealtime-based age; isValid does
        // not read it.
        timeStamp = System.currentTimeMillis();
        this.cachedAd = adLoader;
        this.planBean = planBean;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public IAdLoader getCachedAd() {
        return cachedAd;
    }

    public void setCachedAd(IAdLoader cachedAd) {
        this.cachedAd = cachedAd;
    }

    public ADStyle getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(ADStyle adStyle) {
        this.adStyle = adStyle;
    }


    public AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean getPlanBean() {
        return planBean;
    }

    public void setPlanBean(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean) {
        this.planBean = planBean;
    }

    /**
     * Returns the same field as getPlanBean.
     */
    public AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean getPlat() {
        return planBean;
    }

    public CommonAdConfig getCommonAdConfig() {
        return commonAdConfig;
    }

    public void setCommonAdConfig(CommonAdConfig commonAdConfig) {
        this.commonAdConfig = commonAdConfig;
    }

    public boolean isValid() {
        // A null player is invalid; otherwise the result is the player's own age test.
        return cachedAd != null && cachedAd.isCacheValid();
    }
}
