/*
 * Contract for one ad network's loader, used in order: optional prepare, loadAndCacheAd, then
 * showCachedAd, each reporting through an AdSDKListener. After a load, getAdInfoBean and
 * getLoadTimeToNow describe the cached ad, and destroy releases it.
 */
package androidx.appcompat.widget.shadow.interfaces;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.model.AdInfoBean;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

public interface IAdLoader {

    /**
     * 提前做一些准备操作
     */
    default void prepare(@NonNull Context context) {

    }

    /**
     * 加载广告
     */
    void loadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean,
                        @NonNull AdControlParams controlParams, @NonNull AdSDKListener adLoadListener);

    /**
     * 展示广告
     */
    void showCachedAd(@Nullable Activity activity, AdContainer rlAdRoot, @NonNull AdControlParams controlParams,
                      @NonNull AdSDKListener adLoadListener);

    /**
     * 判断数据缓存是否有效
     */
    default boolean isCacheValid() {
        // Loaders that do not override this report their cached ad as always valid, whatever its
        // age.
        return true;
    }

    /**
     * 获取当前广告的附加信息
     */
    @Nullable
    AdInfoBean getAdInfoBean();

    /**
     * 获取广告加载到现在的时间
     */
    long getLoadTimeToNow();

    /**
     * 销毁
     */
    void destroy();
}
