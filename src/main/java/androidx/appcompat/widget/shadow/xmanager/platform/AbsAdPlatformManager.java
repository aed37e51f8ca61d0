/*
 * Runs the common fetch-and-show flow for one ad platform, with each subclass supplying a loader
 * per ad style through getAdLoader. loadAd only prepares a loader and fetches and caches the ad.
 * showAd fetches the same way but wraps the caller's listener in a dynamic proxy, so the ad is
 * shown once the loader reports onAdCached. showCachedAd shows an ad already held in an AdCache
 * without fetching again. An unsupported style or an unusable cache is reported through the
 * listener's onErr.
 */
package androidx.appcompat.widget.shadow.xmanager.platform;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.interfaces.AdSDKListener;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AdCache;
import androidx.appcompat.widget.shadow.xmanager.AdDirector;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.AppContextHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Subclasses provide init and the style-to-loader mapping; the three show and load paths here call
 * prepare before loadAndCacheAd, or skip loading entirely when a cache is used.
 */
public abstract class AbsAdPlatformManager {
    public abstract void init();

    /**
     * Returning null marks the style as unsupported, and both loadAd and showAd turn that into
     * ERROR_AD_NOT_SUPPORTED instead of throwing.
     */
    @Nullable
    protected abstract IAdLoader getAdLoader(ADStyle style);

    /**
     * 仅拉取广告并缓存广告素材
     */
    public void loadAd(@NonNull final ADStyle type, final AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean, final AdDirector adDirector, @NonNull final AdSDKListener adSDKListener) {
        IAdLoader adLoader = getAdLoader(type);
        if (adLoader != null) {
            // Uses the ad container's context when a container is attached, so the loader works
            // with the hosting screen's context; without a container it falls back to the context
            // from AppContextHolder.
            Context activityContext = adDirector.getAdContainer() != null ? adDirector.getAdContainer().getContext() : AppContextHolder.getContext();
            adLoader.prepare(activityContext);
            adLoader.loadAndCacheAd(activityContext, planBean, adDirector.adControlParams, adSDKListener);
        } else {
            // planBean must be non-null here, since its ad type is read for the error's third
            // argument.
            adSDKListener.onErr(ADConstants.ERROR_AD_NOT_SUPPORTED, "", planBean.getAdtype());
        }
    }

    /**
     * 展示广告：拉取并缓存广告，缓存完成后再展示
     */
    @CallSuper
    public void showAd(@NonNull final ADStyle type, final AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean, final AdDirector adDirector, final AdSDKListener adSDKListener) {
        IAdLoader adLoader = getAdLoader(type);
        if (adLoader != null) {
            Context activityContext = adDirector.getAdContainer() != null ? adDirector.getAdContainer().getContext() : AppContextHolder.getContext();
            adLoader.prepare(activityContext);
            // The proxy first forwards every listener call unchanged to the caller's listener,
            // then adds the show step only after onAdCached.
            AdSDKListener proxyInterface = (AdSDKListener) Proxy.newProxyInstance(AdSDKListener.class.getClassLoader(), new Class[]{AdSDKListener.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                    // The real listener's return value is passed back so proxied methods that
                    // return something behave as before.
                    Object result = method.invoke(adSDKListener, args);
                    // Matched by method name only. For REWARD_VIDEO a load that took 10,000 ms or
                    // more is dropped through onAbortForCache: a 12 s load is aborted, a 9 s load
                    // is shown. Other styles are always shown.
                    if (ObjectUtils.equals(method.getName(), "onAdCached")) {
                        //广告已缓存
                        if (type == ADStyle.REWARD_VIDEO && adLoader.getLoadTimeToNow() >= 10 * 1000) {
                            //拉取广告已超过10秒，放弃展示
                            adSDKListener.onAbortForCache(adLoader, planBean);
                        } else {
                            //在主线程展示缓存的广告
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Showing gets the caller's original listener, not the proxy,
                                    // so callbacks during display never re-enter this handler.
                                    adLoader.showCachedAd(adDirector.getActivity(), adDirector.getAdContainer(), adDirector.adControlParams, adSDKListener);
                                }
                            });
                        }
                    }
                    return result;
                }
            });
            // Handing the proxy to the loader is what makes the onAdCached callback trigger the
            // show.
            adLoader.loadAndCacheAd(activityContext, planBean, adDirector.adControlParams, proxyInterface);
        } else {
            adSDKListener.onErr(ADConstants.ERROR_AD_NOT_SUPPORTED, "", planBean.getAdtype());
        }
    }

    /**
     * Overrides must call super. A null or invalid cache ends with ERROR_CACHE_INVALID; a valid
     * one is shown directly by its cached loader, with no prepare or fetch.
     */
    @CallSuper
    public void showCachedAd(@NonNull final ADStyle type, final AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean, final AdDirector adDirector, AdCache adCache, AdSDKListener adSDKListener) {
        if (adCache == null || !adCache.isValid()) {
            adSDKListener.onErr(ADConstants.ERROR_CACHE_INVALID, "", planBean.getAdtype());
            return;
        }
        adCache.getCachedAd().showCachedAd(adDirector.getActivity(), adDirector.getAdContainer(), adDirector.adControlParams, adSDKListener);
    }
}
