/*
 * Public fields become the JSON keys; nickname and avatar default to empty strings, and the other
 * fields to null or 0.
 */
package com.lanrorex.basebiz.hybird.api;

import com.lanrorex.basebiz.account.bean.AccountInfo;

/**
 * The user as JS gets it.
 */
public class H5UserInfo {
    public String nickname = "";
    public String uid;
    public String mobile;
    public String avatar = "";
    public int id;
    public int user_type;
    public AccountInfo userinfo;
}
