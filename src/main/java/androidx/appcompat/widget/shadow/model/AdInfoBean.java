/*
 * Serializable description of an app advert: an integer type drawn from the TYPE_APP_ constants,
 * plus app name, package name, title and category strings.
 */
package androidx.appcompat.widget.shadow.model;

import java.io.Serializable;

public class AdInfoBean implements Serializable {

    //广告类型
    public static final int TYPE_APP_UNKNOWN = 0;
    public static final int TYPE_APP_DOWNLOAD = 1;//APP下载类型
    public static final int TYPE_APP_WEB = 2;//web H5类型
    public static final int TYPE_APP_PLAY = 3;//小游戏类型

    /**
     * Starts as TYPE_APP_UNKNOWN (0), and each string starts empty rather than null, so readers
     * can skip null checks on a fresh instance.
     */
    public int adType = TYPE_APP_UNKNOWN;//App广告类型
    public String appName = "";//APP名称
    public String appPackageName = "";//APP包名
    public String title = "";
    public String category = "";
}
