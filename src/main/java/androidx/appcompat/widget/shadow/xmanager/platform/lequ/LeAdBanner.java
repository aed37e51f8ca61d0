/*
 * Shows banner ads that come from the app's own AdvApi instead of a third-party SDK.
 * doLoadAndCacheAd asks for ad details, preloads every material image through Glide, and keeps the
 * result in bannerBean. doShowCachedAd reads bannerBean back and, through showIfUIValid, fills the
 * container with one stretched ImageView. It sends the listener a BannerEntity, a show event and,
 * on click, a click event, then opens the target URL in AdWebActivity. A load must have succeeded
 * before show can display anything.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.lequ;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.model.BannerEntity;
import androidx.appcompat.widget.shadow.model.ZdzjAdBean;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.web.AdWebActivity;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.habity.api.AdvApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeAdBanner extends AbsAdPlayer {
    /**
     * Filled only by a successful response, and not cleared by later failed loads, so an earlier
     * banner stays available to show.
     */
    private ZdzjAdBean bannerBean;

    /**
     * Builds the banner view inside the container and reports it to the listener. The caller has
     * already checked that the bean is not null.
     */
    private void initFrameLayout(final ZdzjAdBean adBean, final Activity activity, final AdContainer adContainer, final AdControlParams adControlParams){
        ImageView img = new ImageView(adContainer.getContext());
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to the container's full size, ignoring its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        adContainer.removeAllViews();
        adContainer.addView(img);
        // With no listener, the empty ImageView is still added, but no image is loaded and no
        // click handler is set.
        if (adSDKListener != null) {
            BannerEntity bannerEntity = new BannerEntity();
            bannerEntity.setType("zdzj");
            bannerEntity.setBannerTitle(adBean.getTitle());
            bannerEntity.setBannerContent(adBean.getContent());
            bannerEntity.setWebUrl(adBean.getTargetUrl());
            List<String> materialUrl = adBean.getMaterialUrl();
            // Only the first material URL is shown. An empty list reports
            // ERROR_AD_LOAD_NO_MATERIAL, yet the click handler below is still attached.
            if (materialUrl.size() > 0) {
                String path = materialUrl.get(0);
                bannerEntity.setBannerImageUrl(path);
                Glide.with(adContainer).load(path).into(img);
                adSDKListener.getBannerEntity(bannerEntity);
                adSDKListener.onADShow();
            } else {
                adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_MATERIAL, "", getPlatTag());
            }
            // The click target is the whole container, not only the image.
            adContainer.setOnClickListener(v -> {
                adSDKListener.onADClick();
                AdWebActivity.launch(adBean.getTargetUrl(), adBean.getTitle(), adSDKListener);
            });
        }
    }

    @Override
    protected void doLoadAndCacheAd(@NonNull Context context, @NonNull AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean, @NonNull AdControlParams adControlParams) {
        // Request fields: the plan's tag id as "adverid", the plan's app id, and this app's
        // package name.
        Map<String, Object> map = new HashMap<>();
        map.put("adverid", planBean.getTagid());
        map.put("appid", planBean.getAppid());
        map.put("packname", AppUtils.getAppPackageName());
        AdvApi.getZdzjAdDetail(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ApiResponse<ZdzjAdBean>>(null, false) {
                    @Override
                    protected void onError(@NonNull ApiException e) {
                        if (adSDKListener != null) {
                            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_FAIL, e.getMessage(), getPlatTag());
                        }
                    }

                    @Override
                    protected void onResult(@NonNull ApiResponse<ZdzjAdBean> response) {
                        // A response that reports success but has null data is handled as a
                        // failure, using the server's code and message.
                        if (response.isSucceed() && response.getData() != null) {
                            bannerBean = response.getData();
                            // Every material URL is preloaded with the application context, so the
                            // downloads do not depend on any activity's lifecycle.
                            for (String url : bannerBean.getMaterialUrl()) {
                                Glide.with(AppContextHolder.getContext()).load(url).preload();
                            }
                            markCacheLoaded();
                        } else if(adSDKListener != null){
                            adSDKListener.onErr(response.getCode(), response.getMessage(), getPlatTag());
                        }
                    }
                });
    }

    @Override
    public void doShowCachedAd(final Activity activity, final AdContainer adContainer, @NonNull final AdControlParams adControlParams) {
        // Checked before showIfUIValid, so a show call with no loaded banner reports
        // ERROR_AD_LOAD_NO_AD_WHEN_SHOW and builds nothing.
        if(bannerBean == null){
            adSDKListener.onErr(ADConstants.ERROR_AD_LOAD_NO_AD_WHEN_SHOW, "", getPlatTag());
            return;
        }
        showIfUIValid(activity, adContainer, new Runnable() {
            @Override
            public void run() {
                initFrameLayout (bannerBean, activity, adContainer, adControlParams);
            }
        });
    }

    @NonNull
    @Override
    public ADStyle getAdStyle() {
        return ADStyle.BANNER;
    }

    @NonNull
    @Override
    protected String getPlatTag() {
        return "zdzj";
    }
}
