/*
 * Wraps a rewarded-video ad from the com.qq.e SDK behind the AbsAdPlayer load-then-show contract.
 * doLoadAndCacheAd builds a new RewardVideoAD with the shared listener object and starts loading
 * it. The listener's onVideoCached calls markCacheLoaded, and its other callbacks pass show,
 * reward, click, end, close and error events to adSDKListener. doShowCachedAd checks the ad's
 * validity before showing it, and isCacheValid uses the same check. getAdInfoBean reads display
 * details from the loaded ad object.
 */
package com.lanrorex.habity.view

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log

import androidx.appcompat.widget.shadow.model.AdInfoBean
import androidx.appcompat.widget.shadow.model.AdvConfigBean
import androidx.appcompat.widget.shadow.view.AdContainer
import androidx.appcompat.widget.shadow.xmanager.ADConstants
import androidx.appcompat.widget.shadow.xmanager.ADStyle
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer
import androidx.appcompat.widget.shadow.xmanager.AdControlParams

import com.blankj.utilcode.util.ReflectUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.VideoAdValidity

import java.util.Date
import java.util.Locale

class YlhRewardVideoAd : AbsAdPlayer() {
    private var mContext: Context? = null
    private val TAG = "YlhRewardVideoAd"
    private var adLoaded = false
    private var videoCached = false
    private var rewardVideoAD: RewardVideoAD? = null
    /**
     * One listener instance serves every RewardVideoAD this player creates, and its callbacks read
     * rewardVideoAD when they run, so they act on the most recently created ad.
     */
    private var rewardVideoADListener: RewardVideoADListener =
        object : RewardVideoADListener {
            override fun onADLoad() {
                adLoaded = true
                // Converts the SDK expiry from the elapsedRealtime clock to wall-clock time by
                // adding the current gap between the two clocks. With currentTimeMillis 1,000,000,
                // elapsedRealtime 5,000 and expireTimestamp 65,000, the result is 1,060,000, one
                // minute from now. The value is only logged.
                val cacheExpireTime = Date(
                    System.currentTimeMillis()
                        + rewardVideoAD!!.expireTimestamp
                        - SystemClock.elapsedRealtime()
                )
                val msg = "load ad success ! expireTime = $cacheExpireTime"
                Log.i(TAG, "onADLoad $msg")
            }

            // The cache is marked loaded only here, once the video itself is cached, not in
            // onADLoad.
            override fun onVideoCached() {
                videoCached = true
                Log.i(TAG, "onVideoCached ${rewardVideoAD?.checkValidity()?.message}")
                markCacheLoaded()
            }

            override fun onADShow() {
                Log.i(TAG, "onADShow ")
            }

            // Exposure, not onADShow, is what adSDKListener receives as the show event.
            override fun onADExpose() {
                Log.i(TAG, "onADExpose")
                adSDKListener?.onADShow()
            }

            override fun onReward(map: Map<String, Any>?) { // 获取奖励信息
                Log.i(TAG, "onReward")
                adSDKListener?.onUserReward()
            }

            override fun onADClick() {
                Log.i(TAG, "onADClick")
                adSDKListener?.onADClick()
            }

            override fun onVideoComplete() {
                Log.i(TAG, "onVideoComplete")
                adSDKListener?.onADEnd()
            }

            override fun onADClose() {
                adSDKListener?.onADClose()
            }

            override fun onError(error: AdError?) {
                val errorCode = error?.errorCode
                val message = String.format(
                    Locale.getDefault(), "onError, error code: %d, error msg: %s",
                    errorCode, error?.errorMsg
                )
                Log.i(TAG, "onError = " + message)
                if (adSDKListener != null) {
                    adSDKListener!!.onErr(
                        errorCode!!,
                        if (error != null) error.errorMsg else "",
                        getPlatTag()
                    )
                }
            }
        }


    /**
     * Shows the ad only while the SDK still deems it usable. An ad already shown or past expiry is
     * reported as ERROR_CACHE_INVALID with the SDK's validity message. A missing ad, as when show
     * comes before any load, is reported as ERROR_AD_LOAD_NO_AD_WHEN_SHOW.
     */
    private fun showRewordVideo(activity: Activity?) {
        if (rewardVideoAD != null) {
            val videoValidity: VideoAdValidity = rewardVideoAD!!.checkValidity()
            when (videoValidity) {
                VideoAdValidity.SHOWED -> {
                    adSDKListener?.onErr(ADConstants.ERROR_CACHE_INVALID, videoValidity.message, getPlatTag())
                }
                VideoAdValidity.OVERDUE -> {
                    adSDKListener?.onErr(ADConstants.ERROR_CACHE_INVALID, videoValidity.message, getPlatTag())
                }
                else -> {
                    // Without an activity, the SDK's no-argument showAD is used instead.
                    if (activity != null) {
                        rewardVideoAD!!.showAD(activity)
                    } else {
                        rewardVideoAD!!.showAD()
                    }
                }
            }
        } else {
            adSDKListener?.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", getPlatTag())
        }
    }

    override fun doLoadAndCacheAd(
        context: Context,
        planBean: AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean,
        adControlParams: AdControlParams
    ) {
        mContext = context
        // Each load replaces any previous ad object. The flags are reset after it is created and
        // before loadAD, so callbacks from this load set them afresh.
        rewardVideoAD = RewardVideoAD(
            context, planBean.tagid,
            rewardVideoADListener, true
        )
        adLoaded = false
        videoCached = false

        rewardVideoAD!!.loadAD()
    }

    override fun doShowCachedAd(
        activity: Activity?,
        container: AdContainer?,
        adControlParams: AdControlParams
    ) {
        showRewordVideo(activity)
    }

    override fun getPlatTag(): String {
        return "gdtsdk-sdk"
    }

    override fun getAdStyle(): ADStyle {
        return ADStyle.REWARD_VIDEO
    }

    /**
     * VALID and NONE_CACHE both count as usable, so an ad whose video is not cached yet still
     * passes. SHOWED, OVERDUE or having no ad at all give false.
     */
    override fun isCacheValid(): Boolean {
        return rewardVideoAD?.let {
            (it.checkValidity() == VideoAdValidity.VALID
                    || rewardVideoAD?.checkValidity() == VideoAdValidity.NONE_CACHE)
        } ?: false
    }

    /**
     * With no ad, an empty AdInfoBean is returned.
     */
    override fun getAdInfoBean(): AdInfoBean {
        val infoBean = AdInfoBean()
        rewardVideoAD?.let {
            // A rewardAdType of 1 sets TYPE_APP_WEB; any other value leaves adType at the bean's
            // default.
            if (it.rewardAdType == 1) {
                infoBean.adType = AdInfoBean.TYPE_APP_WEB
            }
            // Each step reads a named field of the object before it. A missing field throws, the
            // exception is caught below, and the bean is still returned with whatever fields were
            // set before the failure.
            try {
                // Reads title and app info from the SDK's internal fields
                ReflectUtils.reflect(
                    ReflectUtils.reflect(
                        ReflectUtils.reflect(it).field("c").get<Any?>()
                    ).field("a").get<Any?>()
                ).field("i").get<Any?>().let {
                    infoBean.title =
                        ReflectUtils.reflect(it).field("c").get<Any?>()?.toString()

                    ReflectUtils.reflect(it).field("u").get<Any?>()
                        .let { uRu ->
                            infoBean.appName =
                                ReflectUtils.reflect(uRu).field("h").get<Any?>()?.toString()
                            infoBean.appPackageName =
                                ReflectUtils.reflect(uRu).field("a").get<Any?>()?.toString()
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return infoBean
    }

}
