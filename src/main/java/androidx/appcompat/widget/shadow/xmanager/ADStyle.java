/*
 * Ad formats that a player reports through getAdStyle; only SPLASH gets the longer cache lifetime
 * in AbsAdPlayer.
 */
package androidx.appcompat.widget.shadow.xmanager;

public enum ADStyle {
    SPLASH, BANNER, MIN_BANNER, REWARD_VIDEO, FULL_SCREEN_VIDEO, INTERSTITIAL, NEW_INTERSTITIAL, FLOAT_ICON
}
