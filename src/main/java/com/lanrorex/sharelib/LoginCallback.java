package com.lanrorex.sharelib;

import androidx.annotation.NonNull;

import com.lanrorex.sharelib.bean.OAuthUserInfo;
import com.lanrorex.sharelib.platform.LoginPlatform;

/**
 * Result of a third-party sign-in. onComplete follows onSuccess and onError.
 */
public interface LoginCallback {
    void onComplete();

    void onError(LoginPlatform platform, Throwable throwable);

    void onSuccess(@NonNull OAuthUserInfo userInfo);

    void onCancel();
}
