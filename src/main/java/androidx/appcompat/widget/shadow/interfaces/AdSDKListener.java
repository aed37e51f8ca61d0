/*
 * Adds loader-level events to the base listener: the ad has been cached by a loader, loading was
 * abandoned for a plan, or an error occurred at a position.
 */
package androidx.appcompat.widget.shadow.interfaces;

import androidx.annotation.Keep;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;

@Keep
public interface AdSDKListener extends ADBaseListener {
    /**
     * 广告请求成功
     */
    default void onAdCached(IAdLoader iAdLoader) {

    }

    default void onAbortForCache(IAdLoader iAdLoader, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean) {

    }

    default void onErr(int code, String msg, String positionId) {

    }

}
