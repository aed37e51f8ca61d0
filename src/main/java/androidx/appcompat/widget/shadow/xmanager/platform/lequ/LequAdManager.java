/*
 * Connects the "lequ" platform to the framework. It supports only the banner style, served by
 * LeAdBanner, and init needs no setup.
 */
package androidx.appcompat.widget.shadow.xmanager.platform.lequ;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.interfaces.IAdLoader;
import androidx.appcompat.widget.shadow.xmanager.ADStyle;
import androidx.appcompat.widget.shadow.xmanager.AbsAdPlayer;
import androidx.appcompat.widget.shadow.xmanager.platform.AbsAdPlatformManager;

public class LequAdManager extends AbsAdPlatformManager {
    public static String TYPE_BANNER = "lequ_type_banner";
    public  static String TYPE_VIDEO = "lequ_type_video";

    @Override
    public void init() {
    }

    @Override
    @Nullable
    protected IAdLoader getAdLoader(ADStyle style){
        AbsAdPlayer adPlayer = null;
        // Every call returns a new LeAdBanner for BANNER. Any other style returns null.
        switch (style){
            case BANNER:
                adPlayer = new LeAdBanner();
                break;

        }
        return adPlayer;
    }



}
