/*
 * Adapts the SDK's express rewarded-video ad to the AbsAdPlayer contract. doLoadAndCacheAd builds
 * a fresh ExpressRewardVideoAD for the plan's tagid and starts loading, and doShowCachedAd later
 * plays it. The listener callbacks set the adLoaded and videoCached flags and call markCacheLoaded
 * once the video material is cached. They forward expose, click, completion, reward, close and
 * error events to adSDKListener when one is set. Showing and isCacheValid both consult the SDK's
 * checkValidity, so a shown or expired ad is reported as ERROR_CACHE_INVALID instead of being
 * played.
 */
package com.lanrorex.habity.view

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log

import androidx.appcompat.widget.shadow.model.AdvConfigBean
import androidx.appcompat.widget.shadow.view.AdContainer
import androidx.appcompat.widget.shadow.xmanager.ADConstants
import androidx.appcompat.widget.shadow.xmanager.ADStyle
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer
import androidx.appcompat.widget.shadow.xmanager.AdControlParams

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener
import com.qq.e.comm.util.AdError
import com.qq.e.comm.util.VideoAdValidity

import java.util.Date
import java.util.Locale

class YlhRewardVideo2Ad : AbsAdPlayer() {

    private val TAG = "YlhRewardVideoAd"
    private var videoCached = false
    private var mContext: Context? = null
    private var rewardVideoAD: ExpressRewardVideoAD? = null
    private var adLoaded: Boolean = false // 视频广告数据是否加载完成
    /**
     * Created once per player and passed to every ad object that doLoadAndCacheAd builds, so
     * callbacks from any of those ads update the same flags.
     */
    private var rewardVideoADListener: ExpressRewardVideoAdListener =
        object : ExpressRewardVideoAdListener {
            /**
             * 广告数据加载完成回调
             */
            override fun onAdLoaded() {
                adLoaded = true
                val current = System.currentTimeMillis()
                // The formula reads expireTimestamp on the elapsedRealtime clock and shifts it
                // onto wall-clock time. For example, now 1,000,000 ms, expireTimestamp 50,000 and
                // elapsedRealtime 20,000 give 1,030,000, which is 30 s ahead.
                val expiredTime =
                    (current + rewardVideoAD!!.expireTimestamp - SystemClock.elapsedRealtime())
                val format = "load ad success ! expireTime = " + Date(expiredTime)
                Log.i(TAG, "onAdLoaded $format")
            }

            /**
             * 视频素材加载完成，可以播放
             */
            override fun onVideoCached() {
                videoCached = true
                Log.i(
                    TAG, "onVideoCached " + rewardVideoAD?.checkValidity()?.getMessage()
                )
                // Tells the base player the ad is ready to show; this happens on video caching,
                // not in onAdLoaded.
                markCacheLoaded()
            }

            /**
             * 广告关闭
             */
            override fun onClose() {
                Log.i(TAG, "onClose")
                if (adSDKListener != null) {
                    adSDKListener!!.onADClose()
                }
            }

            /**
             * 广告曝光
             */
            override fun onExpose() {
                Log.i(TAG, "onExpose")
                if (adSDKListener != null) {
                    adSDKListener!!.onADShow()
                }
            }

            /**
             * 点击触发
             */
            override fun onClick() {
                Log.i(TAG, "onClick")
                if (adSDKListener != null) {
                    adSDKListener!!.onADClick()
                }
            }

            /**
             * 视频播放完成
             */
            override fun onVideoComplete() {
                Log.i(TAG, "onVideoComplete")
                if (adSDKListener != null) {
                    adSDKListener!!.onADEnd()
                }
            }

            /**
             * 广告加载失败
             */
            override fun onError(adError: AdError?) {
                var errMsg = String.format(
                    Locale.getDefault(), "onError, error code: %d, error msg: %s",
                    adError?.errorCode, adError?.errorMsg
                )
                Log.i(TAG, "onError = $errMsg")
                if (adSDKListener != null) {
                    // The error reaches adSDKListener with the SDK's code, an empty message when
                    // the SDK gives none, and platTag.
                    adSDKListener!!.onErr(
                        adError!!.errorCode, adError?.errorMsg ?: "",
                        platTag
                    )
                }
            }

            /**
             * 激励视频触发激励
             *
             * @param map 指定参数
             */
            override fun onReward(map: Map<String, Any?>?) {
                Log.i(TAG, "onReward")
                if (adSDKListener != null) {
                    adSDKListener!!.onUserReward()
                }
            }

            override fun onShow() {
                Log.i(TAG, "onADShow ")
            }


        }


    override fun doLoadAndCacheAd(
        context: Context,
        planBean: AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean,
        adControlParams: AdControlParams
    ) {
        mContext = context
        // Each load replaces any earlier ad object, and both flags are reset before loadAD so
        // values from the previous ad do not carry over.
        rewardVideoAD = ExpressRewardVideoAD(context, planBean.tagid, rewardVideoADListener)

        rewardVideoAD?.let {
            // Sound follows the mute flag: mute true turns the volume off.
            it.setVolumeOn(!adControlParams.mute)
        }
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

    /**
     * 展示广告，展示之前，判断广告是否有效
     */
    private fun showRewordVideo(activity: Activity?) {
        if (rewardVideoAD != null) {
            val videoAdValidity: VideoAdValidity = rewardVideoAD!!.checkValidity()
            // SHOWED and OVERDUE both stop here with ERROR_CACHE_INVALID; every other state,
            // NONE_CACHE included, goes on to showAD.
            when (videoAdValidity) {
                VideoAdValidity.SHOWED -> {
                    if (adSDKListener != null) {
                        adSDKListener!!.onErr(
                            ADConstants.ERROR_CACHE_INVALID,
                            videoAdValidity.message, platTag
                        )
                    }
                    return
                }

                VideoAdValidity.OVERDUE -> {
                    if (adSDKListener != null) {
                        adSDKListener!!.onErr(
                            ADConstants.ERROR_CACHE_INVALID,
                            videoAdValidity.message, platTag
                        )
                    }
                    return
                }
                // 成功
                else -> {
                    if (activity != null) {
                        rewardVideoAD!!.showAD(activity)
                    } else {
                        rewardVideoAD!!.showAD(null)
                    }
                }
            }
        } else {
            // Showing before any load reports ERROR_AD_LOAD_NO_AD_WHEN_SHOW with an empty message.
            if (adSDKListener != null) {
                adSDKListener!!.onErr(
                    ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW,
                    "", platTag
                )
            }
        }
    }

    override fun isCacheValid(): Boolean {
        if (rewardVideoAD != null) {
            // NONE_CACHE counts as valid, so an ad whose video is not yet cached still passes;
            // SHOWED and OVERDUE fail, and with no ad object at all the result is false.
            return rewardVideoAD!!.checkValidity() === VideoAdValidity.VALID || rewardVideoAD!!.checkValidity() === VideoAdValidity.NONE_CACHE
        }
        return false
    }

    override fun getPlatTag(): String {
        return "gdtsdk-sdk"
    }


    override fun getAdStyle(): ADStyle {
        return ADStyle.REWARD_VIDEO
    }

}
