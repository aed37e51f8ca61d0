/* Stand-in for the TopOn (AnyThink) ad SDK, com.anythink: see com.adstandin.AdStandIn. */
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerClicked(ATAdInfo info);

    void onBannerFailed(AdError error);

    void onBannerShow(ATAdInfo info);

    void onBannerClose(ATAdInfo info);

    void onBannerAutoRefreshFail(AdError error);

    void onBannerAutoRefreshed(ATAdInfo info);
}
