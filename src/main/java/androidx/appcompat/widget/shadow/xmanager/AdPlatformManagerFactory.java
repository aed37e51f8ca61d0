package androidx.appcompat.widget.shadow.xmanager;

import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.xmanager.platform.AbsAdPlatformManager;
//PLATFORMS import androidx.appcompat.widget.shadow.xmanager.platform.aiwali.AiWaliAdManager;
//PLATFORMS import androidx.appcompat.widget.shadow.xmanager.platform.baidu.BaiDuManager;
//PLATFORMS import androidx.appcompat.widget.shadow.xmanager.platform.csj.CsjAdManager;
//PLATFORMS import androidx.appcompat.widget.shadow.xmanager.platform.ks.KsAdManager;
//PLATFORMS import androidx.appcompat.widget.shadow.xmanager.platform.lequ.LequAdManager;
//PLATFORMS import androidx.appcompat.widget.shadow.xmanager.platform.topon.ToponAdManager;
//PLATFORMS import androidx.appcompat.widget.shadow.xmanager.platform.ylhad.GdtADManager;

import com.blankj.utilcode.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a plan's ad type string to a platform manager.
 */
public class AdPlatformManagerFactory {
    private static Map<String, AbsAdPlatformManager> platformMap = new HashMap<>();
    private AdPlatformManagerFactory() {
    }

    /**
     * A null plan or an unknown ad type gives null. AdDirector treats that as an error or moves on
     * to the next plan.
     */
    public synchronized static AbsAdPlatformManager get(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean) {
        AbsAdPlatformManager adPlatformManager = null;
        if (planBean != null) {
            String key = planBean.getAdtype();
            // A manager found in platformMap is returned as is; otherwise one is built from the
            // key below.
            adPlatformManager = platformMap.get(key);
            if (adPlatformManager == null) {
                switch (key) {
                    case "aiwali-sdk":
                        //PLATFORMS adPlatformManager = new AiWaliAdManager();
                        break;
                    case "gdtsdk-sdk":
                        //PLATFORMS adPlatformManager = new GdtADManager();
                        break;
                    case "toutiaosdk-sdk":
                        //PLATFORMS adPlatformManager = new CsjAdManager();
                        break;
                    case "kssdk-sdk":
                        //PLATFORMS adPlatformManager = new KsAdManager();
                        break;
                    case "zdzj":
                        //PLATFORMS adPlatformManager = new LequAdManager();
                        break;
                    case "topon-sdk":
                        //PLATFORMS adPlatformManager = new ToponAdManager();
                        break;
                    case "baidu-sdk":
                        //PLATFORMS adPlatformManager = new BaiDuManager();
                        break;
                    default:
                        // An unknown type is logged and leaves the result null, so nothing is
                        // initialised.
                        LogUtils.e(new Object[]{"不支持该广告类型", key});
                        break;
                }
                if (adPlatformManager != null) {
                    // init() runs before a newly built manager reaches any caller.
                    adPlatformManager.init();
                    platformMap.put(key, adPlatformManager);
                }
            }
        }
        return adPlatformManager;

    }
}
