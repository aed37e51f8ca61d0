/*
 * String keys for polling switches and display settings, each built by prefixing "polling_" to a
 * name; e.g. POLLING is "polling_all" and VERIFY_CODE_ONOFF is "polling_verify_code_onff". The
 * class only defines constants.
 */
package androidx.appcompat.widget.shadow.polling;

/**
 * Holds constants only; the key strings are resolved at compile time from PREFIX.
 */
public class PollingConfigConstants {

    /**
     * Every public key below begins with this prefix, so changing it renames all of them at once,
     * and any values already stored under the old names would no longer be found.
     */
    private static final String PREFIX = "polling_";

    /**
     * 轮训的总开关
     */
    public static final String POLLING = PREFIX + "all";

    /**
     * 微信push消息是否展示
     */
    public static final String QMXTG_PUSH_MESSAGE = PREFIX + "qmxtg_push_message";

    /**
     * 分享安装按钮是否展示
     */
    public static final String YZ_SHARE_INSTALL = PREFIX + "yz_share_install";


    /**
     * 验证码兑换的开关 true 开启  false 关闭
     */
    public static final String VERIFY_CODE_ONOFF = PREFIX + "verify_code_onff";

    /**
     * 小视频的开关  true 开启  false 关闭
     */
    public static final String XIAOSHIPING_ONOFF = PREFIX + "xiaoshiping_onff";

    /**
     * 奖励弹窗详情按钮背景颜色
     */
    public static final String REWARD_DIALOG_DETAIL_BG_COLOR = PREFIX + "reward_dialog_detail_btn_color";

    /**
     * 奖励弹窗详情按钮字体颜色
     */
    public static final String REWARD_DIALOG_DETAIL_FONT_COLOR = PREFIX + "reward_dialog_detail_font_color";

    /**
     * 奖励弹窗奖励加倍背景颜色
     */
    public static final String REWARD_DIALOG_DOUBLE_BG_COLOR = PREFIX + "reward_dialog_double_bg_color";

    /**
     * 奖励弹窗奖励加倍字体颜色
     */
    public static final String REWARD_DIALOG_DOUBLE_FONT_COLOR = PREFIX + "reward_dialog_double_font_color";

    /**
     * 计步通知常驻栏信息
     */
    public static final String STEP_COUNT_NOTITY_INFO = PREFIX + "step_count_notity_info";

    /**
     * 协议中检测连接验证域名
     */
    public static final String PROTOCOL_VALIDATES_DOMAIN = PREFIX + "protocol_validates_domain";
}
