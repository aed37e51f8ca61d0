/*
 * Server reply to the device check, read by FollowPrivacyHelper.deviceCheck.
 */
package org.cocos2dx.javascript.model;

import java.io.Serializable;

public class DeviceCheckBean implements Serializable {
    public int check_status;//设备检测结果
    public boolean is_new_device;//是否是新设备
}
