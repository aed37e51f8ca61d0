/*
 * Wraps the GDT unified banner view as a cacheable player of the MIN_BANNER style and forwards its
 * SDK events to adSDKListener. Loading builds the view against an activity and starts a request;
 * onADReceive marks the cache loaded, and onNoAD reports an error. Showing clears the container
 * and waits for its next pre-draw pass, so the container has a measured width before the banner is
 * added at a size derived from it. The bv field links the two phases, so doShowCachedAd relies on
 * an earlier doLoadAndCacheAd.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.ylhad;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.model.BannerEntity;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

import com.blankj.utilcode.util.LogUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class YlhBanner2Ad extends AbsAdPlayer implements UnifiedBannerADListener {
    /**
     * Created in doLoadAndCacheAd and attached in doShowCachedAd; each load replaces it with a new
     * view.
     */
    private UnifiedBannerView bv;
    private static final String TAG = "ADDirector";

    @Override
    public void prepare(@NonNull Context context) {

    }

    /**
     * Height is width / 6.4, rounded: a 1080px-wide container gives round(168.75) = 169px, and a
     * container of width 0 gives a 0x0 banner.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(AdContainer adContainer) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adContainer.getWidth(),
                Math.round(adContainer.getWidth() / 6.4f));
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    protected void doLoadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean plan, @NonNull AdControlParams params) {
        // The banner view is built on an Activity; without one the load ends through onErr with
        // ERROR_AD_LOAD_NEED_ACTIVITY and bv is left unchanged.
        Activity activity = getActivityForContext(context, true);
        if (activity == null) {
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NEED_ACTIVITY, "", "gdtsdk-sdk");
            return;
        }
        bv = new UnifiedBannerView(activity, plan.getTagid(), this);
        // The refresh interval from params goes to the SDK unchanged.
        bv.setRefresh(params.refreshIntervalSeconds);
        bv.loadAD();
    }

    @Override
    public void doShowCachedAd(@Nullable Activity activity, @Nullable final AdContainer adContainer, @NonNull AdControlParams params) {
        showIfUIValid(activity, adContainer, new Runnable() {
            @Override
            public void run() {
                BannerEntity entity = new BannerEntity();
                // An empty BannerEntity goes to the listener before the container is cleared and
                // the view is attached.
                adSDKListener.getBannerEntity(entity);
                adContainer.removeAllViews();
                // Attaching inside onPreDraw defers the add until layout has sized the container;
                // before that, getWidth can still be 0.
                adContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so it runs once; returning false
                        // cancels this draw pass, and the frame is drawn again with the banner in
                        // place.
                        adContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        adContainer.addView(bv, getUnifiedBannerLayoutParams(adContainer));
                        return false;
                    }
                });
            }
        });
    }

    @Override
    public ADStyle getAdStyle() {
        return ADStyle.MIN_BANNER;
    }

    @Override
    protected String getPlatTag() {
        return "gdtsdk-sdk";
    }

    @Override
    public void onADClicked() {
        adSDKListener.onADClick();
    }

    @Override
    public void onADCloseOverlay() {
        LogUtils.d(TAG, "gdt banner onADCloseOverlay");
    }

    @Override
    public void onADClosed() {
        // A close sends both onADClose and onADClean, in that order.
        adSDKListener.onADClose();
        adSDKListener.onADClean();
    }

    @Override
    public void onADExposure() {
        adSDKListener.onADShow();
    }

    @Override
    public void onADLeftApplication() {
        LogUtils.d(TAG, "gdt banner onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        LogUtils.d(TAG, "gdt banner onADOpenOverlay");
    }

    @Override
    public void onADReceive() {
        // Tells the base class the load succeeded, which makes the cached banner showable.
        markCacheLoaded();
    }

    @Override
    public void onNoAD(AdError adError) {
        // A null error is still reported, as ERROR_AD_LOAD_NO_AD_WHEN_SHOW with an empty message.
        if (adError != null) {
            adSDKListener.onErr(adError.getErrorCode(), adError.getErrorMsg(), "gdtsdk-sdk");
        } else {
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", "gdtsdk-sdk");
        }
    }

}
