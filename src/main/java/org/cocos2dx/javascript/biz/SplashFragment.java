/*
 * Runs the launch sequence before the game page as one RxJava chain started once from
 * onViewCreated: a privacy-agreement check, an auto-login with the stored token, then an optional
 * interstitial ad. A success, a missing network, a load failure or the end of the ad all lead to
 * onSplashFinish, which is guarded so the game page is opened at most once. A failed login instead
 * opens the login screen and sets checkLogin, so the next login account event finishes the splash.
 */
package org.cocos2dx.javascript.biz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.UserAccountEvent;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.data.cache.CacheStores;
import com.lanrorex.basebiz.rx.BaseObserver;
import com.lanrorex.basebiz.utils.LogUtil;
import com.lanrorex.popstar.databinding.FragmentSplashBinding;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.cocos2dx.javascript.BaseFragment;
import org.cocos2dx.javascript.route.Navigator;
import org.cocos2dx.javascript.stats.AdRecordLog;

/**
 * @Description: splash界面
 */
public class SplashFragment extends BaseFragment {

    /**
     * These messages tag the RuntimeExceptions thrown inside the chain so that onError can branch
     * on e.getMessage().
     */
    private static final String EXCEPT_LOGIN_FAIL = "login_fail";

    private static final String EXCEPT_DISAGREE = "disagree";

    private static final String EXCEPT_LOAD_DATA_FAIL = "load_data_fail";

    private FragmentSplashBinding binding;

    private AgreePrivacyDialogNew agreePrivacyDialog;

    /**
     * Set when the user is sent to login; while it is true the next login account event finishes
     * the splash, and it is then cleared so later logins are ignored.
     */
    private boolean checkLogin = false;

    private UserModel userModel;

    @Override
    public String getPageName() {
        return "开屏页面";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentSplashBinding.inflate(inflater, container, false);

        userModel = new ViewModelProvider(this).get(UserModel.class);
        // Observed with this fragment as lifecycle owner, so the callback stops when the fragment
        // is destroyed.
        AccountManager.getInstance().observeAccountEvent(this, new Observer<UserAccountEvent>() {
            @Override
            public void onChanged(UserAccountEvent event) {
                if (checkLogin && event.isLoginEvent()) {
                    checkLogin = false;
                    sendHomeInit();
                    onSplashFinish();
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // isInited keeps the sequence from starting twice if the view is recreated while this
        // fragment instance survives.
        if (!isInited) {
            isInited = true;
            startActions();
        }
    }

    @NonNull
    private Observable<Boolean> checkPrivateAgreement() {

        // Once accepted, the stored flag gives an immediate true; otherwise the stream emits only
        // when the user confirms the dialog and stays pending while it is open.
        return AppSpHelper.isAgreementAccepted() ? Observable.just(true) : Observable.create(emitter -> {
            agreePrivacyDialog = new AgreePrivacyDialogNew(getActivity());
            agreePrivacyDialog.setConfirmOnclickListener(v -> {
                AppSpHelper.setAcceptAgreement(true);
                emitter.onNext(true);
            });
            agreePrivacyDialog.show();
        });

    }

    /**
     * 判断用户是否自主跳转走了
     */
    private boolean isUserLeft = false;

    @Override
    public void onResume() {
        super.onResume();
        BarUtils.setStatusBarLightMode(getActivity(), false);
        if (isUserLeft) {
            isUserLeft = false;
            final String privateState = CacheStores.APP_INFO_STORE.getString("PRIVATE");
            if (!privateState.equals("")) {
                onSplashFinish();
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }


    private boolean isInited = false;

    /**
     * 是否执行完毕了
     */
    private boolean isActionsFinished = false;

    /**
     * 是否已经执行完毕登录事件
     */
    private volatile boolean isLoginFinished = false;

    /**
     * 开启所有的初始化过程
     */
    private void startActions() {

        checkPrivateAgreement()
                //判断用户是否允许隐私协议
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> {

                    if (!result) {
                        // A false result aborts the chain with the disagree tag, which onError
                        // turns into finishing the activity and exiting the app.
                        throw new RuntimeException(EXCEPT_DISAGREE);
                    }

                    return checkLogin();

                })
                //判断账号是否登录
                .doOnNext(loginResult -> {

                    if (!loginResult) {
                        // Throwing here turns a failed auto-login into onError with the login-fail
                        // tag, so the ad step is skipped.
                        throw new RuntimeException(EXCEPT_LOGIN_FAIL);
                    }

                })
                .flatMap(result -> {
                    // The ad is skipped when CloudControl.showSplashAD is false or a one-time skip
                    // was requested; the chain still emits, so onNext finishes the splash.
                    if (!CloudControl.showSplashAD || AppContextHolder.isSkipSplashAd()) {
                        return Observable.just(result);
                    }
                    return addSplashAdv();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        isActionsFinished = true;
                        onSplashFinish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        LogUtils.d("splash", e);

                        // Without a network any error, including the login failure that checkLogin
                        // reports when offline, goes straight to the game page instead of the
                        // login screen.
                        if (!NetworkUtils.isConnected()) {
                            onSplashFinish();
                            return;
                        }

                        // String.valueOf turns a null message into "null", so such exceptions fall
                        // to the default branch instead of making the switch throw.
                        switch (String.valueOf(e.getMessage())) {
                            case EXCEPT_LOGIN_FAIL: {
                                checkLogin = true;
                                gotoLogin();
                                break;
                            }
                            case EXCEPT_DISAGREE: {
                                getActivity().finish();
                                AppUtils.exitApp();
                                break;
                            }
                            case EXCEPT_LOAD_DATA_FAIL:
                            default: {
                                onSplashFinish();

                            }

                        }
                    }

                });

    }

    private Disposable autoCloseDisposable;

    /**
     * 准备跳入下一个页面
     */
    private boolean isSplashFinished = false;

    private void onSplashFinish() {

        // Only the first call does anything; later calls from onNext, onError, onResume or the
        // login observer return here.
        if (isSplashFinished || isUserLeft) {
            return;
        }
        isSplashFinished = true;
        stopAutoClose();
        // The finished flag is set before this check, so a call made while the fragment is hidden
        // uses up the only chance to navigate.
        if (!isVisible()) {
            LogUtil.log("onSplashFinish 执行但fragment已不可见，直接返回");
            return;
        }

        // The skip-ad request is one-shot and is cleared when the splash completes.
        if (AppContextHolder.isSkipSplashAd()) {
            AppContextHolder.setSkipSplashAd(false);
        }
        Navigator.gotoGamePage(false);
        // Posts SPLASH_FINISH with no payload to other listeners after the game page is requested.
        LiveEventBus.get("SPLASH_FINISH").post(null);
        LogUtil.log("splash 结束");
        checkLogin = false;

    }

    /**
     * 游客登录完成的标志
     */
    private boolean isHomeInitSent = false;

    /**
     * 发送游客登录完成的标志，其实实际已经登录完毕
     */
    private void sendHomeInit() {
        // HOME_INIT is posted at most once per fragment, even if several login events arrive.
        if (isHomeInitSent) {
            return;
        }
        isHomeInitSent = true;
        LiveEventBus.get("HOME_INIT").post(null);
    }

    /**
     * splash延迟执行的时间
     */
    private static final int MIN_DELAY = 3000;


    /**
     * 是否广告广告已经显示
     */
    private boolean isADShowing = false;

    /**
     * 开始自动结束过程
     */
    private void startAutoClose() {

    }


    /**
     * 停止自动结束的流程
     */
    private void stopAutoClose() {

        // Disposing only when a disposable exists and is still live lets every finish path call
        // this without a null check.
        if (autoCloseDisposable != null && !autoCloseDisposable.isDisposed()) {
            autoCloseDisposable.dispose();
        }
    }


    /**
     * 等待用户信息加载完毕
     */
    private ObservableSource<Boolean> waitForFullLogin() {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
        });
    }

    /**
     * 加载并展示开屏广告，广告结束或失败时发出 true
     */
    protected Observable<Boolean> addSplashAdv() {
        LogUtil.log("开始加载广告");
        isADShowing = false;
        // The ad is requested on subscription on the main thread, and the stream emits true when
        // the ad closes, when it fails to show, or through the showOnVip path.
        return Observable.create((@NonNull ObservableEmitter<Boolean> emitter) -> {
            LogUtil.log("检测到广告配置已加载结束，开始加载和展示广告");
            AdvManager.showNewInterstitialAdv(getActivity(), ADPosDefine.NEW_INTERSTITIAL, new AdRecordLog(null, ADStyle.NEW_INTERSTITIAL) {

                @Override
                public void onADClose() {
                    LogUtil.log("splash广告展示完毕");
                    stopAutoClose();
                    binding.rlAdv.setVisibility(View.GONE);
                    emitter.onNext(true);
                    isADShowing = false;
                }

                @Override
                public void onADShow() {
                    super.onADShow();
                }

                @Override
                public void showOnError() {
                    super.showOnError();
                    LogUtil.log("splash广告展示失败");
                    emitter.onNext(true);
                    isADShowing = false;
                }

                @Override
                public void onAdLoad() {
                    super.onAdLoad();
                    LogUtil.log("splash广告已加载");
                    // The ad container is shown only once the ad has loaded and is hidden again in
                    // onADClose.
                    binding.rlAdv.setVisibility(View.VISIBLE);
                    isADShowing = true;
                    stopAutoClose();
                }
                @Override
                public void showOnVip() {
                    stopAutoClose();
                    // In the VIP case the close path runs after a one-second delay on the UI
                    // thread, so the container is hidden and true is still emitted.
                    ThreadUtils.runOnUiThreadDelayed(this::onADClose, 1000);
                }
            });
        }).subscribeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 登录判断
     */
    protected Observable<Boolean> checkLogin() {
        isLoginFinished = false;
        return Observable.create((@NonNull ObservableEmitter<Boolean> emitter) -> {

            LogUtil.log("splash页面，账户未登录，开始登录");

            // A null token or no network emits false at once, which the doOnNext step turns into
            // the login-fail error.
            if (AccountManager.getInstance().getToken() == null || !NetworkUtils.isConnected()) {
                emitter.onNext(false);
                return;
            }
            // There is no lifecycle owner here, so the observer removes itself on the first value
            // it receives; that value decides the result, and null counts as failure.
            LiveData<UserInfoData> loginData = userModel.autoLogin();
            loginData.observeForever(new Observer<UserInfoData>() {
                private void onAutoLoginResult(UserInfoData userInfoData) {
                    loginData.removeObserver(this);
                    emitter.onNext(userInfoData != null);
                }

                @Override
                public void onChanged(UserInfoData userInfoData) {
                    onAutoLoginResult(userInfoData);
                }
            });
        });
    }

    /**
     * 去登录
     */
    public void gotoLogin() {
        // checkLogin makes the account-event observer finish the splash once the login screen
        // reports a login.
        checkLogin = true;
        stopAutoClose();
        Navigator.gotoLoginActivity();
    }

}
