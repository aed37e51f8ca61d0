/*
 * Runs the account flows behind the login screen: automatic, one-key, phone, third-party and
 * visitor login, binding a phone or third-party account, and fetching cloud-control settings.
 * Public methods start a request through ApiClient, CloudControlApi or MarketHolder and return a
 * LiveData that the network callbacks fill later. The login flows report through the inherited
 * mainData with setLoading, setIdle and setError; the calls to bindPhone and autoLogin create a
 * separate LiveData instead. Any method that replaces mainData must do so before its request
 * starts, and the private do* helpers write into whatever mainData is current when their response
 * arrives.
 */
package org.cocos2dx.javascript.biz;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import cn.cloud.control.api.CloudControlApi;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.BizEnv;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.AccountExistBean;
import com.lanrorex.basebiz.account.bean.UserInfoData;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiClient;
import com.lanrorex.basebiz.cloud.bean.CloudControlBean;
import com.lanrorex.basebiz.utils.ToastUtils;
import com.lanrorex.basebiz.vm.BaseViewModel;
import com.lanrorex.sharelib.LoginCallback;
import com.lanrorex.sharelib.bean.OAuthUserInfo;
import com.lanrorex.sharelib.platform.LoginPlatform;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import org.cocos2dx.javascript.market.MarketHolder;

public class UserModel extends BaseViewModel<UserInfoData> {
    /**
     * Passing an existing LiveData lets a caller reuse the one it already observes; with null a
     * new one is made. The response data is posted without checking whether the request succeeded,
     * and a failed request posts null. mainData is replaced but never written here.
     */
    private MutableLiveData<UserInfoData> autoLogin(MutableLiveData<UserInfoData> result) {
        mainData = new MutableLiveData<>();
        if (result == null) {
            result = new MutableLiveData<>();
        }
        // The anonymous observer needs an effectively final reference, and result has just been
        // reassigned.
        final MutableLiveData<UserInfoData> finalResult = result;
        ApiClient.autoLogin(null).subscribe(new ApiObserver<ApiResponse<UserInfoData>>(this, false) {
            @Override
            protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                finalResult.postValue(response.getData());
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                finalResult.postValue(null);
            }
        });
        return result;
    }

    /**
     * Reports only through the given LiveData and never through mainData. It posts the user data
     * only when the response both succeeds and carries data; any other outcome, including a
     * network error, posts null.
     */
    private void doBindPhone(String phone, String code, MutableLiveData<UserInfoData> result) {
        ApiClient.bindPhone(phone, code, AppContextHolder.getIstourist())
                .subscribe(new ApiObserver<ApiResponse<UserInfoData>>(this) {

                    @Override
                    protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                        if (response.isSucceedWithData()) {
                            result.postValue(response.getData());
                        } else {
                            result.postValue(null);
                        }
                    }

                    @Override
                    protected void onError(@NonNull ApiException e) {
                        result.postValue(null);
                    }
                });
    }

    /**
     * Reports through mainData: success passes its data to setIdle, and other failures show the
     * server message and call setError. The -20607 branch does not finish here, because
     * doThirdLogin reports the outcome instead.
     */
    private void doThirdBind(@NonNull OAuthUserInfo info) {
        ApiClient.bindThird(info).subscribe(new ApiObserver<ApiResponse<UserInfoData>>(this, false) {
            @Override
            protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                if (response.isSucceed()) {
                    setIdle(response.getData());
                } else if (response.getCode() == -20607) {
                    // binding rejected with this code: log in with the third-party account instead
                    doThirdLogin(info);
                } else {
                    ToastUtils.showShort(response.getMessage());
                    setError(null);
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
                setError(null);
            }
        });
    }

    /**
     * setLoading runs before the request so observers see a loading state. The info argument is
     * not used; the request always passes null. A -20303 response ends in setError with no toast,
     * other failures show the server message, and a network error shows a fixed failure toast.
     */
    private void doVisitorLogin(OAuthUserInfo info) {
        setLoading();
        ApiClient.visitorLogin(null)
                .subscribe(new ApiObserver<ApiResponse<UserInfoData>>(this, false) {
                    @Override
                    protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                        if (response.isSucceed()) {
                            setIdle(response.getData());
                        } else if (response.getCode() == -20303) {
                            setError(null);
                        } else {
                            setError(null);
                            ToastUtils.showShort(response.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        setError(null);
                        ToastUtils.showShort("登录失败");
                    }
                });
    }

    /**
     * The dialog is built on whichever activity is on top when this runs, so it must be called on
     * the main thread. Both callers switch to the main thread with observeOn before their flatMap
     * reaches this. The events it emits are read by the callers as 5 or 2.
     */
    private ObservableSource<DialogEvent> showAccountAlert() {
        return new CommonDialog(ActivityUtils.getTopActivity()).setTitle("提示").setContent("该账号已注册，点击确定将会注销当前游客账号，是否确定？").showAsObservable();
    }

    /**
     * Starts with no LiveData, so the private overload creates a fresh one.
     */
    public MutableLiveData<UserInfoData> autoLogin() {
        return autoLogin(null);
    }

    /**
     * The returned LiveData is written by doBindPhone, or gets null when the existence check fails.
     * If the user picks login instead (event 2), phoneLogin reports through the mainData created here.
     */
    public MutableLiveData<UserInfoData> bindPhone(final String phone, final String code) {
        mainData = new MutableLiveData<>();
        final MutableLiveData<UserInfoData> result = new MutableLiveData<>();
        // Only a logged-in user who already has a phone bound is asked whether to merge; anyone
        // else binds directly in the else branch.
        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().isPhoneBound()) {
            ApiClient.checkAccountExist(phone, 1)
                    .map(new Function<ApiResponse<AccountExistBean>, Boolean>() {
                        @Override
                        public Boolean apply(ApiResponse<AccountExistBean> t) throws Throwable {
                            // A failed check or a response with no data throws, so the stream
                            // errors and onError below posts null and calls setError.
                            if (t.isSucceedWithData()) {
                                return t.getData().isIs_exists();
                            }
                            throw new RuntimeException("检查账号失败");
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<Boolean, ObservableSource<DialogEvent>>() {
                        @Override
                        public ObservableSource<DialogEvent> apply(Boolean isRegister) throws Throwable {
                            if (isRegister) {
                                return showAccountAlert();
                            }
                            // An unregistered phone skips the dialog. A synthetic event 5 makes it
                            // take the same bind path as confirming the dialog.
                            return Observable.just(new DialogEvent(null, 5));
                        }
                    })
                    .subscribe(new ApiObserver<DialogEvent>(this) {
                        @Override
                        protected void onResult(@NonNull DialogEvent dialogEvent) {
                            // 5: bind to the current account, 2: log in to the existing account
                            if (dialogEvent.eventType == 5) {
                                doBindPhone(phone, code, result);
                            } else if (dialogEvent.eventType == 2) {
                                // Type 1 matches the account type passed to checkAccountExist
                                // above. In this branch the returned result gets no value; the
                                // outcome goes to mainData through phoneLogin.
                                phoneLogin(phone, code, 1);
                            } else {
                                // Any other dialog event ends the flow with setIdle(null). result
                                // still gets no value.
                                setIdle(null);
                            }
                        }

                        @Override
                        protected void onError(@NonNull ApiException e) {
                            result.postValue(null);
                            setError(null);
                        }
                    });
        } else {
            doBindPhone(phone, code, result);
        }
        return result;
    }

    /**
     * Reports only through mainData, which is returned before any value arrives. setLoading is
     * called first, so observers see loading while the third-party authorization runs.
     */
    public MutableLiveData<UserInfoData> bindThird(final LoginPlatform platform) {
        mainData = new MutableLiveData<>();
        setLoading();
        MarketHolder.get().doThirdLogin(platform, new LoginCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(LoginPlatform platform, Throwable throwable) {
                LogUtils.e(throwable);
                setError(null);
            }

            @Override
            public void onSuccess(@NonNull final OAuthUserInfo result) {
                // Uses the same merge check as bindPhone, but keyed by the third-party user id and
                // user type rather than a phone number.
                if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().isPhoneBound()) {
                    ApiClient.checkAccountExist(result.getUserId(), result.getUserType())
                            .map(new Function<ApiResponse<AccountExistBean>, Boolean>() {
                                @Override
                                public Boolean apply(ApiResponse<AccountExistBean> t) throws Throwable {
                                    if (t.isSucceedWithData()) {
                                        return t.getData().isIs_exists();
                                    }
                                    throw new RuntimeException("检查账号失败");
                                }
                            }).observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Function<Boolean, ObservableSource<DialogEvent>>() {
                                @Override
                                public ObservableSource<DialogEvent> apply(Boolean isRegister) throws Throwable {
                                    if (isRegister) {
                                        return showAccountAlert();
                                    }
                                    return Observable.just(new DialogEvent(null, 5));
                                }
                            })
                            .subscribe(new ApiObserver<DialogEvent>(UserModel.this) {
                                @Override
                                protected void onResult(@NonNull DialogEvent dialogEvent) {
                                    // 5: bind to the current account, 2: log in to the existing account
                                    if (dialogEvent.eventType == 5) {
                                        doThirdBind(result);
                                    } else if (dialogEvent.eventType == 2) {
                                        doThirdLogin(result);
                                    } else {
                                        // Unlike bindPhone, which ends with setIdle(null), any
                                        // event other than 5 or 2 ends the flow as an error.
                                        setError(null);
                                    }
                                }

                                @Override
                                protected void onError(@NonNull ApiException e) {
                                    setError(null);
                                }
                            });
                } else {
                    doThirdBind(result);
                }
            }

            @Override
            public void onCancel() {
                setError(null);
            }
        });
        return mainData;
    }

    /**
     * Returns a new LiveData for each call and leaves mainData untouched.
     */
    public MutableLiveData<CloudControlBean> cloudControl() {
        MutableLiveData<CloudControlBean> data = new MutableLiveData<>();
        CloudControlApi.getCloudControl()
                .doOnNext(new Consumer<ApiResponse<CloudControlBean>>() {
                    @Override
                    public void accept(ApiResponse<CloudControlBean> response) throws Throwable {
                        if (response.isSucceedWithData()) {
                            CloudControl.setReviewMode(response.getData());
                        }
                    }
                }).subscribe(new ApiObserver<ApiResponse<CloudControlBean>>(this, false) {
                    @Override
                    protected void onResult(@NonNull ApiResponse<CloudControlBean> response) {
                        // A response that succeeds without data posts nothing, so observers see no
                        // value at all. Only a network error posts null.
                        if (response.isSucceedWithData()) {
                            data.postValue(response.getData());
                        }
                    }

                    @Override
                    protected void onError(@NonNull ApiException e) {
                        data.postValue(null);
                    }
                });
        return data;
    }

    /**
     * Shared by thirdLogin, doThirdBind and bindThird. Success goes to setIdle; a failed response
     * or a network error goes to setError. It passes the visitor flag from AppContextHolder, along
     * with 0 and null.
     */
    protected void doThirdLogin(@NonNull OAuthUserInfo info) {
        ApiClient.thirdLogin(info, AppContextHolder.getIstourist(), 0, null)
                .subscribe(new ApiObserver<ApiResponse<UserInfoData>>(this) {
                    @Override
                    protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                        if (response.isSucceed()) {
                            setIdle(response.getData());
                        } else {
                            setError(null);
                        }
                    }

                    @Override
                    protected void onError(@NonNull ApiException e) {
                        setError(null);
                    }
                });
    }

    /**
     * Starts with no LiveData, so the four-argument overload creates one.
     */
    public MutableLiveData<ApiResponse<UserInfoData>> oneKeyLogin(String token, String opToken, String operator) {
        return oneKeyLogin(token, opToken, operator, null);
    }

    /**
     * Posts the whole ApiResponse rather than just its data, so callers must check for success
     * themselves. A caller's LiveData can be passed in to reuse it.
     */
    public MutableLiveData<ApiResponse<UserInfoData>> oneKeyLogin(String token, String opToken, String operator,
                                                                  MutableLiveData<ApiResponse<UserInfoData>> response) {
        if (response == null) {
            response = new MutableLiveData<>();
        }
        final MutableLiveData<ApiResponse<UserInfoData>> finalResponse = response;
        ApiClient.oneKeyLogin(token, opToken, operator, null).subscribe(new ApiObserver<ApiResponse<UserInfoData>>(this, false) {
            @Override
            protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                finalResponse.postValue(response);
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                // A network error only shows a toast and posts nothing, so observers are not
                // notified.
                ToastUtils.showLong(e.getDisplayMessage());
            }
        });
        return finalResponse;
    }

    /**
     * Does not create a new mainData; it reports into, and returns, whichever mainData is current.
     * bindPhone relies on this so its dialog choice reaches the mainData it created. The type
     * argument is passed through to the request.
     */
    public MutableLiveData<UserInfoData> phoneLogin(final String phone, final String code, final int type) {
        ApiClient.phoneLogin(phone, code, AppContextHolder.getIstourist(), type, null)
                .subscribe(new ApiObserver<ApiResponse<UserInfoData>>(this) {
                    @Override
                    protected void onError(@NonNull ApiException e) {
                        setError(null);
                    }

                    @Override
                    protected void onResult(@NonNull ApiResponse<UserInfoData> response) {
                        if (response.isSucceed()) {
                            setIdle(response.getData());
                        } else {
                            setError(null);
                        }
                    }
                });
        return mainData;
    }

    /**
     * Unlike bindThird, this does no merge check and calls setLoading only after authorization
     * succeeds, so observers see no loading state while the third-party screen is open.
     */
    public MutableLiveData<UserInfoData> thirdLogin(final LoginPlatform platform) {
        mainData = new MutableLiveData<>();
        MarketHolder.get().doThirdLogin(platform, new LoginCallback() {
            @Override
            public void onComplete() {
                LogUtils.e("微信调用完成");
            }

            @Override
            public void onError(LoginPlatform platform, Throwable throwable) {
                LogUtils.e(throwable);
                // The raw error text is shown only in debug builds; release builds just call
                // setError.
                if (BizEnv.isDebug()) {
                    ToastUtils.showLong(throwable.getMessage());
                }
                setError(null);
            }

            @Override
            public void onSuccess(@NonNull OAuthUserInfo result) {
                setLoading();
                doThirdLogin(result);
            }

            @Override
            public void onCancel() {
                setError(null);
            }
        });
        return mainData;
    }

    /**
     * Replaces mainData, then tries the market-specific visitor login through MarketHolder. The
     * returned mainData is filled later by doVisitorLogin or setError.
     */
    public MutableLiveData<UserInfoData> visitLogin() {
        mainData = new MutableLiveData<>();
        final LoginCallback listener = new LoginCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(LoginPlatform platform, Throwable throwable) {
                setError(null);
            }

            @Override
            public void onSuccess(@NonNull OAuthUserInfo result) {
                doVisitorLogin(result);
            }

            @Override
            public void onCancel() {

            }
        };
        // A false return means the market did not start a visitor login, so the plain visitor
        // login request runs at once with null info.
        if (!MarketHolder.get().doVisitorLogin(listener)) {
            doVisitorLogin(null);
        }

        return mainData;
    }

}
