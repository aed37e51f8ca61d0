/*
 * Declares the ad lifecycle callbacks (reward, end, close, show, countdown, click, clean, start,
 * banner object). Every method has an empty default, so implementers override only what they need.
 */
package androidx.appcompat.widget.shadow.interfaces;

import androidx.appcompat.widget.shadow.model.BannerEntity;

public interface ADBaseListener {
    default void onUserReward() { }

    default void onADEnd() { }

    default void onADClose() { }

    default void onADShow() {
    }

    default void showMillisUntilFinished(long time) {
    }

    default void onADClick() {
    }

    default void onADClean() {
    }

    default void onStart() {}

    /**
     * 获取到广告对象了
     */
    default void getBannerEntity(BannerEntity bannerEntity) {

    }
}
