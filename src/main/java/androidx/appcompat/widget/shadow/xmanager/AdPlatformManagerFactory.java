/*
 * Turns a plan's adtype string into its platform manager. Each kind is created lazily, has init()
 * called once and is kept in a static map, so all directors share one manager per type. AdDirector
 * calls this for every plan it loads, shows or shows from cache, and a null result makes that plan
 * fail.
 */
package androidx.appcompat.widget.shadow.xmanager;

import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.xmanager.platform.AbsAdPlatformManager;
import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.AiWaliAdManager;
import androidx.appcompat.widget.shadow.xmanager.platform.baidu.BaiDuManager;
import androidx.appcompat.widget.shadow.xmanager.platform.csj.CsjAdManager;
import androidx.appcompat.widget.shadow.xmanager.platform.ks.KsAdManager;
import androidx.appcompat.widget.shadow.xmanager.platform.lequ.LequAdManager;
import androidx.appcompat.widget.shadow.xmanager.platform.topon.ToponAdManager;
import androidx.appcompat.widget.shadow.xmanager.platform.ylhad.GdtADManager;

import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdPlatformManagerFactory {
    private static Map<String, AbsAdPlatformManager> platformMap = new HashMap<>();
    private AdPlatformManagerFactory() {
    }

    /**
     * Synchronized on the class, so lookup, creation and init() happen under one lock and
     * concurrent callers cannot create the same type twice.
     */
    public synchronized static AbsAdPlatformManager get(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean) {
        AbsAdPlatformManager adPlatformManager = null;
        // A null plan skips the lookup and returns null.
        if (planBean != null) {
            String key = planBean.getAdtype();
            adPlatformManager = platformMap.get(key);
            if (adPlatformManager == null) {
                switch (key) {
                    case "aiwali-sdk":
                        adPlatformManager = new AiWaliAdManager();
                        break;
                    case "gdtsdk-sdk":
                        adPlatformManager = new GdtADManager();
                        break;
                    case "toutiaosdk-sdk":
                        adPlatformManager = new CsjAdManager();
                        break;
                    case "kssdk-sdk":
                        adPlatformManager = new KsAdManager();
                        break;
                    case "zdzj":
                        adPlatformManager = new LequAdManager();
                        break;
                    case "topon-sdk":
                        adPlatformManager = new ToponAdManager();
                        break;
                    case "baidu-sdk":
                        adPlatformManager = new BaiDuManager();
                        break;
                    // An unknown type is only logged and nothing is stored, so each later call for
                    // it logs again and returns null.
                    default:
                        LogUtils.e("不支持该广告类型", key);
                        break;
                }
                // init() runs before the put; if it throws, nothing is stored and the next call
                // builds a new instance.
                if (adPlatformManager != null) {
                    adPlatformManager.init();
                    platformMap.put(key, adPlatformManager);
                }
            }
        }
        return adPlatformManager;

    }
}
