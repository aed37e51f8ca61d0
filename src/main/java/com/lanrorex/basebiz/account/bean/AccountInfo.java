package com.lanrorex.basebiz.account.bean;

import java.util.List;

/**
 * The user as the backend describes it; also handed to JS as a whole.
 */
public class AccountInfo {
    private int id;
    private String uid;
    private String nick_name;
    private String avatar;
    private String mobile;
    private int is_vip;
    private int is_tourist;
    private List<PlatFormInfo> platform_infos;

    public static class PlatFormInfo {
        private int user_type;

        public int getUser_type() {
            return user_type;
        }
    }

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isVip() {
        return is_vip == 1;
    }

    public boolean isTourist() {
        return is_tourist == 1;
    }

    /**
     * The first bound platform, or an empty one (user_type 0) when none is bound.
     */
    public PlatFormInfo getPriorityPlatFormInfo() {
        return platform_infos != null && !platform_infos.isEmpty() ? platform_infos.get(0) : new PlatFormInfo();
    }
}
