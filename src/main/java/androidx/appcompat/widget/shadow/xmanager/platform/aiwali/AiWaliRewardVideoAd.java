/*
 * Loads and plays a reward-video ad for the aiwali-sdk platform on top of AbsAdPlayer.
 * doLoadAndCacheAd runs an RxJava chain on the io scheduler: resolve the client IP, post the slot
 * request, and validate the reply into a VideoAdBean. It then preloads the cover, end image and
 * video, and on the main thread either reports the error or stores the bean. doShowCachedAd later
 * opens AdVideoPlayActivity with that bean and a listener that maps playback events to the
 * inherited adSDKListener.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.api.ApiAdConfig;
import androidx.appcompat.widget.shadow.cache.AdDiskCache;
import androidx.appcompat.widget.shadow.gsyvideo.AdVideoPlayActivity;
import androidx.appcompat.widget.shadow.interfaces.AdResultObserver;
import androidx.appcompat.widget.shadow.model.AdInfoBean;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.model.VideoAdBean;
import androidx.appcompat.widget.shadow.model.VideoPlayInfo;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;
import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean.AiWaliApiRequest;
import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean.AiWaliApiResponse;
import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean.SlotAd;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiClient;
import com.lanrorex.basebiz.location.NetInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AiWaliRewardVideoAd extends AbsAdPlayer {
    /**
     * Set only in onResult after a successful load, so doShowCachedAd needs a finished load or it
     * hands null to the player.
     */
    private VideoAdBean mVideoBean;
    /**
     * Created on the first show and reused by later shows; destroy releases it and clears the
     * field so a later show builds a new one.
     */
    private AiWaliVideoPlayListener mPlayListener;
    private static final String TAG = "ADDirector";


    @Override
    public void destroy() {
        super.destroy();
        if (mPlayListener != null) {
            mPlayListener.destroy();
            mPlayListener = null;
        }
    }

    @Override
    protected void doLoadAndCacheAd(@NonNull final Context context, @NonNull final AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean, @NonNull final AdControlParams adControlParams) {
        // The request is built from the plan's tagid and sent as JSON, as the two headers declare.
        final AiWaliApiRequest request = new AiWaliApiRequest(planBean.getTagid());
        request.putHeader("Content-Type", "application/json;charset=utf-8");
        request.putHeader("Accept", "application/json;charset=utf-8");
        // The value 1 only starts the chain; subscribeOn(io) moves the IP lookup, post and caching
        // off the caller's thread.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Integer, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Integer integer) {
                        // The IP is kept in the static AiWaliApiRequest.IP, so only the first
                        // load, or loads after a failed lookup, call getNetInfo. A reply without
                        // data throws ApiException, which ends the chain in onError.
                        if (ObjectUtils.isNotEmpty(AiWaliApiRequest.IP)) {
                            return Observable.just(AiWaliApiRequest.IP);
                        } else {
                            return ApiClient.getNetInfo().map(new Function<ApiResponse<NetInfo>, String>() {
                                @Override
                                public String apply(ApiResponse<NetInfo> response) throws ApiException {
                                    if (!response.isSucceedWithData()) {
                                        throw new ApiException(response.getCode(), response.getMessage());
                                    } else {
                                        // The assignment both caches the IP for later loads and
                                        // returns it down the chain.
                                        return AiWaliApiRequest.IP = response.getData().ip;
                                    }
                                }
                            });
                        }
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) {
                        // The IP value s is not passed on; this step only makes the post wait
                        // until the IP is known.
                        return ApiClient.post(ApiAdConfig.sAdPlat + "/v1/ads", request, false);
                    }
                })
                .map(new Function<String, VideoAdBean>() {
                    @Override
                    public VideoAdBean apply(String s) throws ApiException {
                        // The checks run in order: error status, missing slotAd, wrong style,
                        // empty video URL. The first failing check decides the error code
                        // reported, and only a bean with a URL passes.
                        AiWaliApiResponse response = GsonUtils.fromJson(s, AiWaliApiResponse.class);
                        if (!response.isSucceed()) {
                            throw new ApiException(response.getErrorCode(), response.getMessage());
                        } else {
                            SlotAd slotAd = response.getSlotAd();
                            if (slotAd == null) {
                                throw new ApiException(ADConstants.ERROR_AD_LOAD_FAIL, "广告有返回但无slotAd信息");
                            } else {
                                if (!slotAd.isRewardVideo()) {
                                    throw new ApiException(ADConstants.ERROR_AD_STYLE_NOT_MATCH, "广告样式不匹配");
                                } else {
                                    VideoAdBean videoAdBean = slotAd.toVideoAdBean();
                                    if (ObjectUtils.isEmpty(videoAdBean.getUrl())) {
                                        throw new ApiException(ADConstants.ERROR_AD_INFO_NOT_COMPLETE, "广告缺少必要信息");
                                    } else {
                                        return videoAdBean;
                                    }
                                }
                            }
                        }
                    }
                }).doOnNext(new Consumer<VideoAdBean>() {
            // Runs on the io thread before the result reaches the main thread. When the disk cache
            // returns a non-empty path, the bean's URL is replaced so playback uses the local
            // copy. Any exception is swallowed so the ad still plays from the remote URL.
            @Override
            public void accept(VideoAdBean videoAdBean) throws Throwable {
                //提前缓存图片和视频
                try {
                    Glide.with(Utils.getApp()).load(videoAdBean.getCover()).preload();
                    Glide.with(Utils.getApp()).load(videoAdBean.getEndImg()).preload();
                    String cacheUri = AdDiskCache.get().cache(videoAdBean.getUrl());
                    if (ObjectUtils.isNotEmpty(cacheUri)) {
                        videoAdBean.setUrl(cacheUri);
                        LogUtils.i(TAG, new Object[]{"爱瓦力广告视频缓存成功", cacheUri});
                    }
                } catch (Exception e) {
                    //缓存不成功就用原url播放
                    e.printStackTrace();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new AdResultObserver<VideoAdBean>(null, false) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // Errors carry the platform tag from getPlatTag as the third argument.
                adSDKListener.onErr(e.getCode(), e.getDisplayMessage(), getPlatTag());
            }

            @Override
            protected void onResult(@NonNull VideoAdBean result) {
                // The bean is stored before markCacheLoaded so it is already set when the loaded
                // state is signalled.
                mVideoBean = result;
                markCacheLoaded();
            }
        });
    }

    @Override
    protected void doShowCachedAd(final Activity activity, final AdContainer adContainer, @NonNull final AdControlParams adControlParams) {
        showIfUIValid(activity, adContainer, new Runnable() {
            @Override
            public void run() {
                if (mPlayListener == null) {
                    // Each playback event forwards one callback: click to onADClick, reward to
                    // onUserReward, end to onADEnd, page close to onADClose, and start to
                    // onADShow. onADShow fires on every start, whether or not isFirst is true.
                    // Click, end and close notify before super; reward and start call super first.
                    mPlayListener = new AiWaliVideoPlayListener(adSDKListener) {
                        @Override
                        public void onAdClick(VideoPlayInfo info, PointF point) {
                            adSDKListener.onADClick();
                            super.onAdClick(info, point);
                        }

                        @Override
                        public void onUserReward(VideoPlayInfo info) {
                            super.onUserReward(info);
                            adSDKListener.onUserReward();
                        }

                        @Override
                        public void onVideoEnd(VideoPlayInfo info) {
                            adSDKListener.onADEnd();
                            super.onVideoEnd(info);
                        }

                        @Override
                        public void onVideoPageClose(VideoPlayInfo info) {
                            adSDKListener.onADClose();
                            super.onVideoPageClose(info);
                        }

                        @Override
                        public void onVideoStart(VideoPlayInfo info, boolean isFirst) {
                            super.onVideoStart(info, isFirst);
                            adSDKListener.onADShow();
                        }
                    };
                }
                // The player receives the bean stored by the last successful load and the shared
                // listener.
                AdVideoPlayActivity.startVideoPlay(mVideoBean, mPlayListener);
            }
        });

    }

    @Override
    public AdInfoBean getAdInfoBean() {
        // Returns a new empty AdInfoBean with no fields taken from the loaded ad.
        return new AdInfoBean();
    }

    @NonNull
    @Override
    protected String getPlatTag() {
        return "aiwali-sdk";
    }

    @NonNull
    @Override
    public ADStyle getAdStyle() {
        // Fixed to REWARD_VIDEO, the only style AiWaliAdManager maps to this class.
        return ADStyle.REWARD_VIDEO;
    }
}
