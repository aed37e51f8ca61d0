/*
 * Adapts the Tencent YSDK to the app's IMarket interface. Once an activity resumes after the
 * agreement is accepted, the SDK is initialised a single time. One f object is then shared across
 * several fields of g and registered as YSDK listeners. Each login call re-runs that setup and
 * then puts a per-call handler in allInOneCallback.a before YSDKApi.login(ePlatform.Guest) runs.
 * The login result comes back through OnLoginNotify. A resumed AppActivity starts anti-addiction
 * and applies notch settings.
 */
package com.lanrorex.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.al;
import com.blankj.utilcode.util.v;
import com.lanrorex.basebiz.utils.k;
import com.lanrorex.sharelib.bean.OAuthUserInfo;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LoginActivity;
import org.cocos2dx.javascript.biz.AppSpHelper;
import org.cocos2dx.javascript.bridge.helper.CocosShareHelper;
import org.cocos2dx.javascript.market.IMarket;

public class YybMarket implements IMarket {
    public static final String TAG = "yybmarket";
    /**
     * Replaced by every initAndSetupCallback call; its field a carries the current login handler
     * and is cleared when a LoginActivity is destroyed.
     */
    private f allInOneCallback;
    /**
     * Guards only the lifecycle-driven initialisation; the two login methods call
     * initAndSetupCallback regardless of it.
     */
    private volatile boolean isInited = false;

    /**
     * True only for flag 0 with a non-null msg containing "visitor", e.g. flag 0 and msg "visitor"
     * gives true, while flag 0 with msg null gives false; on true it shows a message and schedules
     * com.blankj.utilcode.util.d.b() to run 2000 ms later.
     */
    private boolean checkNotAuthed(UserLoginRet loginRet) {
        boolean result = loginRet.flag == 0 && loginRet.msg != null && loginRet.msg.contains("visitor");
        if (result) {
            k.a("未经过实名认证，游戏将自动退出");
            ThreadUtils.a(new Runnable() {
                @Override
                public void run() {
                    com.blankj.utilcode.util.d.b();
                }
            }, 2000);
        }
        return result;
    }

    @SuppressLint("WrongConstant")
    private void fitNotch(Activity activity) {
        // Display cutout attributes exist from API 28, so older devices skip both notch settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Both notch switches are booleans read through e.a with a default of false, so an
            // absent entry disables them.
            YSDKApi.setNotchSupport(e.a(activity, "KEY_YSDK_SUPPORT_NOTCH", false));
            if (e.a(activity, "KEY_APP_IS_SUPPORT_NOTCH", false)) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Short-edges mode lets the window draw into the cutout area on the short screen
                // edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    private void initAndSetupCallback() {
        v.c("应用宝初始化，当前Activity=" + com.blankj.utilcode.util.a_2.b());
        YSDKApi.init(false);

        allInOneCallback = new f();
        // The same instance fills five fields of g; b, c, e and f are then registered as the user,
        // Bugly, anti-addiction and anti-register-window listeners.
        g.b = g.c = g.d_3 = g.e = g.f = allInOneCallback;
        g.g_3 = new b_2();
        YSDKApi.setUserListener(g.b);
        YSDKApi.setBuglyListener(g.c);
        YSDKApi.setAntiAddictListener(g.e);
        YSDKApi.setAntiRegisterWindowCloseListener(g.f);
        v.a(TAG, "q16 = " + YSDKApi.getQImei() + " , q36 = " + YSDKApi.getQImei36());
    }

    @Override
    public void initFollowPrivacy() {

    }

    @Override
    public void init() {
        com.blankj.utilcode.util.a_2.a(new al.a_2() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);
                // Dropping the handler here means the closure and the loginCallback it captured
                // are no longer referenced from allInOneCallback after that screen goes away.
                if (activity instanceof LoginActivity && allInOneCallback != null) {
                    allInOneCallback.a = null;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                a_2.a(activity);
                // Initialisation waits for the first resume after the agreement is accepted, so
                // resumes before that only pass through a_2.a.
                if (!isInited && AppSpHelper.isAgreementAccepted()) {//隐私协议同意后再初始化SDK
                    isInited = true;
                    initAndSetupCallback();
                }
                // Runs on every resume of an AppActivity, not just the first one.
                if (activity instanceof AppActivity) {
                    startAntiIndulge();
                    fitNotch(activity);
                }
            }
        });
    }

    @Override
    public void doThirdLogin(com.lanrorex.sharelib.a.c thirdLoginParams, com.lanrorex.sharelib.a_2 loginCallback) {
        // A new f replaces allInOneCallback here, so the handler must be assigned after this call
        // to land on the registered object.
        initAndSetupCallback();
        allInOneCallback.a = new f() {
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                // Flags 3101 and 3103 call g.c() without loginCallback.a(null, null); every path
                // except the visitor-exit return still reaches loginCallback.a() below.
                switch (userLoginRet.flag) {
                    case 0:
                        // Returning here also skips the final loginCallback.a() call, since the app
                        // is about to exit.
                        if (checkNotAuthed(userLoginRet)) {
                            return;
                        }
                        // Unlike doVisitorLogin, success here passes no user info to
                        // loginCallback.
                        g.b();
                        startAntiIndulge();
                        break;
                    case 3000:
                        g.g_3.a("登录失败，请重试");
                        loginCallback.a(null, null);
                        break;
                    case 3101:
                        g.g_3.a("您的账号没有进行实名认证，请实名认证后重试");
                        g.c();
                        break;
                    case 3103:
                        g.g_3.a("您的账号没有进行实名认证，请完成实名认证后重试");
                        g.c();
                        break;
                    default:
                        g.g_3.a("登录失败，请重试");
                        loginCallback.a(null, null);
                        break;
                }
                loginCallback.a();
            }
        };
        // The result arrives asynchronously in OnLoginNotify of the handler set above.
        YSDKApi.login(ePlatform.Guest);
    }

    @Override
    public boolean doVisitorLogin(com.lanrorex.sharelib.a_2 loginCallback) {
        initAndSetupCallback();

        allInOneCallback.a = new f() {
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                switch (userLoginRet.flag) {
                    case 0:
                        if (checkNotAuthed(userLoginRet)) {
                            return;
                        }
                        g.b();

                        // The profile is built from the login result's nick_name and open_id only.
                        OAuthUserInfo info = new i(null, null);
                        info.setNickName(userLoginRet.nick_name);
                        info.setOpenId(userLoginRet.open_id);
                        loginCallback.a(info);

                        startAntiIndulge();
                        break;
                    case 3000:
                        g.g_3.a("游客登录失败，请重试");
                        loginCallback.a(null, null);
                        break;
                    case 3101:
                        g.g_3.a("您的账号没有进行实名认证，请实名认证后重试");
                        g.c();
                        break;
                    case 3103:
                        g.g_3.a("您的账号没有进行实名认证，请完成实名认证后重试");
                        g.c();
                        break;
                    default:
                        g.g_3.a("登录失败，请重试");
                        loginCallback.a(null, null);
                        break;
                }
                loginCallback.a();
            }
        };
        YSDKApi.login(ePlatform.Guest);
        // Returns true as soon as login starts, before any result is known.
        return true;
    }

    @Override
    public CocosShareHelper getShareHelper() {
        // A fresh j is created on every call.
        return new j();
    }

    @Override
    public void startAntiIndulge() {
        UserLoginRet loginRecord = YSDKApi.getLoginRecord();
        // Anti-addiction is skipped when there is no login record or its login type is 2.
        if (loginRecord != null && loginRecord.getLoginType() != 2) {
            YSDKApi.setAntiAddictGameStart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }
}
