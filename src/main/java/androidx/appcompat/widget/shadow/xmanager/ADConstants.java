/*
 * Shared constants for the ad layer: custom error codes, two timeouts, platform app ids and keys
 * read from string resources, and a main activity class looked up by name. All of them are fixed
 * when the class first loads, and the resource strings are read only then.
 */
package androidx.appcompat.widget.shadow.xmanager;

import com.blankj.utilcode.util.StringUtils;
import com.lanrorex.adlib.R;

/**
 * //广告状态码
 */
public class ADConstants {

    //自定义的状态码
    public static final int ERROR_CACHE_UNKNOWN = -1100001;
    /**
     * With ERROR_CACHE_UNKNOWN above, these codes step by one from -1100001 to -1100021, so each
     * value is unique. ERROR_CACHE_UNKNOWN, ERROR_CACHE_INVALID, ERROR_AD_SHOWED and
     * ERROR_AD_NOT_SUPPORTED sit in ErrLogFilterUtils' shared invalid list.
     */
    public static final int ERROR_CACHE_INVALID = -1100002;
    public static final int ERROR_AD_SHOWED = -1100003;
    public static final int ERROR_AD_LOAD_FAIL = -1100004;
    public static final int ERROR_AD_NOT_SUPPORTED = -1100005;
    public static final int ERROR_UI_FINISHED = -1100006;
    public static final int ERROR_VIDEO_ERROR = -1100007;
    public static final int ERROR_AD_LOAD_TIMEOUT = -1100008;
    public static final int ERROR_AD_LOAD_NO_AD_WHEN_SHOW = -1100009;
    public static final int ERROR_AD_LOAD_NO_MATERIAL = -1100010;
    public static final int ERROR_AD_LOAD_INIT_FAIL = -1100011;
    public static final int ERROR_AD_SHOW_TIMEOUT = -1100012;
    public static final int ERROR_AD_LOAD_INIT_FAIL_ALL = -1100013;
    public static final int ERROR_AD_SHOW_ERROR = -1100014;
    public static final int ERROR_AD_LOAD_NEED_ACTIVITY = -1100015;
    public static final int ERROR_AD_NO_AD = -1100016;
    public static final int ERROR_AD_STYLE_NOT_MATCH = -1100017;
    public static final int ERROR_AD_INFO_NOT_COMPLETE = -1100018;
    public static final int ERROR_AD_FILE_ERROR = -1100019;
    public static final int ERROR_AD_DATA_ERROR = -1100020;
    public static final int ERROR_AD_LOAD_REACH_LIMIT = -1100021;

    /**
     * VIDEO_TIMEOUT is 10 * 1000 = 10000, twice SPLASH_TIMEOUT.
     */
    public static final long SPLASH_TIMEOUT = 5000;
    public static final long VIDEO_TIMEOUT = 10 * 1000;

    /**
     * Each value is read once, during class initialization; a changed resource takes effect only
     * in a new process.
     */
    public static final String CSJ_APPID = StringUtils.getString(R.string.csj_appid);
    public static final String GDT_APPID = StringUtils.getString(R.string.gdt_appid);
    public static final String LEQU_APPID = StringUtils.getString(R.string.lequ_appid);
    public static final String KS_APPID = StringUtils.getString(R.string.ks_appid);
    public static final String BXM_APPID = StringUtils.getString(R.string.bxm_appid);
    public static final String ONEWAY_APPID = StringUtils.getString(R.string.oneway_appid);
    public static final String TOPON_APPID = StringUtils.getString(R.string.topon_appid);
    public static final String TOPON_APPKEY = StringUtils.getString(R.string.topon_appkey);
    public static final String BAIDU_APPID = StringUtils.getString(R.string.baidu_appid);
    public static final String MBRIGGE_APPID = StringUtils.getString(R.string.mbrigge_appid);
    public static final String MBRIGGE_APPKEY = StringUtils.getString(R.string.mbrigge_appkey);
    public static Class PKSMO_MAIN_ACTIVITY_CLASS;
    static{
        // If the class named in the resource cannot be found, the stack trace is printed and
        // PKSMO_MAIN_ACTIVITY_CLASS stays null, so every reader must handle null.
        try {
            PKSMO_MAIN_ACTIVITY_CLASS = Class.forName(StringUtils.getString(R.string.pksmo_main_activity_class));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
