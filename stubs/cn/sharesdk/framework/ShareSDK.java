/*
 * Stand-in for the social SDK (ShareSDK) behind com.lanrorex.sharelib: no WeChat app or server is
 * reached. It keeps the context it is started with and hands out one Platform per name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    static Context context;
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static void initSDK(Context ctx) {
        context = ctx;
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
