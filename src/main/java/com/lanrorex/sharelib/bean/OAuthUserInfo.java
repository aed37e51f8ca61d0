package com.lanrorex.sharelib.bean;

/**
 * The user a third-party platform signed in: its id there, the account type, and profile.
 */
public class OAuthUserInfo {
    private String userId;
    private int userType;
    private String openId;
    private String nickName;

    public OAuthUserInfo(String userId, int userType) {
        this.userId = userId;
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
