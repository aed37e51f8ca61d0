/*
 * Loads and shows a rewarded video ad through the openadsdk TTRewardVideoAd API for the
 * AbsAdPlayer base class. prepare creates the TTAdNative once. doLoadAndCacheAd then builds an
 * AdSlot from AdControlParams (size in dp, user id, media extra, orientation). onRewardVideoAdLoad
 * stores the ad and its extracted AdInfoBean, but readiness is signalled through markCacheLoaded
 * only from the later onRewardVideoCached(ad) callback. doShowCachedAd attaches interaction and
 * download listeners, shows the ad on the top activity and forwards SDK events to adSDKListener,
 * granting the reward only after successful verification.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.csj

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.appcompat.widget.shadow.model.AdInfoBean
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
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class CsjRewardedVideoAd : AbsAdPlayer() {

    private val TAG: String = "RewardedVideoAdView"

    /**
     * False when the ad object arrives and true once its video is cached, so it tracks the gap
     * between the two load callbacks.
     */
    private var mIsLoaded = false

    private var mTTAdNative: TTAdNative? = null
    /**
     * Internal rather than private, so these two fields are reachable from elsewhere in the
     * module.
     */
    internal var mttRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Reset by onIdle and set by the first onDownloadActive, so the "downloading" log prints once
     * per active stretch.
     */
    internal var mHasShowDownloadActive = false

    /**
     * Built by CsjTools.extractAdInfo on each load and returned by getAdInfoBean; null before the
     * first load.
     */
    private var mAdInfoBean: AdInfoBean? = null

    /**
     * Appends the numeric type to a label chosen by value, e.g. 1 yields the Playable label
     * followed by "1", and 7 yields the unknown-type label followed by "7".
     */
    private fun getAdType(type: Int): String {
        var result: String = when (type) {
            0 -> "普通激励视频，type="
            1 -> "Playable激励视频，type="
            2 -> "纯Playable，type="
            else -> "未知类型+type="
        }
        result += type
        return result
    }

    override fun prepare(context: Context) {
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
        // An empty userId is replaced with the fixed value "123" and an error is logged; the
        // caller's AdControlParams object is mutated, so later loads reuse that value.
        if (ObjectUtils.isEmpty(adControlParams.userId)) {
            adControlParams.userId = "123"
            LogUtils.e(TAG, "应该要设置userId")
        }

        // Unlike the interstitial, both width and height come from the params, converted to dp,
        // and user id, media extra and orientation are passed through.
        val adSlot = AdSlot.Builder()
            .setCodeId(planBean.tagid.toString())
            .setSupportDeepLink(true)
            .setIsAutoPlay(true)
            .setExpressViewAcceptedSize(
                adControlParams.getWidthDp(), adControlParams.getHeightDp()
            )
            .setUserID(adControlParams.userId)
            .setMediaExtra(adControlParams.mediaExtra)
            .setOrientation(adControlParams.orientation)
            .build()

        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            // The request goes through a safe call on mTTAdNative, so without prepare no request
            // is made and none of these callbacks fire; load errors forward the SDK code and
            // message.
            override fun onError(code: Int, message: String?) {
                Log.e(TAG, "Callback --> onError: $code, $message")
                adSDKListener?.onErr(code, message, getPlatTag())
            }

            // The ad object is stored here, but the base class is not told the cache is loaded
            // until the video itself is cached.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                Log.e(TAG, "Callback --> onRewardVideoAdLoad")
                Log.e(TAG, "rewardVideoAd loaded 广告类型：" + getAdType(ad.rewardVideoAdType))
                mIsLoaded = false
                mttRewardVideoAd = ad
                mAdInfoBean = CsjTools.extractAdInfo(ad)
            }

            // The no-argument overload does nothing; only the overload receiving the ad marks the
            // cache as loaded.
            override fun onRewardVideoCached() {
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                Log.e(TAG, "Callback --> onRewardVideoCached")
                mIsLoaded = true
                markCacheLoaded()
            }
        })
    }

    override fun doShowCachedAd(activity: Activity?, container: AdContainer?, adControlParams: AdControlParams) {

        showIfUIValid(activity, container, object : Runnable {
            override fun run() {
                // The null check runs inside the Runnable, so a show with nothing loaded reports
                // ERROR_AD_LOAD_NO_AD_WHEN_SHOW from the else branch.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd?.setRewardAdInteractionListener(object :
                        TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {
                            Log.d(TAG, "Callback --> rewardVideoAd show")
                            adSDKListener?.onADShow()
                        }

                        override fun onAdVideoBarClick() {
                            Log.d(TAG, "Callback --> rewardVideoAd bar click")
                            adSDKListener?.onADClick()
                        }

                        override fun onAdClose() {
                            Log.d(TAG, "Callback --> rewardVideoAd close")
                            adSDKListener?.onADClose()
                        }

                        override fun onVideoComplete() {
                            Log.d(TAG, "Callback --> rewardVideoAd complete")
                            // Video completion is reported as onADEnd, separately from onADClose
                            // and from the reward.
                            adSDKListener?.onADEnd()
                        }

                        override fun onVideoError() {
                            Log.e(TAG, "Callback --> rewardVideoAd error")
                            adSDKListener?.onErr(ADConstants.ERROR_VIDEO_ERROR, "", getPlatTag())
                        }

                        override fun onRewardVerify(
                            rewardVerify: Boolean,
                            rewardAmount: Int,
                            rewardName: String?,
                            errorCode: Int,
                            errorMsg: String?
                        ) {
                            // onUserReward is called only when rewardVerify is true; a failed
                            // verification is logged with its code and message and is not reported
                            // to the listener.
                            if (rewardVerify) {
                                adSDKListener?.onUserReward()
                            } else {
                                Log.e(TAG, "Callback --> rewardVideoAd verify failed: $errorCode, $errorMsg")
                            }
                        }

                        // A skip is only logged; no listener method is called, so a skipped video
                        // yields no reward unless verification still succeeds.
                        override fun onSkippedVideo() {
                            Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo")
                        }
                    })

                    // The download listener only logs progress messages and updates
                    // mHasShowDownloadActive; it sends nothing to adSDKListener.
                    mttRewardVideoAd?.setDownloadListener(object : TTAppDownloadListener {
                        override fun onIdle() {
                            mHasShowDownloadActive = false
                        }

                        override fun onDownloadActive(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true
                                Log.d(TAG, "下载中，点击下载区域暂停")
                            }
                        }

                        override fun onDownloadPaused(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            Log.d(TAG, "下载暂停，点击下载区域继续")
                        }

                        override fun onDownloadFailed(
                            totalBytes: Long,
                            currBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            Log.d(TAG, "下载失败，点击下载区域重新下载")
                        }

                        override fun onDownloadFinished(
                            totalBytes: Long,
                            fileName: String?,
                            appName: String?
                        ) {
                            Log.d(TAG, "下载完成，点击下载区域重新下载")
                        }

                        override fun onInstalled(fileName: String?, appName: String?) {
                            Log.d(TAG, "安装完成，点击下载区域打开")
                        }
                    })
                    // Shown on the current top activity rather than the passed activity, using the
                    // CUSTOMIZE_SCENES scene with the name "scenes_test".
                    mttRewardVideoAd!!.showRewardVideoAd(
                        ActivityUtils.getTopActivity(),
                        TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test"
                    )
                } else {
                    adSDKListener?.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", "toutiaosdk-sdk")
                }
            }
        })
    }

    override fun getAdStyle(): ADStyle {
        return ADStyle.REWARD_VIDEO
    }

    /**
     * Returns the info extracted from the most recently loaded ad, or null if none has loaded.
     */
    override fun getAdInfoBean(): AdInfoBean? {
        return mAdInfoBean
    }

    override fun getPlatTag(): String {
        return "toutiaosdk-sdk"
    }
}
