package com.lanrorex.basebiz.account.bean;

/**
 * The data of a login answer: the session token and the user.
 */
public class UserInfoData {
    public String token;
    public AccountInfo user;
}
