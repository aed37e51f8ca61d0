/*
 * Wraps a splash ad from the com.qq.e SDK in the AbsAdPlayer contract. doLoadAndCacheAd only
 * fetches the ad, and onADLoaded marks the cache loaded. doShowCachedAd later shows the ad in the
 * given container and registers lifecycle callbacks on the activity. Whether the user clicked
 * decides where the close is reported: without a click it comes from onADDismissed, and after a
 * click it comes from the activity resuming. destroy and activity destruction both unregister the
 * callbacks.
 */
package com.lanrorex.habity.view

import android.app.Activity
import android.content.Context

import androidx.appcompat.widget.shadow.model.AdvConfigBean
import androidx.appcompat.widget.shadow.view.AdContainer
import androidx.appcompat.widget.shadow.xmanager.ADStyle
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer
import androidx.appcompat.widget.shadow.xmanager.AdControlParams

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.LogUtils
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class YlhSplashAd : AbsAdPlayer() {

    private var splashAD: SplashAD? = null
    private var mAdContainer: AdContainer? = null

    private var fetchSplashADTime: Long = 0//广告加载时间
    private val minSplashTimeWhenNoAD = 2000

    /**
     * Registered on the showing activity in doShowCachedAd. When that activity resumes after an ad
     * click, the close is reported here instead of from onADDismissed.
     */
    private val activityLifecycleCallbacks: Utils.ActivityLifecycleCallbacks = object : Utils.ActivityLifecycleCallbacks() {
        override fun onActivityResumed(activity: Activity) {
            if (isClick) {
                adSDKListener?.onADClose()
            }
            super.onActivityResumed(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)
            // Unregisters itself so the callbacks do not outlive the activity.
            ActivityUtils.removeActivityLifecycleCallbacks(activity, this)
        }
    }

    private var mActivity: Activity? = null

    private var isClick: Boolean = false//是否点击广告

    /**
     * Also unregisters here in case the activity is still alive when the player is destroyed.
     */
    override fun destroy() {
        super.destroy()
        mActivity?.let {
            ActivityUtils.removeActivityLifecycleCallbacks(it, activityLifecycleCallbacks)
        }
        mActivity = null
    }

    override fun doLoadAndCacheAd(
        context: Context,
        planBean: AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean,
        adControlParams: AdControlParams
    ) {
        fetchSplashADTime = System.currentTimeMillis()
        // A skipContainer from the control params is passed to the SDK when present; otherwise the
        // constructor without it is used.
        if (adControlParams.skipContainer != null) {
            splashAD = SplashAD(
                context,
                adControlParams.skipContainer,
                planBean.tagid,
                splashADListener,
                0
            )
        } else {
            splashAD = SplashAD(context, planBean.tagid, splashADListener, 0)
        }
        // Fetch only: nothing is displayed until doShowCachedAd calls showAd.
        splashAD!!.fetchAdOnly()
    }

    override fun doShowCachedAd(
        activity: Activity?,
        container: AdContainer?,
        adControlParams: AdControlParams
    ) {
        // The show steps are passed to showIfUIValid as a Runnable. They need a non-null container
        // and a splashAD created by an earlier doLoadAndCacheAd.
        showIfUIValid(activity, container, Runnable {
            container!!.isClickable = true
            splashAD!!.showAd(container)
            if (activity != null) {
                mActivity = activity
                mActivity?.let {
                    ActivityUtils.addActivityLifecycleCallbacks(
                        it, activityLifecycleCallbacks
                    )
                }
            }
        })
    }

    override fun getPlatTag(): String {
        return "gdtsdk-sdk"
    }

    override fun getAdStyle(): ADStyle {
        return ADStyle.SPLASH
    }

    var splashADListener: SplashADListener = object : SplashADListener {
        override fun onADDismissed() {
            LogUtils.i("ADDirector", "SplashADDismissed")
            // After a click the close is left to onActivityResumed, so a clicked ad is not
            // reported closed here.
            if (!isClick) {
                adSDKListener?.onADClose()
            }
        }

        override fun onNoAD(adError: AdError?) {
            val errorCode = adError?.errorCode
            val msg = String.format(
                "LoadSplashADFail, eCode=%d, errorMsg=%s",
                errorCode,
                adError?.errorMsg
            )
            LogUtils.i("ADDirector", msg)
            adSDKListener?.let {
                it.onErr(
                    errorCode!!,
                    adError?.errorMsg, getPlatTag()
                )
            }

        }

        override fun onADPresent() {
            LogUtils.i("ADDirector", "SplashADPresent")
        }

        override fun onADClicked() {
            LogUtils.i(
                "ADDirector",
                "SplashADClicked clickUrl: ${if (splashAD!!.ext != null) splashAD!!.ext["clickUrl"] else ""}"
            )
            isClick = true
            adSDKListener?.onADClick()
        }

        override fun onADTick(millisUntilFinished: Long) {
            LogUtils.i("ADDirector", "SplashADTick ${millisUntilFinished}ms")
            // Forwards the remaining countdown, in milliseconds, to the listener.
            adSDKListener?.showMillisUntilFinished(millisUntilFinished)
        }

        override fun onADExposure() {
            LogUtils.i("ADDirector", "SplashADExposure", this@YlhSplashAd)
            adSDKListener?.onADShow()
        }

        override fun onADLoaded(expireTimestamp: Long) {
            LogUtils.i(
                "ADDirector",
                "SplashADFetch expireTimestamp: $expireTimestamp, eCPMLevel = ${splashAD!!.ecpmLevel}"
            )
            // The fetched ad counts as the cache from this point on.
            markCacheLoaded()
        }

    }
}
