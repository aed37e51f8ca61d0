/*
 * Loads one unified native ad from the com.qq.e SDK, caches it, and later shows it as a banner
 * inside a given container. doLoadAndCacheAd creates a NativeUnifiedAD with a listener, clears the
 * old views, releases any earlier ad, and then requests data. The listener keeps the first
 * returned ad in mAdData and marks the cache loaded; for pattern 2 it waits until the video is
 * cached. doShowCachedAd then inflates item_native into the container, fills text and images by
 * pattern type, binds the clickable, image or media views and the CTA button, and reports a
 * BannerEntity followed by onADShow. Load, video-cache, show and SDK ad errors go to
 * adSDKListener.onErr.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.ylhad

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.shadow.model.AdvConfigBean
import androidx.appcompat.widget.shadow.model.BannerEntity
import androidx.appcompat.widget.shadow.view.AdContainer
import androidx.appcompat.widget.shadow.xmanager.ADConstants
import androidx.appcompat.widget.shadow.xmanager.ADStyle
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer
import androidx.appcompat.widget.shadow.xmanager.AdControlParams

import com.androidquery.AQuery
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.lanrorex.adlib.R
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.VideoPreloadListener
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

class YlhNativeBannerAd : AbsAdPlayer() {
    /**
     * Log tag shared by every Log.d call in this class.
     */
    val TAG: String = "ADDirector"

    private var mActivity: Activity? = null
    /**
     * Set by doLoadAndCacheAd. If it is still null when showAd runs, showAd takes the inflated
     * view's context and passes it to bindAdToView.
     */
    private var mContext: Context? = null
    private var mAdManager: NativeUnifiedAD? = null
    /**
     * The single cached ad. onADLoaded replaces it, each new load destroys and nulls it first, and
     * doShowCachedAd and the lifecycle callbacks read it.
     */
    internal var mAdData: NativeUnifiedADData? = null

    private var mImagePoster: ImageView? = null
    private var mMediaView: MediaView? = null
    private var mADInfoContainer: RelativeLayout? = null
    private var mDownloadButton: Button? = null
    private var mCTAButton:Button?=null
    /**
     * The NativeAdContainer from item_native that bindAdToView attaches the ad to.
     */
    private var mContainer:NativeAdContainer?=null
    private var view: View? = null
    /**
     * Wraps the layout's root view. It stays null until the first showAd, so resetAdViews returns
     * early before then.
     */
    private var mAQuery: AQuery? = null

    fun getView():View?{
        return view
    }
    fun setView(view:View?){
        this.view=view
    }

    /**
     * Resumes the ad data whenever the activity it was shown in resumes. On destroy it releases
     * the ad data and passes this same object to ActivityUtils.removeActivityLifecycleCallbacks, as destroy() does.
     */
    private val activityLifecycleCallbacks = object : Utils.ActivityLifecycleCallbacks() {
        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)
            if (mAdData != null) {
                mAdData!!.destroy()
            }
            ActivityUtils.removeActivityLifecycleCallbacks(activity, this)
        }

        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)
            if (mAdData != null) {
                mAdData!!.resume()
            }
        }
    }

    override fun getAdStyle(): ADStyle {
        return ADStyle.BANNER
    }

    /**
     * Used only when a pattern 2 ad is bound to the media view. Video autoplays muted in place,
     * plays with sound on the detail page, and shows a cover image and a progress bar. The detail
     * page is enabled and user controls are off.
     */
    private fun getVideoOption(): VideoOption {
        val builder = VideoOption.Builder()
        builder.setAutoPlayPolicy(1)
        builder.setAutoPlayMuted(true)
        builder.setDetailPageMuted(false)
        builder.setNeedCoverImage(true)
        builder.setNeedProgressBar(true)
        builder.setEnableDetailPage(true)
        builder.setEnableUserControl(false)
        return builder.build()
    }
    /**
     * When true, the download button goes into the custom clickable list passed to bindAdToView;
     * otherwise it goes into the normal clickable list.
     */
    private var mBindToCustomView = false
    /**
     * Does nothing; all loading happens in doLoadAndCacheAd.
     */
    override fun prepare(context: Context) {

    }

    override fun doLoadAndCacheAd(
        context: Context,
        planBean: AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean,
        adControlParams: AdControlParams
    ) {
        mContext = context
        // Creating the manager only registers the listener. Its callbacks fire only after loadData
        // is called at the end of this method.
        mAdManager = NativeUnifiedAD(
            context, planBean.tagid,
            object : NativeADUnifiedListener {
                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
                    // A null or empty result reports ERROR_AD_LOAD_FAIL with an empty message and
                    // never marks the cache loaded.
                    if (ads == null || ads.isEmpty()) {
                        adSDKListener?.onErr(
                            ADConstants.ERROR_AD_LOAD_FAIL,
                            "",
                            platTag
                        )
                        return
                    }

                    // Only the first ad is kept. If adCount asks for 3 and 3 arrive, ads[1] and
                    // ads[2] are dropped.
                    mAdData = ads[0]
                    if (mAdData != null) {
                        // Starts warming Glide's cache for the main image. Nothing waits on it,
                        // and markCacheLoaded does not depend on its result.
                        val build = Glide.with(context)
                        build.load(mAdData!!.imgUrl).preload()
                    }
                    // A pattern 2 ad counts as cached only once its video is preloaded. A preload
                    // failure forwards the SDK's code and message, and the cache is then never
                    // marked loaded.
                    if (mAdData?.adPatternType == 2) {
                        mAdData?.preloadVideo(object : VideoPreloadListener {
                            override fun onVideoCached() {
                                markCacheLoaded()
                            }

                            override fun onVideoCacheFailed(errorCode: Int, msg: String?) {
                                adSDKListener?.onErr(
                                    errorCode,
                                    msg,
                                    platTag
                                )
                            }
                        })
                    } else {
                        markCacheLoaded()
                    }
                }

                override fun onNoAD(error: AdError?) {
                    // Reports with "gdtsdk-sdk", the same string getPlatTag returns.
                    Log.d(TAG, "onNoAd error code: ${error!!.errorCode}, error msg: ${error.errorMsg}")
                    adSDKListener?.onErr(
                        error.errorCode,
                        error.errorMsg,
                        "gdtsdk-sdk"
                    )
                }
            })
        // resetAdViews reads the old ad's pattern type, so it must run before that ad is destroyed
        // and nulled. Nulling before loadData means a show attempted before the new ad arrives
        // reports ERROR_AD_LOAD_NO_AD_WHEN_SHOW instead of using the released ad.
        resetAdViews()
        if (mAdData != null) {
            mAdData!!.destroy()
            mAdData = null
        }

        mAdManager!!.loadData(adControlParams.adCount)
    }
    /**
     * Needs mAQuery and mImagePoster from showAd. Patterns 1 and 2 show the poster and load the
     * icon. Patterns 1, 2 and 4 fill the single-image title and description, and pattern 4 also
     * clears the poster. Pattern 3 fills the three-image texts. Any other pattern leaves the
     * layout as inflated.
     */
    private fun renderAdUi(ad: NativeUnifiedADData) {
        var pType = ad.adPatternType

        if(pType==1 || pType==2){
            mImagePoster!!.setVisibility(View.VISIBLE);
            mAQuery!!.id(R.id.img_logo).image(ad.iconUrl, false, true);
        }

       if (pType == 4) {
            mAQuery!!.id(R.id.img_poster).clear();
            mAQuery!!.id(R.id.text_title).text(ad.title);
            mAQuery!!.id(R.id.text_desc).text(ad.desc);
        } else if (pType == 1 || pType == 2) {
            mAQuery!!.id(R.id.text_title).text(ad.title);
            mAQuery!!.id(R.id.text_desc).text(ad.desc);
        } else if (pType == 3) {
            mAQuery!!.id(R.id.native_3img_title).text(ad.title);
            mAQuery!!.id(R.id.native_3img_desc).text(ad.desc);
        }
    }
    /**
     * With no cached ad, or no views shown yet, there is nothing to reset. Pattern 3 clears the three-image views,
     * patterns 1, 2 and 4 clear the single-image views, and the download button is hidden in every
     * case.
     */
    private fun resetAdViews() {
        if (mAdData == null || mAQuery == null) {
            return
        }
        val pType = mAdData!!.adPatternType
        if (pType == 3) {
            mAQuery!!.id(R.id.img_1).clear();
            mAQuery!!.id(R.id.img_2).clear();
            mAQuery!!.id(R.id.img_3).clear();
            mAQuery!!.id(R.id.native_3img_title).clear();
            mAQuery!!.id(R.id.native_3img_desc).clear();
        } else if (pType == 1 || pType == 2 || pType == 4) {
            mAQuery!!.id(R.id.img_logo).clear();
            mAQuery!!.id(R.id.img_poster).clear();
            mAQuery!!.id(R.id.text_title).clear();
            mAQuery!!.id(R.id.text_desc).clear();
        }
        if (mDownloadButton != null) {
            mDownloadButton!!.setVisibility(View.GONE)
        }
    }

    override fun doShowCachedAd(
        activity: Activity?,
        adContainer: AdContainer?,
        adControlParams: AdControlParams
    ) {
        // A local snapshot, so the runnable shows the ad that existed at this call even if a later
        // load replaces mAdData.
        var ad = mAdData
        if (ad == null) {
            adSDKListener?.onErr(
                ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW,
                "",
                platTag
            )
            return
        }
        // Showing and lifecycle registration both happen inside the runnable passed to
        // showIfUIValid.
        showIfUIValid(activity, adContainer, object : Runnable {
            override fun run() {
                showAd(adContainer, ad,adControlParams)
                // Callbacks are registered only with a non-null activity. That also records
                // mActivity, which destroy needs to unregister them.
                if (activity!=null) {
                    mActivity = activity
                    ActivityUtils.addActivityLifecycleCallbacks(mActivity, activityLifecycleCallbacks)
                }
            }
        })
    }

    /**
     * Used in error reports and as BannerEntity.type.
     */
    override fun getPlatTag(): String {
        return "gdtsdk-sdk"
    }
    private fun showAd(
        adContainer:AdContainer?,
        ad: NativeUnifiedADData,
        adControlParams: AdControlParams
    ) {
        // Any exception thrown while showing, including a null adContainer, is reported as
        // ERROR_AD_SHOW_ERROR with the exception's message.
        try{

        //初始化广告view并且进行监听的绑定操作
        val context = adContainer!!.context
        // Mute comes from the caller's control params and is set before any view is bound.
        ad.setVideoMute(adControlParams.mute)

        // With a non-null root, View.inflate attaches the layout to adContainer and returns
        // adContainer itself. As a result, view and every later findViewById search the whole
        // container.
        view = View.inflate(context, R.layout.item_native, adContainer)

        mImagePoster = view!!.findViewById(R.id.img_poster)
        mMediaView = view!!.findViewById(R.id.gdt_media_view)
        mADInfoContainer = view!!.findViewById(R.id.ad_info_container)
        mDownloadButton = view!!.findViewById(R.id.btn_download)
        mCTAButton=view!!.findViewById(R.id.btn_cta)
        mContainer=view!!.findViewById<NativeAdContainer>(R.id.native_ad_container)
        var mRoot=view!!.findViewById<View>(R.id.root)
        mAQuery = AQuery(mRoot)

        // The poster and download button are dereferenced with !! further down. If either is
        // missing, ERROR_UI_FINISHED is reported and nothing is bound.
        if (mImagePoster == null || mDownloadButton == null || mAQuery==null) {
            adSDKListener?.onErr(ADConstants.ERROR_UI_FINISHED, "", platTag)
            return
        }
        renderAdUi(ad)
        val clickableViews = ArrayList<View>();
        val customClickableViews = ArrayList<View>();
        if (mBindToCustomView) {
            customClickableViews.add(mDownloadButton!!)
        } else {
            clickableViews.add(mDownloadButton!!)
        }
        val imgList = ArrayList<ImageView>();
        // For patterns 1 and 4 the poster is both clickable and the image target. For pattern 3
        // the three-image container is clickable, and whichever of img_1 to img_3 exist become
        // image targets. Pattern 2 adds no images, so imgList stays empty and the media branch
        // below is taken.
        if (ad.adPatternType == 1 || ad.adPatternType == 4) {
            clickableViews.add(mImagePoster!!);
            imgList.add(mImagePoster!!);
        } else if (ad.adPatternType == 3) {//三图广告
            if (view != null) {
                val threeImg= view!!.findViewById(R.id.native_3img_ad_container) as View?
                if(threeImg != null){
                    clickableViews.add(threeImg);
                }
            }
            if (view != null) {
                val img1= view!!.findViewById(R.id.img_1) as ImageView?
                if(img1 != null){
                    imgList.add(img1);
                }
            }
            if (view != null) {
                val img2= view!!.findViewById(R.id.img_2) as ImageView?
                if(img2 != null){
                    imgList.add(img2);
                }
            }
            if (view != null) {
                val img3= view!!.findViewById(R.id.img_3) as ImageView?
                if(img3 != null){
                    imgList.add(img3);
                }
            }
        }
        if (mContext == null) {
            mContext = view!!.context
        }
        //可点击的view
        ad.bindAdToView(mContext, mContainer, null, clickableViews, customClickableViews);
        // A non-empty image list is bound as images. Otherwise a pattern 2 ad is bound to
        // mMediaView with getVideoOption, and that media listener only logs.
        if (imgList.isNotEmpty()) {
            ad.bindImageViews(imgList, 0);
        } else if (ad.adPatternType == 2) {
            val option = getVideoOption();
            ad.bindMediaView(mMediaView, option, object : NativeADMediaListener {
                override fun onVideoInit() {
                    Log.d(TAG, "onVideoInit: ")
                }

                override fun onVideoLoading() {
                    Log.d(TAG, "onVideoLoading: ")
                }

                override fun onVideoReady() {
                    Log.d(TAG, "onVideoReady")
                }

                override fun onVideoLoaded(videoDuration: Int) {
                    Log.d(TAG, "onVideoLoaded: ")
                }

                override fun onVideoStart() {
                    Log.d(TAG, "onVideoStart")
                }

                override fun onVideoPause() {
                    Log.d(TAG, "onVideoPause: ")
                }

                override fun onVideoResume() {
                    Log.d(TAG, "onVideoResume: ")
                }

                override fun onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted: ")
                }

                override fun onVideoError(error: AdError) {
                    Log.d(TAG, "onVideoError: ")
                }

                override fun onVideoStop() {
                    Log.d(TAG, "onVideoStop")
                }

                override fun onVideoClicked() {
                    Log.d(TAG, "onVideoClicked")
                }

            })
        } else {
            if(ad.adPatternType != 1 && ad.adPatternType != 4){
                if (view != null) {
                    var img= view!!.findViewById(R.id.native_3img_ad_container) as View?
                    if(img != null){
                        clickableViews.add(img);
                    }
                }
            }else{
                clickableViews.add(mImagePoster!!)
            }
        }
        // Clicks are forwarded as onADClick and SDK errors as onErr. Every status change refreshes
        // the download button's label.
        ad.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {
                Log.d(TAG, "onADExposed: ")
            }

            override fun onADClicked() {
                Log.d(TAG, "onADClicked:  clickUrl: " + (NativeUnifiedADData.ext.get("clickUrl") as String?))
                adSDKListener?.onADClick()

            }

            override fun onADError(error: AdError) {
                val code=error.errorCode
                Log.d(TAG, "onADError error code :" + code + "  error msg: " + error.errorMsg)
                adSDKListener?.onErr(
                    code,
                    error.errorMsg,
                    platTag
                )
            }

            override fun onADStatusChanged() {
                Log.d(TAG, "onADStatusChanged: ")
                updateAdAction(mDownloadButton!!, ad)
            }
        })

        // Sets the initial label before any status change arrives.
        updateAdAction(mDownloadButton!!, ad)
        //添加按钮文案
        val ctaViews = ArrayList<View?>();
        ctaViews.add(mCTAButton)
        ad.bindCTAViews(ctaViews);
        //获取按钮文案
        var cta = ad.ctaText;
        if (!TextUtils.isEmpty(cta)) {
            mCTAButton!!.setText(cta);
            mCTAButton!!.setVisibility(View.VISIBLE);
            mDownloadButton!!.setVisibility(View.INVISIBLE);
        }
        // The banner summary is delivered to the listener before onADShow.
        val info = BannerEntity()
        info.planBean = planBean
        info.type = platTag
        info.bannerTitle = ad.title
        info.bannerContent = ad.desc
        info.bannerImageUrl = ad.imgUrl
        info.isAppAd = ad.isAppAd

        adSDKListener?.getBannerEntity(info)
        adSDKListener?.onADShow()
        }catch (e:Exception){
            e.printStackTrace()
            adSDKListener?.onErr(
                ADConstants.ERROR_AD_SHOW_ERROR,
                e.message,
                platTag
            )
        }
    }

    /**
     * Non-app ads always get the same fixed label. App ads get a label chosen by appStatus: status
     * 4 shows download progress, so progress 37 gives "37%". Statuses 0 and 32 share a label, and
     * any unlisted status falls back to the non-app label. It is called from showAd and from
     * onADStatusChanged.
     */
    fun updateAdAction(button:Button,ad:NativeUnifiedADData){
        //根据广告类型与状态更新样式
        if (!ad.isAppAd) {
            button.setText("浏览")
            return
        }
        var text=""
        when (ad.appStatus) {
            0 -> text = "下载"
            1 -> text = "启动"
            4 -> text = ad.progress.toString() + "%"
            8 -> text = "安装"
            16 -> text = "下载失败，重新下载"
            32 -> text = "下载"
            else -> text = "浏览"
        }
        button.setText(text)
    }

    /**
     * Only an instance that was shown with an activity passes the callbacks to ActivityUtils.removeActivityLifecycleCallbacks. The ad data
     * itself is released in onActivityDestroyed, not here.
     */
    override fun destroy() {
        // The base class's destroy runs first, then the lifecycle callbacks are unregistered.
        super.destroy()
        if (mActivity != null) {
            ActivityUtils.removeActivityLifecycleCallbacks(mActivity, activityLifecycleCallbacks)
        }
    }

}
