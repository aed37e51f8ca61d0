/*
 * Turns video-ad playback and click events into tracking requests and, on a click, into opening a
 * deep link, launching an installed app, showing a landing page or downloading and installing an
 * APK. Reports go through postReport, which runs on a cached background thread, takes the URLs of
 * the matching tracking event of the first ad, fills their placeholders with replaceUrl and
 * requests each one, ignoring the outcome. Download state lives in fields: isDownLoad turns away a
 * second download while one runs, and downLoadApk sets mVideoPlayInfo and apkPackageName before
 * setAiWaLiInstallListener registers the install callback, which reports the install end and
 * unregisters itself. Finished APKs are kept in a success cache directory that deleteSurplusFile
 * trims.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.aiwali;

import android.graphics.PointF;
import android.webkit.URLUtil;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.core.AppInstallReceiver;
import androidx.appcompat.widget.shadow.interfaces.AdResultObserver;
import androidx.appcompat.widget.shadow.interfaces.AdSDKListener;
import androidx.appcompat.widget.shadow.interfaces.AdVideoPlayListener;
import androidx.appcompat.widget.shadow.model.VideoPlayInfo;
import androidx.appcompat.widget.shadow.utils.AdUtils;
import androidx.appcompat.widget.shadow.web.AdWebActivity;
import androidx.appcompat.widget.shadow.xmanager.ADConstants;
import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean.AiWaliApiRequest;
import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean.ClkUrlBean;
import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean.MetaGroupItem;
import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean.SlotAd;
import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.bean.TrackingItem;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PathUtils;
import com.lanrorex.basebiz.api.ApiClient;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.download.DownloadListener;
import com.lanrorex.basebiz.download.FileDownloader;
import com.lanrorex.basebiz.utils.DeviceIdUtils;
import com.lanrorex.basebiz.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class AiWaliVideoPlayListener implements AdVideoPlayListener {
    /**
     * 爱娃哩 SDK 回调
     */
    private AdSDKListener mAdSDKListener;
    /**
     * Downloads are written here first and moved to cacheSuccessPath only after the downloader
     * reports success, so a file in the success directory is treated as complete and reused by
     * downLoadApk.
     */
    private String cachePath = PathUtils.getInternalAppCachePath() + "/aiwali/temporary/";
    private String cacheSuccessPath = PathUtils.getInternalAppCachePath() + "/aiwali/success/";

    /**
     * Becomes true when the downloader reports its start, and false again after a success, a
     * failed move or a failed download; while true, downLoadApk shows a toast and returns without
     * downloading.
     */
    private boolean isDownLoad = false;

    /**
     * Package name read from the downloaded APK; it is the key used both to register and to remove
     * the install callback in AppInstallReceiver.
     */
    private String apkPackageName;

    /**
     * Kept from the latest downLoadApk call because the install callback receives only a package
     * name, yet must report INSTALL_END against an ad.
     */
    private VideoPlayInfo mVideoPlayInfo;

    /**
     * The SDK listener may be null; each onErr call checks it first, and destroy clears it.
     */
    public AiWaliVideoPlayListener(AdSDKListener adSDKListener) {
        mAdSDKListener = adSDKListener;
    }

    @CallSuper
    @Override
    public void onVideoPause(VideoPlayInfo videoPlayInfo) {
        postReport(videoPlayInfo, AiWaliConstants.VIDEO_PAUSE);
    }

    /**
     * Resume, error, deeplink-click and reward events send no report; pause, start, end, page
     * close, show and click do.
     */
    @CallSuper
    @Override
    public void onVideoResume(VideoPlayInfo videoPlayInfo) {

    }

    @CallSuper
    @Override
    public void onVideoStart(VideoPlayInfo videoPlayInfo, boolean isFirst) {
        postReport(videoPlayInfo, AiWaliConstants.VIDEO_AD_START);
    }

    @CallSuper
    @Override
    public void onVideoEnd(VideoPlayInfo videoPlayInfo) {
        postReport(videoPlayInfo, AiWaliConstants.VIDEO_AD_END);
    }

    @CallSuper
    @Override
    public void onVideoError(VideoPlayInfo videoPlayInfo, int errorCode, String msg) {
    }

    @CallSuper
    @Override
    public void onVideoPageClose(VideoPlayInfo videoPlayInfo) {
        postReport(videoPlayInfo, AiWaliConstants.CLOSE);
    }

    @CallSuper
    @Override
    public void onAdClick(VideoPlayInfo videoPlayInfo, PointF point) {
        // The click report gets the touch point so the down and up coordinate placeholders are
        // filled, both with the same point.
        postReport(videoPlayInfo, AiWaliConstants.CLICK, point);
        // Only the first meta group of the first ad drives the click; null when the slot has no
        // ads, in which case the task does nothing.
        MetaGroupItem metaGroup = getMetaGroup(videoPlayInfo);
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                if (metaGroup != null) {
                    String packageName = metaGroup.getPackageName();
                    // A deep link that can be opened is tried first, with a click report before it
                    // and a success or failure report after; on failure an installed app is
                    // launched by package name, and only when neither works does control fall
                    // through to the interaction-type choice below.
                    if (ObjectUtils.isNotEmpty(metaGroup.getDeepLink()) && AdUtils.canOpenDeepLink(metaGroup.getDeepLink())) {
                        postReport(videoPlayInfo, AiWaliConstants.AD_DEEPLINK_CLICK);
                        // 唤端
                        if (AdUtils.openDeepLink(metaGroup.getDeepLink())) {
                            postReport(videoPlayInfo, AiWaliConstants.AD_DEEPLINK);
                            return null;
                        }
                        postReport(videoPlayInfo, AiWaliConstants.AD_DEEPLINK_FAILED);
                        // app 已安装,直接打开
                        if (ObjectUtils.isNotEmpty(packageName) && AppUtils.isAppInstalled(packageName)) {
                            AppUtils.launchApp(packageName);
                            return null;
                        }
                    } else if (ObjectUtils.isNotEmpty(packageName) && AppUtils.isAppInstalled(packageName)) {
                        // app 已安装,直接打开
                        AppUtils.launchApp(packageName);
                        return null;
                    }
                    // Interaction type 1 opens the filled-in click URL in AdWebActivity; any other
                    // type leads to a download, either straight from the click URL or, when the
                    // click position is 1, from a destination link fetched through it.
                    if (metaGroup.getInteractionType() == 1) {
                        // 点击启动落地页
                        AdWebActivity.launch(replaceUrl(metaGroup.getClkUrl(), videoPlayInfo, point), "", null);
                    } else {
                        if (metaGroup.getClickPosition() == 1) {
                            // The click URL answers with JSON parsed into ClkUrlBean; only when
                            // ret is 0 and dstlink is not empty is the returned click id stored on
                            // videoPlayInfo, so later reports fill __CLICK_ID__, and the APK
                            // fetched from dstlink. A null parse result is reported as a data
                            // error; request errors are dropped.
                            ApiClient.request(replaceUrl(metaGroup.getClkUrl(), videoPlayInfo, point))
                                    .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).subscribe(new AdResultObserver<String>(null) {
                                @Override
                                protected void onResult(@NonNull String result) {
                                    ClkUrlBean clkUrlBean = GsonUtils.fromJson(result, ClkUrlBean.class);
                                    if (clkUrlBean == null) {
                                        if (mAdSDKListener != null) {
                                            mAdSDKListener.onErr(ADConstants.ERROR_AD_DATA_ERROR, "", "aiwali-sdk");
                                        }
                                        return;
                                    }
                                    String dstlink = clkUrlBean.data != null ? clkUrlBean.data.dstlink : null;

                                    if (clkUrlBean != null && clkUrlBean.ret == 0 && clkUrlBean.data != null && ObjectUtils.isNotEmpty(dstlink)) {
                                        videoPlayInfo.clickId = clkUrlBean.data.clickid;
                                        downLoadApk(dstlink, videoPlayInfo);
                                    }
                                }

                                @Override
                                protected void onError(@NonNull ApiException e) {

                                }
                            });
                        } else {
                            downLoadApk(metaGroup.getClkUrl(), videoPlayInfo);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    private void downLoadApk(String url, VideoPlayInfo videoPlayInfo) {
        // The name is guessed from the URL, e.g. a URL ending in /app.apk gives app.apk; the
        // endsWith test below reuses a cached copy only when the URL itself ends in that name.
        String fileName = URLUtil.guessFileName(url, "", "");
        mVideoPlayInfo = videoPlayInfo;
        // 已下载过
        if (ObjectUtils.isNotEmpty(url) && url.endsWith(fileName) && FileUtils.isFileExists(cacheSuccessPath + fileName)) {
            apkPackageName = AppUtils.getApkInfo(cacheSuccessPath + fileName).getPackageName();
            AppUtils.installApp(cacheSuccessPath + fileName);
            setAiWaLiInstallListener();
            return;
        }
        if (isDownLoad) {
            ToastUtils.showShort("正在下载");
            return;
        }
        ToastUtils.showShort("开始下载");
        FileUtils.createOrExistsDir(cachePath);
        postReport(videoPlayInfo, AiWaliConstants.DOWNLOAD_START);
        // The temporary file is written under the same name that the success directory will use,
        // so the move below keeps the name the cache check looks for.
        FileDownloader.download(url, cachePath + fileName, new DownloadListener() {
            @Override
            public void onStart() {
                isDownLoad = true;
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, double progress) {

            }

            @Override
            public void onSuccess(String url, String filePath) {
                // The file is installed only after it reaches the success directory; INSTALL_START
                // is reported after installApp is called, then the package name is read from the
                // moved APK and the install callback registered.
                if (FileUtils.move(filePath, cacheSuccessPath + fileName)) {
                    postReport(videoPlayInfo, AiWaliConstants.DOWNLOAD_END);
                    AppUtils.installApp(cacheSuccessPath + fileName);
                    postReport(videoPlayInfo, AiWaliConstants.INSTALL_START);
                    apkPackageName = AppUtils.getApkInfo(cacheSuccessPath + fileName).getPackageName();
                    isDownLoad = false;
                    deleteSurplusFile();
                    setAiWaLiInstallListener();
                } else {
                    isDownLoad = false;
                    if (mAdSDKListener != null) {
                        mAdSDKListener.onErr(ADConstants.ERROR_AD_FILE_ERROR, "", "aiwali-sdk");
                    }
                }
            }

            // Unlike a failed move, a failed download sends no error to the SDK listener; it only
            // removes the partial file and clears the flag.
            @Override
            public void onFailure(String message) {
                // 删除应用，下次重新下载
                FileUtils.delete(cachePath + fileName);
                isDownLoad = false;
            }
        });
    }

    @CallSuper
    @Override
    public void onAdShow(VideoPlayInfo videoPlayInfo) {
        postReport(videoPlayInfo, AiWaliConstants.IMPRESSION);
    }

    @Override
    public void onAdDeeplinkClick(VideoPlayInfo videoPlayInfo) {
    }

    @Override
    public void onUserReward(VideoPlayInfo videoPlayInfo) {

    }

    private MetaGroupItem getMetaGroup(VideoPlayInfo videoPlayInfo) {
        // The ad bean's data must be a SlotAd.
        SlotAd slotAd = (SlotAd) videoPlayInfo.videoAdBean.getData();
        if (slotAd.getAds() != null && slotAd.getAds().size() > 0) {
            return slotAd.getAds().get(0).getMetaGroup().get(0);
        }
        return null;
    }

    /**
     * Returns the URLs of the first tracking item of the first ad whose event equals the given
     * one; null when there are no ads or no match, which makes postReport send nothing.
     */
    private List<String> getTrackingData(VideoPlayInfo videoPlayInfo, String event) {
        SlotAd slotAd = (SlotAd) videoPlayInfo.videoAdBean.getData();
        if (slotAd.getAds() != null && slotAd.getAds().size() > 0) {
            List<TrackingItem> trackList = slotAd.getAds().get(0).getTracking();
            for (int i = 0; i < trackList.size(); i++) {
                if (ObjectUtils.equals(trackList.get(i).getEvent(), event)) {
                    return trackList.get(i).getUrls();
                }
            }
        }
        return null;
    }

    private void postReport(VideoPlayInfo videoPlayInfo, String event) {
        postReport(videoPlayInfo, event, null);
    }

    private void postReport(VideoPlayInfo videoPlayInfo, String event, PointF point) {
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                // An empty event name sends nothing.
                if (ObjectUtils.isEmpty(event)) {
                    return null;
                }
                List<String> urls = getTrackingData(videoPlayInfo, event);
                if (urls == null) {
                    return null;
                }
                for (String url : urls) {
                    // Each URL is requested on its own with results and errors discarded, so one
                    // failing URL does not stop the rest.
                    ApiClient.request(replaceUrl(url, videoPlayInfo, point))
                            .subscribe(new AdResultObserver<String>(null, false) {
                                @Override
                                protected void onResult(@NonNull String res) {
                                }

                                @Override
                                protected void onError(@NonNull ApiException e) {
                                }
                            });
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Only when the success directory holds more than five files is the one with the smallest
     * last-modified time deleted, and at most one per call, so eight files become seven.
     */
    public void deleteSurplusFile() {
        List<File> files = FileUtils.listFilesInDir(cacheSuccessPath);
        File keepZeroTimeFile = null;
        if (files.size() > 5) {
            for (int i = 0; i < files.size(); i++) {
                if (keepZeroTimeFile == null || (FileUtils.getFileLastModified(keepZeroTimeFile) > FileUtils.getFileLastModified(files.get(i)))) {
                    keepZeroTimeFile = files.get(i);
                }
            }
        }
        if (keepZeroTimeFile != null) {
            FileUtils.delete(keepZeroTimeFile);
        }
    }

    public String replaceUrl(String oldUrl, VideoPlayInfo videoPlayInfo) {
        return replaceUrl(oldUrl, videoPlayInfo, null);
    }

    /**
     * Placeholders are filled in three groups: time and device values every time, playback values
     * only with videoPlayInfo and its ad bean, and coordinates only with a point; placeholders of
     * a skipped group stay in the URL.
     */
    public String replaceUrl(String oldUrl, VideoPlayInfo videoPlayInfo, PointF point) {
        // Event time is whole seconds from integer division of the current milliseconds.
        String newUrl = oldUrl.replace("__EVENT_TIME__", TimeUtils.getNowMills() / 1000 + "")
                .replace("__REQ_WIDTH__", AiWaliApiRequest.REQ_VIDEO_WIDTH + "")
                .replace("__REQ_HEIGHT__", AiWaliApiRequest.REQ_VIDEO_HEIGHT + "")
                .replace("__OAID__", DeviceIdUtils.getOAID())
                .replace("__ADID__", DeviceIdUtils.getDeviceId())
                .replace("__MAC__", DeviceUtils.getMacAddress());
        // Play positions are also cut to whole seconds, e.g. a position of 15800 ms gives
        // __END_TIME__ 15; status maps error to 2, loading to 1 and anything else to 0; behavior
        // is 1 for autoplay and 2 otherwise; first frame is always 0 and last frame 1 only at the
        // end status.
        if (videoPlayInfo != null && videoPlayInfo.videoAdBean != null) {
            newUrl = newUrl
                    .replace("__VIDEO_TIME__", videoPlayInfo.videoAdBean.getDuration() + "")
                    .replace("__BEGIN_TIME__", videoPlayInfo.platStartTime / 1000 + "")
                    .replace("__END_TIME__", videoPlayInfo.playPositionMillis / 1000 + "")
                    .replace("__PLAY_FIRST_FRAME__", "0")
                    .replace("__PLAY_LAST_FRAME__", videoPlayInfo.status == VideoPlayInfo.STATUS_END ? "1" : "0")
                    .replace("__SCENE__", videoPlayInfo.scene + "")
                    .replace("__TYPE__", videoPlayInfo.playType + "")
                    .replace("__STATUS__", videoPlayInfo.status == VideoPlayInfo.STATUS_ERROR ? "2" : videoPlayInfo.status == VideoPlayInfo.STATUS_LOADING ? "1" : "0")
                    .replace("__BEHAVIOR__", videoPlayInfo.autoPlay ? "1" : "2")
                    .replace("__WIDTH__", videoPlayInfo.videoAdBean.getWidth() + "")
                    .replace("__HEIGHT__", videoPlayInfo.videoAdBean.getHeight() + "")
                    .replace("__CLICK_ID__", videoPlayInfo.clickId);
        }
        if (point != null) {
            newUrl = newUrl
                    .replace("__DOWN_X__", point.x + "")
                    .replace("__DOWN_Y__", point.y + "")
                    .replace("__UP_X__", point.x + "")
                    .replace("__UP_Y__", point.y + "");
        }
        return newUrl;
    }

    /**
     * The callback reads mVideoPlayInfo when the install event arrives, not when it is registered;
     * it unregisters before reporting INSTALL_END.
     */
    public void setAiWaLiInstallListener() {
        AppInstallReceiver.AppInstallListener aiWaliInstallListener = new AppInstallReceiver.AppInstallListener() {
            @Override
            public void installSuccess(String packageName) {
                deleteAiWaLiInstallListener();
                postReport(mVideoPlayInfo, AiWaliConstants.INSTALL_END);
            }
        };
        AppInstallReceiver.setAppInstallListener(apkPackageName, aiWaliInstallListener);
    }

    public void deleteAiWaLiInstallListener() {
        // Uses the current apkPackageName, so it removes the callback of the latest download.
        AppInstallReceiver.removeAppInstallListener(apkPackageName);
    }

    /**
     * Only the SDK listener is cleared; the null checks before each onErr call make later errors
     * silent.
     */
    public void destroy() {
        mAdSDKListener = null;
    }
}
