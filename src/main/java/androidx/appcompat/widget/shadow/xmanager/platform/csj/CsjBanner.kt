/*
 * Runs a TTAdNative express banner through the AbsAdPlayer flow. prepare creates the loader once;
 * doLoadAndCacheAd requests banners and keeps the first one in mTTAd; doShowCachedAd then builds a
 * BannerEntity, binds listeners and renders. The rendered view goes into the AdContainer. The
 * order matters: load dereferences mTTAdNative with !!, so prepare must run first, and show
 * reports an error unless a load has stored an ad. Every failure goes to adSDKListener.onErr with
 * the platform tag. The reflection Field handles are looked up on first use and kept per instance,
 * and a lookup that returned null is retried on the next show.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.csj

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View

import androidx.appcompat.widget.shadow.dialog.DislikeDialog
import androidx.appcompat.widget.shadow.model.AdvConfigBean
import androidx.appcompat.widget.shadow.model.BannerEntity
import androidx.appcompat.widget.shadow.view.AdContainer
import androidx.appcompat.widget.shadow.xmanager.ADConstants
import androidx.appcompat.widget.shadow.xmanager.ADStyle
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer
import androidx.appcompat.widget.shadow.xmanager.AdControlParams

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

import java.lang.reflect.Field

class CsjBanner : AbsAdPlayer() {

    /**
     * Stays null until prepare runs; doLoadAndCacheAd uses it with !!, so calling load before
     * prepare throws.
     */
    private var mTTAdNative: TTAdNative? = null
    /**
     * Set on the first onDownloadActive and only read there; nothing shown here resets it.
     */
    private var mHasShowDownloadActive = false
    /**
     * Each successful load overwrites this with the newest ad; show reads it.
     */
    private var mTTAd: TTNativeExpressAd? = null
    private val TAG = "CjsBannerView"
    // 反射读取的SDK内部字段，查找后缓存
    private var field_tt_c: Field? = null
    private var field_tt_ad: Field? = null
    private var field_tt_ad_f: Field? = null
    private var field_tt_c_c: Field? = null
    private var field_tt_c_c_a: Field? = null
    private var field_tt_c_h: Field? = null
    private var field_tt_a: Field? = null
    private var field_tt_c_l: Field? = null
    private var field_tt_title: Field? = null

    override fun getAdStyle(): ADStyle {
        return ADStyle.BANNER
    }

    override fun getPlatTag(): String {
        return "toutiaosdk-sdk"
    }

    /**
     * The null check makes repeated calls create the loader only once.
     */
    override fun prepare(context: Context) {
        if (mTTAdNative == null) {
            TTAdManagerHolder.init(context)
            val mTTAdManager = TTAdManagerHolder.get()
            //step2:创建TTAdNative对象,用于调用广告请求接口
            mTTAdNative = mTTAdManager!!.createAdNative(context)
            LogUtils.d("穿山甲SDK版本号", mTTAdManager!!.sdkVersion)
        }
    }

    /**
     * Width and height are passed as dp floats. For example, widthDp 320 and heightDp 50 request a
     * 320×50 express view.
     */
    override fun doLoadAndCacheAd(context: Context, planBean: AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean, adControlParams: AdControlParams) {
        val adSlot = AdSlot.Builder()
                .setCodeId(planBean.tagid)
                .setSupportDeepLink(true)
                .setAdCount(adControlParams.adCount)
                .setIsAutoPlay(true)
                .setExpressViewAcceptedSize(adControlParams.widthDp.toFloat(), adControlParams.heightDp.toFloat())
                .build()
        // The callbacks are asynchronous, so the result comes back only through mTTAd plus
        // markCacheLoaded, or through onErr.
        mTTAdNative!!.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                Log.d(TAG, "load error : $code, $message")
                if (null != adSDKListener) {
                    adSDKListener?.onErr(code, message, "toutiaosdk-sdk")
                }
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty list counts as a load failure, so markCacheLoaded is never reached.
                if (ads.isEmpty()) {
                    if (null != adSDKListener) {
                        adSDKListener?.onErr(ADConstants.ERROR_AD_LOAD_FAIL, "", "toutiaosdk-sdk")
                    }
                    return
                }
                // Only the first ad is kept, even when adCount is above one. The slide interval is
                // in milliseconds: refreshIntervalSeconds 30 gives 30000.
                mTTAd = ads[0]
                //设置广告轮播时间
                mTTAd?.setSlideIntervalTime(adControlParams.refreshIntervalSeconds * 1000)
                // Called after mTTAd is assigned, so a show that follows finds the ad.
                markCacheLoaded()
            }
        })
    }

    /**
     * The ad is not cleared after showing, so a second call renders the same cached ad again.
     */
    override fun doShowCachedAd(activity: Activity?, adContainer: AdContainer?, adControlParams: AdControlParams) {
        if (mTTAd == null) {
            if (null != adSDKListener) {
                adSDKListener?.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", "toutiaosdk-sdk")
            }
            return
        }
        // The entity is sent to the listener before the listeners are bound and before render, so
        // getBannerEntity arrives ahead of any render callback.
        showIfUIValid(activity, adContainer, Runnable {
            var topicAndLandingPageUrl = extractTopicAndLandingPageUrl(mTTAd)
            adSDKListener?.getBannerEntity(topicAndLandingPageUrl)
            // step6.1:设置TTAdDislike回调
            bindAdListener(mTTAd!!, adContainer)
            // Render comes last because the interaction listener must already be attached to
            // receive onRenderSuccess or onRenderFail.
            mTTAd!!.render()
        })

    }

    /**
     * Binds the interaction listener, then dislike handling, then a download listener only for
     * interaction type 4. A null ad skips the interaction listener; bindDislike does nothing with
     * it, and the type check then returns.
     */
    private fun bindAdListener(ttNativeExpressAd: TTNativeExpressAd?, adContainer: AdContainer?) {
        if (null != ttNativeExpressAd) {
            ttNativeExpressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View, type: Int) {
                    if (null != adSDKListener) {
                        adSDKListener?.onADClick()
                    }
                }

                override fun onAdShow(view: View, type: Int) {
                    if (null != adSDKListener) {
                        adSDKListener?.onADShow()
                    }
                }

                override fun onRenderFail(view: View, msg: String, code: Int) {
                    Log.e("ExpressView", "render fail:" + "$cachedTime")
                    if (null != adSDKListener) {
                        adSDKListener?.onErr(code, msg, "toutiaosdk-sdk")
                    }
                }

                // On success the container's old views are removed before the new one is added, so
                // only one banner is shown. With no container, ERROR_UI_FINISHED is reported and
                // the rendered view is dropped.
                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    Log.e("ExpressView", "render suc:" + "$cachedTime")
                    if (adContainer != null) {
                        adContainer.removeAllViews()
                        adContainer.addView(view)
                    } else {
                        if (null != adSDKListener) {
                            adSDKListener?.onErr(ADConstants.ERROR_UI_FINISHED, "", "toutiaosdk-sdk")
                        }
                    }
                }
            })
        }
        //dislike设置
        bindDislike(ttNativeExpressAd, adContainer, false)
        // 仅下载类广告(交互类型4)设置下载监听
        if (ttNativeExpressAd?.interactionType != 4) {
            return
        }
        ttNativeExpressAd?.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {}

            // The download values are ignored; only the flag changes.
            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                }
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String) {}
            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String) {}
            override fun onInstalled(fileName: String?, appName: String) {}
            override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String) {}
        })
    }

    /**
     * The only call in this file passes false, so the default-template branch is the one taken
     * here.
     */
    private fun bindDislike(ttHsExpressAd: TTNativeExpressAd?, adContainer: AdContainer?, customStyle: Boolean) {
        if (customStyle) {
            //使用自定义样式
            val words = ttHsExpressAd?.dislikeInfo?.filterWords
            // With no filter words, no custom dialog is set at all.
            if (words == null || words.isEmpty()) {
                return
            }
            val dislikeDialog = DislikeDialog(
                    adContainer?.context ?: ttHsExpressAd!!.expressAdView.context, words)
            // A selection removes the banner and reports close only when a container exists.
            dislikeDialog.setOnDislikeItemClick { _ ->
                if (adContainer != null) {
                    adContainer.removeAllViews()
                    adSDKListener?.onADClose()
                }
            }
            ttHsExpressAd!!.setDislikeDialog(dislikeDialog)
        } else {
            //使用默认模板中默认dislike弹出样式
            ttHsExpressAd?.setDislikeCallback(ActivityUtils.getTopActivity(), object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {}
                // Any selection clears the container and reports close, whatever the position,
                // value or enforce flag.
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    adContainer?.removeAllViews()
                    adSDKListener?.onADClose()
                }

                override fun onCancel() {}
            })
        }
    }


    /**
     * 通过反射读取SDK内部字段，获取应用名、logo、图片、内容和标题
     */
    private fun extractTopicAndLandingPageUrl(mTTAd: TTNativeExpressAd?): BannerEntity {
        // Any exception in the chain is swallowed, so the entity is returned with only the fields
        // set before the failure. For example, if the "ad" field is missing, appEntity and every
        // other field stay null.
        val bannerEntity = BannerEntity()
        try {
            if (field_tt_c == null) {
                field_tt_c = findField(mTTAd!!, "c")
            }
            field_tt_c?.let { field_tt_c ->
                field_tt_c.isAccessible = true
                field_tt_c.get(mTTAd)?.let { dataObj ->
                    if (field_tt_ad == null) {
                        field_tt_ad = findField(dataObj, "ad")
                        field_tt_ad?.isAccessible = true
                    }
                    // The cast to Any throws on null. The catch then ends the extraction with the
                    // entity still empty.
                    val objAd = field_tt_ad?.get(dataObj) as Any
                    if (field_tt_ad_f == null) {
                        field_tt_ad_f = findField(objAd, "f")
                        field_tt_ad_f?.isAccessible = true
                    }
                    var appEntity = BannerEntity.AppEntity()
                    // If this value is not a String, the cast throws before appEntity is attached,
                    // so the entity carries no app data.
                    appEntity.appName = field_tt_ad_f?.get(objAd) as String
                    if (field_tt_c_c == null) {
                        field_tt_c_c = findField(dataObj, "c")
                        field_tt_c_c?.isAccessible = true
                    }
                    val objC = field_tt_c_c?.get(dataObj) as Any
                    // objC.a logo
                    if (field_tt_c_c_a == null) {
                        field_tt_c_c_a = findField(objC, "a")
                        field_tt_c_c_a?.isAccessible = true
                    }
                    appEntity.appLogoUrl = field_tt_c_c_a?.get(objC) as String
                    // Attached only after both name and logo were read.
                    bannerEntity.appEntity = appEntity
                    if (field_tt_c_h == null) {
                        field_tt_c_h = findField(dataObj, "h")
                        field_tt_c_h?.isAccessible = true
                    }
                    // Takes the first list element. An empty list throws, which leaves the image
                    // URL, content and title null.
                    val listObj = field_tt_c_h?.get(dataObj) as List<*>
                    val objStr = listObj[0]
                    // 第一张图片的url
                    if (field_tt_a == null) {
                        field_tt_a = findField(objStr!!, "a")
                        field_tt_a?.isAccessible = true
                    }
                    bannerEntity.bannerImageUrl = field_tt_a?.get(objStr) as String
                    // Unlike the earlier fields, this one and the title field are not made
                    // accessible when looked up. Each call does that at its point of use.
                    if (field_tt_c_l == null) {
                        field_tt_c_l = findField(dataObj, "l")
                    }
                    // When the field is not found, the entity is returned early with content and
                    // title still null.
                    val contentField = field_tt_c_l ?: return bannerEntity
                    contentField.isAccessible = true
                    // Kotlin's toString on a null value yields the text "null", so a null field
                    // becomes the string "null" rather than a null property.
                    bannerEntity.bannerContent = contentField.get(dataObj).toString()
                    if (field_tt_title == null) {
                        field_tt_title = findField(dataObj, "n")
                    }
                    val titleField = field_tt_title ?: return bannerEntity
                    titleField.isAccessible = true
                    bannerEntity.bannerTitle = titleField.get(dataObj).toString()
                }
            }
        } catch (e: Exception) {
        }
        return bannerEntity
    }

    /**
     * Walks from the runtime class up the superclass chain and returns the first declared field
     * with that name. A subclass field therefore hides a superclass field of the same name.
     * Returns null when none matches or any other exception occurs.
     */
    fun findField(objectInstance: Any, fieldName: String): Field? {
        try {
            var klass: Class<*> = objectInstance.javaClass;
            // The loop stops before Object, so fields declared on Object are never searched.
            while (klass != Any::class.java) {
                try {
                    return klass.getDeclaredField(fieldName)
                } catch (e: NoSuchFieldException) {
                    // in case of subclasses
                    klass = klass.superclass
                }
            }
        } catch (e: Exception) {
        }
        return null;
    }
}
