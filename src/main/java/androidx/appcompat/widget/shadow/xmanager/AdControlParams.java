/*
 * Carries the per-request options that platform managers read through AdDirector's public
 * adControlParams: count, pixel size, refresh interval, user id, media extra, orientation and
 * mute, plus the close and skip views that checkPosition copies in.
 */
package androidx.appcompat.widget.shadow.xmanager;

import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class AdControlParams {
    private View closeView;
    public int adCount = 1;//请求数量
    public int width;
    public int height;
    public int refreshIntervalSeconds = 0;//刷新间隔（秒）
    public String userId = "";
    public String mediaExtra = "";
    public int orientation = VERTICAL;
    public boolean mute = true;


    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
    private View skipContainer;

    /**
     * Width and height are taken as given, in pixels, and the other fields keep their defaults.
     */
    public static AdControlParams create(int width, int height) {
        AdControlParams adControlParams = new AdControlParams();
        adControlParams.width = width;
        adControlParams.height = height;
        return adControlParams;
    }

    /**
     * 根据比例设定尺寸
     */
    public static AdControlParams createByScale(int w, int h, int leftMargin) {
        AdControlParams adControlParams = new AdControlParams();
        adControlParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(leftMargin);
        adControlParams.height = (int) (adControlParams.width * 1.0f / w * h);
        return adControlParams;

    }

    public View getCloseView() {
        return closeView;
    }

    /**
     * In the shown code this is set only from AdDirector.checkPosition, which copies the
     * director's close view in on every call.
     */
    void setCloseView(View close) {
        this.closeView = close;
    }


    public float getHeightDp() {
        return SizeUtils.px2dp(height);
    }

    public View getSkipContainer() {
        return skipContainer;
    }

    void setSkipContainer(View skipContainer) {
        this.skipContainer = skipContainer;
    }

    public float getWidthDp() {
        return SizeUtils.px2dp(width);
    }



    /**
     * True when either side is positive, so width 0 with height 200 still counts as valid.
     */
    public boolean hasValidSize() {
        return width > 0 || height > 0;
    }


}
