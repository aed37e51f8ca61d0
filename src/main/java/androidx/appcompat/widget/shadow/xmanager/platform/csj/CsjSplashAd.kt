/*
 * Loads and shows a full-screen splash ad through the TTAdNative SDK as one AbsAdPlayer platform.
 * prepare must run first to create mTTAdNative. doLoadAndCacheAd then requests an ad and keeps it
 * in mSplashAd. doShowCachedAd puts the ad's view in the container and wires the skip, interaction
 * and download listeners, then registers lifecycle callbacks on the activity. The shared isStoped
 * flag halts the one-second countdown in loopTime, and close reaches adSDKListener from countdown
 * end, skip, time over, a skip-view click and activity resume.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.csj

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.MainThread
import androidx.appcompat.widget.shadow.model.AdvConfigBean
import androidx.appcompat.widget.shadow.view.AdContainer
import androidx.appcompat.widget.shadow.xmanager.ADConstants
import androidx.appcompat.widget.shadow.xmanager.ADStyle
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer
import androidx.appcompat.widget.shadow.xmanager.AdControlParams

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd

class CsjSplashAd : AbsAdPlayer() {

    internal val TAG = "ADDirector"
    /**
     * Load timeout in milliseconds, passed as the last argument of loadSplashAd.
     */
    private val AD_TIME_OUT = 3000
    private var mShowTimeTotal: Long = 5000   //开屏倒计时剩余时长（毫秒）
    private var mTTAdNative: TTAdNative? = null
    internal var mAdContainer: AdContainer? = null

    /**
     * Set by the skip view, an ad click, SDK skip, time over and destroy; cleared only when the
     * registered activity resumes.
     */
    internal var isStoped = false  //是否已暂停
    private var mSplashAd: TTSplashAd? = null
    internal var mActivity: Activity? = null


    /**
     * Ticks once a second on the UI thread. Starting from 5000 with the container visible, it
     * reports 5000, 4000, 3000, 2000, 1000 and 0. The next tick sees -1000 and reports close,
     * about six seconds after the first call. If isStoped is set, the loop ends silently with no
     * close.
     */
    internal fun loopTime(splashContainer: FrameLayout?) {
        if (isStoped)
            return

        if (mShowTimeTotal >= 0) {
            // While the container is hidden the remaining time is not reduced, but polling
            // continues every second.
            if (splashContainer != null && splashContainer.visibility == View.VISIBLE) {
                adSDKListener?.showMillisUntilFinished(mShowTimeTotal)
                mShowTimeTotal -= 1000
            }

            ThreadUtils.runOnUiThreadDelayed(Runnable { loopTime(splashContainer) }, 1000)

        } else {
            adSDKListener?.onADClose()
        }


    }


    /**
     * Registered on the showing activity in doShowCachedAd, and removed in destroy or when that
     * activity is destroyed.
     */
    internal val activityLifecycleCallbacks: Utils.ActivityLifecycleCallbacks = object : Utils.ActivityLifecycleCallbacks() {

        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)
            // The callback unregisters itself so the dead activity keeps no reference to it.
            ActivityUtils.removeActivityLifecycleCallbacks(activity, this)
        }

        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)
            // Every resume of the activity resets isStoped and reports close, whatever the
            // countdown state.
            isStoped = false
            adSDKListener?.onADClose()

        }
    }

    /**
     * Does nothing unless both the ad and the skip view exist. Otherwise it calls
     * setNotAllowSdkCountdown, and a click on the view stops the countdown and reports close.
     */
    private fun setupSkip(ad: TTSplashAd?, view: View?) {
        if (view !== null && ad != null) {
            ad.setNotAllowSdkCountdown()

            view.setOnClickListener {
                isStoped = true
                adSDKListener?.onADClose()
            }

        }
    }

    override fun destroy() {
        super.destroy()
        isStoped = true
        mActivity?.let {
            ActivityUtils.removeActivityLifecycleCallbacks(it, activityLifecycleCallbacks)
        }
        // Cleared so that a later destroy does not pass this activity to ActivityUtils.removeActivityLifecycleCallbacks again.
        mActivity = null
    }

    /**
     * With no valid size in adControlParams, the screen size is used. For example, a 1080 by 2340
     * screen gives an express size of 1080f by 2340f, while the image size stays fixed at 1080 by
     * 1920.
     */
    override fun doLoadAndCacheAd(context: Context, planBean: AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean, adControlParams: AdControlParams) {
        var width = 0f;
        var height = 0
        if (adControlParams.hasValidSize()) {
            width = adControlParams.width.toFloat()
            height = adControlParams.height
        } else {
            width = ScreenUtils.getScreenWidth().toFloat()
            height = ScreenUtils.getScreenHeight()
        }
        //请求广告
        val adSlot = AdSlot.Builder()
                .setCodeId(planBean.tagid.toString())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(width, height.toFloat())
                .build()
        // Throws if prepare has not created mTTAdNative first.
        mTTAdNative!!.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {


            @MainThread
            override fun onError(code: Int, message: String) {
                LogUtils.d(TAG, "开屏广告加载失败", code, message)
                adSDKListener?.onErr(code, message, platTag)

            }

            @MainThread
            override fun onTimeout() {
                Log.d(TAG, "开屏广告加载超时")
                adSDKListener?.onErr(ADConstants.ERROR_AD_LOAD_TIMEOUT, "", platTag)
            }

            @MainThread
            override fun onSplashAdLoad(ad: TTSplashAd) {
                Log.d(TAG, "开屏广告请求成功")
                // The ad is stored before markCacheLoaded so a later doShowCachedAd finds it.
                mSplashAd = ad
                markCacheLoaded()
            }

        }, AD_TIME_OUT)

    }


    override fun doShowCachedAd(activity: Activity?, container: AdContainer?, adControlParams: AdControlParams) {

        // Local copy so the runnable keeps a non-null ad.
        val adcache = mSplashAd

        if (adcache == null) {
            adSDKListener?.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", platTag)
            return
        }

        // Skip wiring happens before, and outside, the runnable given to showIfUIValid.
        setupSkip(mSplashAd, adControlParams.skipContainer)

        showIfUIValid(activity, container, Runnable {

            // The container must be non-null when the runnable runs; old views are removed so only
            // the splash view remains.
            container!!.removeAllViews()
            container.addView(adcache.splashView)
            adcache.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                override fun onAdClicked(view: View, type: Int) {
                    Log.d(TAG, "开屏广告点击")
                    adSDKListener?.onADClick()
                    isStoped = true

                }

                override fun onAdShow(view: View, type: Int) {
                    Log.d(TAG, "开屏广告展示")
                    adSDKListener?.onADShow()

                    mAdContainer = container
                    // The container must be a FrameLayout or null here, or the cast throws.
                    loopTime(container as FrameLayout?)
                }

                override fun onAdSkip() {
                    Log.d(TAG, "开屏广告跳过")
                    isStoped = true
                    adSDKListener?.onADClose()
                }

                override fun onAdTimeOver() {
                    Log.d(TAG, "开屏广告倒计时结束")
                    isStoped = true
                    adSDKListener?.onADClose()

                }
            })

            //下载类广告
            if (adcache.interactionType == 4) {
                adcache.setDownloadListener(object : TTAppDownloadListener {
                    // Makes only the first active-download callback log.
                    var hasShow = false

                    override fun onIdle() {

                    }

                    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String) {
                        if (!hasShow) {
                            Log.d(TAG, "下载中...")

                            hasShow = true
                        }

                    }

                    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String) {

                        Log.d(TAG, "下载暂停...")
                    }

                    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String) {

                        Log.d(TAG, "下载失败...")
                    }

                    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String) {

                        Log.d(TAG, "下载完成...")
                    }

                    override fun onInstalled(fileName: String?, appName: String) {

                        Log.d(TAG, "安装完成...")
                    }
                })
            }

            // The activity is stored so that destroy can pass the same callbacks to ActivityUtils.removeActivityLifecycleCallbacks later.
            if (activity != null) {
                mActivity = activity
                mActivity?.let {
                    ActivityUtils.addActivityLifecycleCallbacks(it, activityLifecycleCallbacks)
                }
            }
        })

    }

    override fun getAdStyle(): ADStyle {
        return ADStyle.SPLASH
    }

    override fun getPlatTag(): String {
        // This tag accompanies every onErr report from this player.
        return "toutiaosdk-sdk"
    }

    override fun prepare(context: Context) {
        // Repeated calls reuse the existing mTTAdNative and skip SDK setup.
        if (mTTAdNative == null) {
            TTAdManagerHolder.init(context)
            val mTTAdManager = TTAdManagerHolder.get()

            mTTAdNative = mTTAdManager.createAdNative(context)
            LogUtils.d("穿山甲SDK版本号", mTTAdManager.sdkVersion)
        }
    }

}
