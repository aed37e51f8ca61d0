/*
 * Gates SDK start-up on the user's acceptance of the privacy agreement and picks the UMConfigure
 * app key from a device check result. Both checkAndInit and deviceCheck end in initUm. initUm
 * either configures UMConfigure at once or, before acceptance, parks a Runnable in static state;
 * doPrivacyInit is deferred the same way. initFollowPrivacy must be called after acceptance to run
 * and clear the parked tasks. deviceCheck saves the server's status in AppSpHelper and retries
 * every second while the status is still unknown.
 */
package org.cocos2dx.javascript.market;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.interfaces.AdResultObserver;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.bean.EmptyData;
import com.lanrorex.popstar.R;
import com.lanrorex.sharelib.ShareLibHelper;
import com.mob.MobSDK;
import com.reyun.wandun.WdMain;
import com.umeng.commonsdk.UMConfigure;

import cn.app.api.service.ApiService;

import org.cocos2dx.javascript.biz.AppSpHelper;
import org.cocos2dx.javascript.model.DeviceCheckBean;

public class FollowPrivacyHelper {
    private static final String TAG = "followPrivacy";
    private static boolean isNeedInitUm;

    /**
     * 0 默认
     * 1 设备正常，默认普通接入
     * 2 设备异常，提供特殊密钥
     */
    public static final int DEVICE_OK = 1;
    public static final int DEVICE_PROBLEM = 2;

    /**
     * Pending privacy initialisation, set by checkAndInit before acceptance and run once, then
     * cleared, by initFollowPrivacy.
     */
    private static Runnable sPrivacyInitTask;
    /**
     * Pending UMConfigure start holding the channel and status of the latest initUm call made
     * before acceptance; a later call replaces an earlier one.
     */
    private static Runnable sUmengInitTask;

    /**
     * Starts UMConfigure with the normal-device status through initUm without waiting for
     * deviceCheck, then runs or defers the privacy SDK setup depending on the agreement flag.
     */
    public static void checkAndInit(Context context, final String channel) {
        WdMain.getInstance();
        initUm(channel, DEVICE_OK);

        //未同意隐私协议时，留待同意后再初始化
        if (AppSpHelper.isAgreementAccepted()){
            doPrivacyInit(channel);
        }else{
            // The Runnable captures channel, so the deferred call uses the same value when
            // initFollowPrivacy runs it.
            sPrivacyInitTask = new Runnable() {
                @Override
                public void run() {
                    doPrivacyInit(channel);
                }
            };
        }
    }

    /**
     * 延迟一秒后重新检测设备
     */
    private static void delayDeviceCheck(final String channel, final String md) {
        // The retry runs on the main thread after 1000 ms, whichever thread reported the failure;
        // nothing limits how many retries follow one another.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                deviceCheck(channel, md);
            }
        }, 1000);
    }

    /**
     * 设备检测并初始化友盟
     */
    public static void deviceCheck(final String channel, final String md) {
        // Any saved status other than 0 skips the network call, and the status from an earlier
        // check is passed straight to initUm.
        if (AppSpHelper.getDeviceCheckStatus() == 0) {
            ApiService.checkDevice(md)
                    .subscribe(new AdResultObserver(null) {
                        protected void handleResponse(@NonNull ApiResponse<DeviceCheckBean> apiResponse) {
                            if (apiResponse.isSucceedWithData()) {
                                int deviceStatus = apiResponse.getData().check_status;
                                // The status is saved before the switch, so a result of 0 keeps
                                // the next deviceCheck call on the network path.
                                AppSpHelper.setDeviceCheckStatus(deviceStatus);
                                // Example: status 2 makes initUmeng use the exception key; status
                                // 0 schedules another check one second later.
                                switch (deviceStatus) {
                                    case 0:
                                        //尚无检测结果，稍后重试
                                        delayDeviceCheck(channel, md);
                                        break;
                                    case DEVICE_OK:
                                    case DEVICE_PROBLEM:
                                        initUm(channel, deviceStatus);
                                        // Activation is reported only with a definitive status and
                                        // only when the server marks the device as new.
                                        if (apiResponse.getData().is_new_device){
                                            reportActivate();
                                        }
                                        break;
                                }
                            } else {
                                //稍后重试
                                delayDeviceCheck(channel, md);
                            }
                        }

                        @Override
                        protected void onError(@NonNull ApiException e) {
                            //稍后重试
                            delayDeviceCheck(channel, md);
                        }

                        @Override
                        protected void onResult(@NonNull Object o) {
                            // The raw result is cast and forwarded; a response without success and
                            // data also leads to a retry.
                            handleResponse((ApiResponse) o);
                        }
                    });
        } else {
            initUm(channel, AppSpHelper.getDeviceCheckStatus());
        }
    }

    /**
     * Reached only after acceptance, either directly from checkAndInit or through the parked task.
     */
    private static void doPrivacyInit(String channel){
        /**
         * mob隐私初始化
         */
        MobSDK.submitPolicyGrantResult(true, null);
        //share隐私初始化
        ShareLibHelper.init(AppContextHolder.getContext());
        //外部接口
        MarketHolder.get().initFollowPrivacy();
    }

    /**
     * Runs the privacy task before the UMConfigure task and nulls each, so a repeated call does
     * nothing. initUm checks the agreement flag again, so the flag must already report acceptance
     * here; otherwise the task just parks itself again.
     */
    public static void initFollowPrivacy(){
        if (sPrivacyInitTask != null){
            sPrivacyInitTask.run();
            sPrivacyInitTask = null;
        }
        if (sUmengInitTask != null){
            sUmengInitTask.run();
            sUmengInitTask = null;
        }
    }

    /**
     * The deferred Runnable calls initUm rather than initUmeng, so acceptance is checked once more
     * when it runs.
     */
    private static void initUm(final String channel, final int deviceStatus){
        if (AppSpHelper.isAgreementAccepted()) {
            //只有同意隐私协议后，可以初始化友盟
            initUmeng(channel, deviceStatus);
        } else {
            sUmengInitTask = new Runnable() {
                @Override
                public void run() {
                    initUm(channel, deviceStatus);
                }
            };
        }
    }

    /**
     * Status 1 selects the umeng_appkey resource and status 2 the umeng_appkey_exception resource.
     * Logging is turned off first, and preInit runs before init with the same key and channel.
     */
    private static void initUmeng(String channel, int status) {
        String umKey = "";
        if (status == DEVICE_OK) {
            umKey = StringUtils.getString(R.string.umeng_appkey);
        } else if (status == DEVICE_PROBLEM) {
            umKey = StringUtils.getString(R.string.umeng_appkey_exception);
        }
        Log.i(TAG, "友盟key=" + umKey);
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(AppContextHolder.getContext(), umKey, channel);
        UMConfigure.init(AppContextHolder.getContext(), umKey, channel
                , UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * 上报激活
     */
    private static void reportActivate() {
        // Sends an ACTIVATE_APP event with no payload; success, failure and errors are only logged
        // and never retried.
        ApiService.reportEvent("ACTIVATE_APP", null)
                .subscribe(new ApiObserver(null, false) {
                    protected void handleResponse(@NonNull ApiResponse<EmptyData> apiResponse) {
                        if (apiResponse.isSucceed()) {
                            Log.d(TAG, "device activate success");
                        } else {
                            Log.d(TAG, "device activate fail," + apiResponse.toString());
                        }
                    }

                    @Override
                    protected void onError(@NonNull ApiException e) {
                        Log.d(TAG, "device activate error," + e.toString());
                    }

                    @Override
                    protected void onResult(@NonNull Object o) {
                        handleResponse((ApiResponse) o);
                    }
                });
    }
}
