/*
 * Creates a new AdDirector on every call with only the position set; the caller then sets the
 * style, config, listener and views before calling loadAd or showAd.
 */
package androidx.appcompat.widget.shadow.xmanager;

import java.util.HashMap;
import java.util.Map;

public class AdDirectorFactory {
    public static final String USE_SHOW = "show";
    public static final String USE_LOAD = "load";
    private static Map<String, AdDirector> adDirectorMap = new HashMap<>();
    private AdDirectorFactory() {
    }
    /**
     * 获取广告导播
     *
     * @param use      use show or load
     */
    public  static synchronized AdDirector getAdDirector(String position, String use) {
        AdDirector director = new AdDirector();
        director.setPosition(position);
        return director;
    }


}
