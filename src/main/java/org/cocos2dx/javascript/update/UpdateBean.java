/*
 * Carries the update answer in package-private fields read through getters. hasUpdate is true only
 * for up_type 1 or 2 with a non-empty down_address, so a type 2 without an address still reports
 * no update.
 */
package org.cocos2dx.javascript.update;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 版本更新信息: up_type 1 可选更新, 2 强制更新, 其余为无更新
 */
public class UpdateBean implements Serializable {
    int up_type;
    String up_version;
    String desc;
    String down_address;

    public boolean hasUpdate() {
        return (up_type == 1 || up_type == 2) && !TextUtils.isEmpty(down_address);
    }

    public int getUpType() {
        return up_type;
    }

    public String getUpVersion() {
        return up_version;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownAddress() {
        return down_address;
    }
}
