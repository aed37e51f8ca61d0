package com.lanrorex.sharelib.login;

/**
 * What a third-party sign-in is asked for: the platform to sign in with.
 */
public interface LoginInfo {
    String getName();
}
