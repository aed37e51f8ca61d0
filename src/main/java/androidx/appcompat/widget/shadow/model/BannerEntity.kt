/*
 * Serializable holder for one banner ad's display data: app name and logo in the nested AppEntity,
 * image URL, text, title, landing URL, and the plan it came from, with a fixed platform tag.
 */
package androidx.appcompat.widget.shadow.model

import java.io.Serializable

class BannerEntity : Serializable {

    var appEntity: AppEntity? = null

    var bannerContent: String? = null

    var bannerImageUrl: String? = null

    var bannerTitle: String? = null

    var planBean: AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean? = null

    var webUrl: String? = null

    var type = "toutiaosdk-sdk"

    var isAppAd: Boolean? = false

    class AppEntity : Serializable {

        var appLogoUrl: String? = null

        var appName: String? = null
    }

}
