/*
 * Loads and shows an interstitial express ad through the openadsdk TTAdNative API for the
 * AbsAdPlayer base class. prepare creates the TTAdNative once, and doLoadAndCacheAd must run after
 * it. doLoadAndCacheAd requests the ad, keeps the first result in mTTAd and then calls
 * markCacheLoaded. doShowCachedAd binds the interaction, dislike and download listeners before
 * calling render, and the ad itself is displayed only from onRenderSuccess. Failures at load,
 * render or show time go to adSDKListener.onErr with the "toutiaosdk-sdk" tag.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.csj

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View

import androidx.appcompat.widget.shadow.dialog.DislikeDialog
import androidx.appcompat.widget.shadow.interfaces.AdSDKListener
import androidx.appcompat.widget.shadow.model.AdvConfigBean
import androidx.appcompat.widget.shadow.view.AdContainer
import androidx.appcompat.widget.shadow.xmanager.ADConstants
import androidx.appcompat.widget.shadow.xmanager.ADStyle
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer
import androidx.appcompat.widget.shadow.xmanager.AdControlParams

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.DislikeInfo
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

open class CsjInterstitialAd : AbsAdPlayer() {

    private val TAG: String = "CsjInterstitialAd"

    /**
     * Null until prepare runs; doLoadAndCacheAd checks this field to decide whether a request is
     * possible at all.
     */
    private var mTTAdNative: TTAdNative? = null
    /**
     * Holds the first ad of the most recent successful load and is replaced on each load; read by
     * doShowCachedAd and by onRenderSuccess.
     */
    private var mTTAd: TTNativeExpressAd? = null

    /**
     * Set true on the first onDownloadActive; nothing in this class sets it back to false.
     */
    private var mHasShowDownloadActive = false

    override fun prepare(context: Context) {
        // The guard makes repeated prepare calls reuse the existing TTAdNative instead of
        // initialising the manager again.
        if (mTTAdNative == null) {
            TTAdManagerHolder.init(context)
            val mTTAdManager = TTAdManagerHolder.get()
            mTTAdNative = mTTAdManager.createAdNative(context)
            LogUtils.d("穿山甲SDK版本号", mTTAdManager.sdkVersion)
        }
    }

    override fun doLoadAndCacheAd(
        context: Context,
        planBean: AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean,
        adControlParams: AdControlParams
    ) {
        // Without prepare there is no TTAdNative to request from, so init failure is reported and
        // loading stops.
        if (null == mTTAdNative) {
            adSDKListener?.onErr(ADConstants.ERROR_AD_LOAD_INIT_FAIL, "", "toutiaosdk-sdk")
            return
        }

        val slot: AdSlot
        // Width in dp defaults to 300 and is replaced only when the params report a valid size,
        // e.g. width 320 gives 320f; the height passed to the slot is always 0f.
        var expressViewWidth = 300f
        if (adControlParams.hasValidSize()) {
            expressViewWidth = adControlParams.width.toFloat()
        }
        slot = AdSlot.Builder()
            .setCodeId(planBean.tagid.toString())
            .setSupportDeepLink(true)
            .setAdCount(adControlParams.adCount)
            .setIsAutoPlay(true)
            .setExpressViewAcceptedSize(expressViewWidth, 0f)
            .build()

        mTTAdNative!!.loadInteractionExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                Log.d(TAG, "load error : $code, $message")
                adSDKListener?.onErr(code, message, "toutiaosdk-sdk")
            }

            // Only ads[0] is kept even when adCount asks for more; a null or empty list is
            // reported as ERROR_AD_LOAD_FAIL and markCacheLoaded is not called.
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                if (ObjectUtils.isNotEmpty(ads)) {
                    mTTAd = ads[0]
                    markCacheLoaded()
                } else {
                    adSDKListener?.onErr(ADConstants.ERROR_AD_LOAD_FAIL, "", "toutiaosdk-sdk")
                }
            }
        })
    }

    private fun bindDislike(
        activity: Activity,
        ad: TTNativeExpressAd,
        customStyle: Boolean
    ) {
        // Custom style builds a DislikeDialog from the ad's filter words and returns without
        // attaching anything when there are none.
        if (customStyle) {
            val dislikeInfo: DislikeInfo = ad.dislikeInfo
            val filterWords: List<FilterWord> = dislikeInfo.filterWords
            if (filterWords == null || filterWords.isEmpty()) {
                return
            }
            val dislikeDialog = DislikeDialog(activity, filterWords)
            dislikeDialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
                override fun onItemClick(filterWord: FilterWord) {
                    Log.d(TAG, "点击 " + filterWord.name)
                }
            })
            ad.setDislikeDialog(dislikeDialog)
            return
        }
        // Default path registers the SDK dislike callback; picking a reason is forwarded as
        // onADClose, while cancel is only logged.
        if (null != activity) {
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {

                }

                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    Log.d(
                        TAG, "\t\t\t\t\t\t\t感谢您的反馈!\t\t\t\t\t\t\n" +
                                "我们将为您带来更优质的广告体验"
                    )
                    adSDKListener?.onADClose()
                }

                override fun onCancel() {
                    Log.d(TAG, "点击取消")
                }
            })
        }
    }

    /**
     * Maps the express ad's callbacks onto AdSDKListener: click, show, dismiss as close, render
     * failure as onErr with the SDK's code and message.
     */
    private fun bindAdListener(
        activity: Activity,
        ad: TTNativeExpressAd,
        callback: AdSDKListener?
    ) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                callback?.onADClick()
            }

            override fun onAdShow(view: View, type: Int) {
                callback?.onADShow()
            }

            override fun onAdDismiss() {
                callback?.onADClose()
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                Log.e("ExpressView", "render fail:" + getCachedTime())
                callback?.onErr(code, msg, getPlatTag())
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                Log.d(TAG, "onRenderSuccess渲染成功")
                // Rendering succeeded, so the ad is shown over whatever activity is on top now,
                // which may differ from the activity passed in.
                mTTAd!!.showInteractionExpressAd(ActivityUtils.getTopActivity())
            }
        })
        bindDislike(activity, ad, false)
        // The download listener is attached only when interactionType equals 4; every other ad
        // returns here.
        if (ad.interactionType != 4) {
            return
        }

        //可选，下载监听设置
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {}
            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                }
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String?,
                appName: String?
            ) {
            }

            override fun onInstalled(fileName: String?, appName: String?) {}
            override fun onDownloadFinished(
                totalBytes: Long,
                fileName: String?,
                appName: String?
            ) {
            }
        })
    }

    override fun doShowCachedAd(activity: Activity?, container: AdContainer?, adControlParams: AdControlParams) {
        // Showing before a successful load reports ERROR_AD_LOAD_NO_AD_WHEN_SHOW instead of
        // rendering.
        if (null == mTTAd) {
            adSDKListener?.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", getPlatTag())
            return
        }
        // Listeners are bound before render because the actual show happens inside
        // onRenderSuccess; rendering first could miss that callback.
        showIfUIValid(activity, container, object : Runnable {
            override fun run() {
                // Falls back to the top activity when no activity is given; the listener argument
                // is asserted non-null.
                bindAdListener(activity ?: ActivityUtils.getTopActivity(), mTTAd!!, adSDKListener!!)
                mTTAd!!.render()
            }
        })
    }

    override fun getAdStyle(): ADStyle {
        return ADStyle.INTERSTITIAL
    }

    override fun getPlatTag(): String {
        return "toutiaosdk-sdk"
    }
}
