/*
 * Picks, one call at a time, the next ad plan to load for an ad position and ad style. It draws
 * from per-position plan lists and a per-style map of local default plans. init fills both
 * sources. Each nextAd call then sends reward video through a priority-platform pick, followed by
 * either an ECPM-ordered pick under play limits or an order/weight poll under limits; other styles
 * go through a plain poll. Every pick is removed from its list or map, so one instance hands out a
 * given plan at most once, and err holds a code for the outcome. A static list of loaded reward
 * video entries, shared by all instances, steers order polling once every plan has had a turn.
 */
package androidx.appcompat.widget.shadow.xmanager;

import androidx.appcompat.widget.shadow.core.AdLimitManager;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.CloneUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Cloneable is served by a deep copy in clone, which nextAd uses to keep an unpolled snapshot of
 * the plan lists.
 */
public class CommonAdConfig implements Cloneable {
    private static final String TAG = "ADDirector";
    /**
     * 无广告可以播放，因广告次数上限
     */
    public static final int ERR_NO_AD_UNDER_LIMITATION = 1;
    /**
     * 无广告可以播放，因已轮询完一遍
     */
    public static final int ERR_AD_ALL_POLLED = 2;
    public static final int ERR_OK = 0;
    /**
     * Shared by every instance and only written for REWARD_VIDEO, through the class lock in
     * appendAdPlatform.
     */
    private static final ArrayList<String> sLoadedList = new ArrayList<>();
    /**
     * 本次需要使用的原始广告配置
     */
    protected List<AdvConfigBean.CacheDataBean.AdvPositionBean> originalAdConfigs = new ArrayList<>();
    /**
     * Key为广告位，value为该广告位的所有配置数据
     */
    private HashMap<String, AdvConfigBean.CacheDataBean.AdvPositionBean> dataMap = new HashMap<>();
    /**
     * 当没有被轮询的广告的时候，使用本地配置的默认广告
     */
    private Map<ADStyle, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> localAdTypeMap = new HashMap<>();
    /**
     * Holds the outcome code of the latest pick. Some paths in nextAdByCpmLimit leave it
     * unchanged, and nextAd may overwrite it with the code from a cloned copy.
     */
    private int err = ERR_OK;
    /**
     * 当前被轮询的次数
     */
    private int pollAdTimes = 0;
    /**
     * 本次轮询的类型
     *
     * @see AdvManager#pollAdType
     */
    private int pollAdType = AdvManager.POLL_AD_TYPE_WEIGHT;

    /**
     * 广告总的请求次数
     */
    private int totalVideoRequestCount = 0;
    /**
     * Set by nextAd and read only for log messages.
     */
    private String position = "";
    /**
     * 当通过Cpm条件取到过广告后，才可以取默认广告，默认广告也需要判断上限
     */
    private boolean canLoadDefaultAdInCpmType = false;

    public CommonAdConfig() {
        // Starts with an empty position map, so no position resolves to plans until init runs.
        onInit(Collections.emptyList());
    }

    /**
     * 附加已经加载过的广告
     */
    public synchronized static void appendAdPlatform(ADStyle adStyle, String adId) {
        if (adStyle == ADStyle.REWARD_VIDEO) {
            // Removing first keeps one entry per id and moves a repeat load to the end, so the
            // list runs from least to most recently loaded.
            sLoadedList.remove(adId);
            sLoadedList.add(adId);
        }
    }

    /**
     * @param weightList 需要估算权重的列表
     * @return null, 不携带权重
     */
    private AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean getWeightRandom(List<AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> weightList) {
        if (ObjectUtils.isEmpty(weightList)) {
            return null;
        }

        // Each plan gets a band [minNum, maxNum] as wide as its weight, laid end to end, and a
        // random integer in 1..weightTotal picks the band holding it. With weights 3 and 1 the
        // bands are [0,3] and [3,4], so draws 1 to 3 hit the first plan and 4 hits the second. A
        // shared edge goes to the earlier plan because the loop returns on the first match.
        double totalNumRand = 0d;
        int weightTotal = 0;
        for (AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean weightBean : weightList) {
            weightTotal += weightBean.getWeight();
        }

        // With an all-zero or negative total there is no draw range, and Random.nextInt rejects a
        // bound of zero or less.
        if (weightTotal <= 0) {
            return null;
        }

        int totalNum = new Random().nextInt(weightTotal) + 1;
        for (int i = 0; i < weightList.size(); i++) {
            AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean bean = weightList.get(i);
            // This works out to the plan's own weight, as a double.
            double rand = (double) (1f * bean.getWeight() / weightTotal) * weightTotal;

            // The band is written into the plan bean itself, so each draw overwrites it.
            bean.minNum = totalNumRand;

            totalNumRand += rand;
            bean.maxNum = totalNumRand;

            if (totalNum >= bean.minNum && totalNum <= bean.maxNum) {
                return bean;
            }
        }

        return null;
    }

    /**
     * @return true 广告配置已打开, false 广告配置未打开(后台或者本地)
     */
    private boolean isPositionOn(AdvConfigBean.CacheDataBean.AdvPositionBean bean) {
        return ((bean != null) && bean.isOn());
    }

    /**
     * 通过Ecpm的限制条件，筛选广告
     */
    private AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean nextAdByCpmLimit(String position, ADStyle adType) {
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean configBean = null;
        LogUtils.e(TAG, "根据ecpm限制进行配置筛选：" + position);
        AdvConfigBean.CacheDataBean.AdvPositionBean data = getAdvPlans(position);
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean localAd = localAdTypeMap.get(adType);

        if ((data != null) && data.isOn()) {
            List<AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> plan = data.getPlan();
            if (ObjectUtils.isNotEmpty(plan)) {
                // The sort runs on every ECPM poll, as the first may follow a priority pick. Later
                // polls find the list, which shrinks as picks are removed, already ordered.
                Collections.sort(plan, new Comparator<AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean>() {
                    @Override
                    public int compare(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean o1, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean o2) {
                        //ecpm倒序
                        return Float.compare(o2.getEcpm(), o1.getEcpm());
                    }
                });
                // Takes the highest-ECPM plan whose per-position limit is not reached. Over-limit
                // plans ahead of it stay in the list and are checked again on later calls.
                for (AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean : plan) {
                    //寻找到一次广告
                    if (!AdLimitManager.get().isAdReachLimitByPos(position, planBean, adType)) {
                        // Records that a configured plan was served in this mode; only then may
                        // the local default be handed out once the list runs dry.
                        canLoadDefaultAdInCpmType = true;
                        LogUtils.e(TAG, StringUtils.format("广告位%1$s按ECPM取到：%2$s,%3$s", position, planBean.getAdtype(), planBean.getTagid()));
                        configBean = planBean;
                        break;
                    }
                }
                if (configBean != null) {
                    plan.remove(configBean);
                    err = ERR_OK;
                } else {
                    err = ERR_NO_AD_UNDER_LIMITATION;
                    LogUtils.e(TAG, "ecpm模式下的广告配置均已经达到播放限制：" + position);
                }
            } else {
                //配置的可播放池已经没有了，使用默认广告来替代播放
                if (canLoadDefaultAdInCpmType && (localAd != null)) {
                    // The default leaves the map before its limit check, so it is tried at most
                    // once even when it is over the limit.
                    localAdTypeMap.remove(adType);//置空，
                    boolean reachLimitByPos = AdLimitManager.get().isAdReachLimitByPos(position, localAd, adType);
                    if (!reachLimitByPos) {
                        configBean = localAd;
                        localAdTypeMap.remove(adType);
                        err = ERR_OK;
                    } else {
                        err = ERR_NO_AD_UNDER_LIMITATION;
                        LogUtils.e(TAG, "今日默认广告播放已达上限：" + localAd.getTagid());
                    }
                } else {
                    // err keeps its previous value on this path and on the closed-position path
                    // below.
                    LogUtils.e(TAG, "今日已无可播放的广告：" + position);
                }
            }
        } else {
            LogUtils.e(TAG, "该广告位未配置或已由后台配置为关闭：" + position);
        }
        return configBean;
    }

    /**
     * @return null表示广告被筛选完了
     */
    private AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean pollAd(ADStyle adType, AdvConfigBean.CacheDataBean.AdvPositionBean data) {
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean quotePlan = null;
        if ((data != null) && data.isOn()) {
            List<AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> plan = data.getPlan();
            if (ObjectUtils.isNotEmpty(plan)) {
                if (pollAdType == AdvManager.POLL_AD_TYPE_ORDER) {
                    quotePlan = pollByOrder(plan);
                } else {
                    quotePlan = getWeightRandom(plan);
                }
                // Drops the pick so a later poll of this instance cannot return it again.
                plan.remove(quotePlan);
            } else {
                //plan为null，说明广告配置中没有此项
                if (plan == null) {
                    LogUtils.e(TAG, "------------------------广告配置中没有此项-----------------------：" + position);
                }
            }
        } else {
            LogUtils.e(TAG, "该广告位未配置或已由后台配置为关闭：" + position);
        }

        // The local default for this style is offered only when the position is switched on.
        // Removing it from the map means it is served at most once.
        if ((quotePlan == null) && (localAdTypeMap != null) && isPositionOn(data)) {
            quotePlan = localAdTypeMap.remove(adType);
        }
        return quotePlan;
    }

    private AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean pollByOrder(List<AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> plan) {
        if (ObjectUtils.isEmpty(plan)) {
            return null;
        }
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean pickAd = null;
        String message;
        List<AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> unLoadList = new ArrayList<>();
        // The count is read once per instance in nextAd and not advanced here. Because each pick
        // is removed, the same index walks forward: with plans [A,B,C,D] and a count of 1, calls
        // return B, then C, then D.
        if (totalVideoRequestCount < 0) {
            totalVideoRequestCount = 0;
        }
        //还没有轮询完一圈
        if (totalVideoRequestCount < plan.size()) {
            pickAd = plan.get(totalVideoRequestCount);
            if (pickAd != null) {
                message = "总请求次数小于配置列表大小，直接按顺序取";
                LogUtils.i(TAG, message, "请求次数=" + totalVideoRequestCount + "," + pickAd.getAdtype() + "," + pickAd.getTagid());
            }
            return pickAd;
        }

        //全部都被轮询了
        //筛选一下未加载的列表
        for (AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean adPlan : plan) {
            if (!sLoadedList.contains(adPlan.getAdtype())) {
                unLoadList.add(adPlan);
            }
        }
        if (ObjectUtils.isNotEmpty(unLoadList)) {
            pickAd = unLoadList.get(totalVideoRequestCount % unLoadList.size());
            if (pickAd != null) {
                message = "发现未加载过的平台列表，优先从该未加载过的平台中加载";
                LogUtils.i(TAG, message + pickAd.getAdtype() + "," + pickAd.getTagid());
            }
            return pickAd;
        }


        // Otherwise the plan matching the earliest, least recently loaded entry of the loaded list
        // wins. The result is null if no entry matches any plan.
        for (String loadAdtype : sLoadedList) {
            for (AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean adPlan : plan) {
                if (ObjectUtils.equals(loadAdtype, adPlan.getAdtype())) {
                    pickAd = adPlan;
                    break;
                }
            }
            if (pickAd != null) {
                break;
            }
        }
        if (pickAd != null) {
            message = "各平台都加载过了，则按已经加载的列表顺序取平台的广告，取得";
            LogUtils.i(TAG, message + pickAd.getAdtype() + "," + pickAd.getTagid());
        }

        return pickAd;
    }

    @Override
    public CommonAdConfig clone() {
        // nextAd relies on the copy having its own plan lists and default map, so polling the copy
        // leaves this instance untouched.
        CommonAdConfig config = CloneUtils.deepClone(this, CommonAdConfig.class);
        return config;
    }

    /**
     * @return null 表示无法获取
     */
    public AdvConfigBean.CacheDataBean.AdvPositionBean getAdvPlans(String position) {
        // Returns the bean held in the map, whose plan list is the one the pick methods remove
        // from.
        return dataMap.get(position);
    }

    public int getErr() {
        return err;
    }

    public synchronized void init(List<AdvConfigBean.CacheDataBean.AdvPositionBean> list, Map<ADStyle, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> localAds) {
        // The given beans are kept by reference, so their plan lists shrink as ads are picked.
        // Re-running init with the same beans does not bring back removed plans.
        originalAdConfigs.clear();
        initLocalAd(localAds);
        originalAdConfigs.addAll(list);
        onInit(originalAdConfigs);
    }

    public synchronized void initLocalAd(Map<ADStyle, AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> localAdTypeMap) {
        // The caller's map is stored as is, not copied, so removals made when defaults are served
        // also change that map.
        this.localAdTypeMap = localAdTypeMap;
        if (ObjectUtils.isNotEmpty(this.localAdTypeMap)) {
            Collection<AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> values = this.localAdTypeMap.values();
            for (AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean data : values) {
                if (data == null) {
                    continue;
                }
                // Marking the plans lets the pick methods tell a local default from a configured
                // plan through isDefaultAd.
                data.setDefaultAd(true);
            }
        }
    }

    /**
     * @return null表示当前没有可以加载的广告了，需要在Limit之下和上限之上两种情况中进行抉择
     */
    public AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean nextAd(String position, ADStyle adType) {
        this.position = position;
        // The first call on an instance fixes the request-count snapshot and decides which error
        // code nextAdUnderLimitation presets.
        pollAdTimes++;
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean quotePlan = null;
        if (adType == ADStyle.REWARD_VIDEO) {
            this.pollAdType = AdvManager.pollAdType;
            if (pollAdTimes == 1) {
                // Read only on the first call, so later calls on this instance keep polling from
                // the same starting index.
                this.totalVideoRequestCount = AdLimitManager.get().getCurrentAdRequestCount(ADStyle.REWARD_VIDEO);
            }
            // A priority-platform match wins before any mode-specific selection.
            quotePlan = nextAdByPriority(position, adType);
            if (quotePlan != null) {
                quotePlan.setPosition(position);
                return quotePlan;
            }
            if (pollAdType == AdvManager.POLL_AD_TYPE_ORDER_CPM_LIMIT) {
                quotePlan = nextAdByCpmLimit(position, adType);
            } else {
                // The copy is taken before nextAdUnderLimitation, which discards every over-limit
                // plan it meets. This lets the fallback below poll the full lists while ignoring
                // limits. For example, plans A and B both at their limits leave this instance
                // empty with ERR_NO_AD_UNDER_LIMITATION, and the copy can then still return A or
                // B.
                CommonAdConfig config = this.clone();
                quotePlan = nextAdUnderLimitation(position, adType);
                if ((err == ERR_NO_AD_UNDER_LIMITATION) && AdLimitManager.get().isAdReachedLimitForAllPlatButMistakeAllowed()) {
                    quotePlan = config.nextAdNormal(position, adType);
                    err = config.getErr();
                    LogUtils.e(TAG, "广告配置已达到播放次数限制，但仍可容许：" + position);
                }
            }
        } else {
            // Non-reward styles ignore play limits and the priority platform.
            quotePlan = nextAdNormal(position, adType);
        }
        if (quotePlan != null) {
            quotePlan.setPosition(position);
        }
        return quotePlan;
    }

    /**
     * 优先获取平台广告
     */
    public AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean nextAdByPriority(String pos, ADStyle adType) {
        // An empty priority leaves err untouched and lets nextAd fall through to its mode-specific
        // pick.
        String adTypePriority = AdLimitManager.get().getPriorityAdToPlay(adType);
        if (ObjectUtils.isEmpty(adTypePriority)) {
            return null;
        }

        AdvConfigBean.CacheDataBean.AdvPositionBean data = getAdvPlans(pos);
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean localBean = localAdTypeMap.get(adType);
        // A configured position whose list is drained and has no default for this style counts as
        // fully polled.
        if (data != null && ObjectUtils.isEmpty(data.getPlan()) && localBean == null) {
            err = ERR_AD_ALL_POLLED;
            return null;
        }
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean newBean = null;
        if ((data != null) && data.isOn()) {
            List<AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean> plan = data.getPlan();
            if (ObjectUtils.isNotEmpty(plan)) {
                for (AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean bean : plan) {
                    // The first plan in list order whose adtype equals the priority platform is
                    // taken.
                    if (!ObjectUtils.equals(bean.getAdtype(), adTypePriority)) {
                        continue;
                    }
                    newBean = bean;
                    LogUtils.e(TAG, "优先配置方式取到广告：" + pos + "," + newBean.getTagid() + "," + newBean.getAdtype());
                    break;
                }
                if (newBean != null) {
                    plan.remove(newBean);
                }
            } else {
                //plan为null，说明广告配置中没有此项
                if (plan == null) {
                    LogUtils.e(TAG, "------------------------广告配置中没有此项-----------------------：" + position);
                }
            }
        } else {
            LogUtils.e(TAG, "该广告位未配置或已由后台配置为关闭：" + pos);
        }

        //后台配置中没有取到优先平台的广告，但本地默认广告属于优先平台，则使用默认广告
        if (newBean == null && (localBean != null && ObjectUtils.equals(localBean.getAdtype(), adTypePriority)) && isPositionOn(data)) {
            localAdTypeMap.remove(adType);//置空
            newBean = localBean;
            LogUtils.e(TAG, "优先配置方式取到了默认广告：" + pos + "," + newBean.getTagid() + "," + newBean.getAdtype());
        }
        err = newBean != null ? ERR_OK : ERR_AD_ALL_POLLED;

        return newBean;
    }

    /**
     * 按轮询方式获取广告，不判断播放上限
     */
    public AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean nextAdNormal(String position, ADStyle adType) {
        AdvConfigBean.CacheDataBean.AdvPositionBean data = getAdvPlans(position);
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean localBean = localAdTypeMap.get(adType);
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean newBean = null;
        // The early exit needs a configured position. An unknown position still goes through
        // pollAd, which logs it and returns null.
        if ((data != null) && ObjectUtils.isEmpty(data.getPlan()) && localBean == null) {
            //当新接口的内容为空，并且无本地广告可用前提下，就可以直接处理
            err = ERR_AD_ALL_POLLED;
        } else {
            // err is set to ERR_OK before polling, so a null result from this method can carry
            // ERR_OK.
            err = ERR_OK;
            newBean = pollAd(adType, data);
        }

        if (newBean != null && newBean.isDefaultAd()) {
            LogUtils.e(TAG, "取默认广告：" + position + "," + newBean.getTagid() + "," + newBean.getAdtype());
        }
        return newBean;
    }

    /**
     * @return null表示无广告可以播放
     */
    public AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean nextAdUnderLimitation(String position, ADStyle adType) {
        AdvConfigBean.CacheDataBean.AdvPositionBean data = getAdvPlans(position);
        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean bean = localAdTypeMap.get(adType);
        if (data != null && ObjectUtils.isEmpty(data.getPlan()) && bean == null) {
            err = ERR_AD_ALL_POLLED;
            return null;
        }
        // This preset code is what remains if every candidate is over its limit. On the first poll
        // it names limits as the cause, which lets nextAd try the limit-ignoring copy; on later
        // polls it reports the lists as used up.
        if (pollAdTimes == 1) {
            err = ERR_NO_AD_UNDER_LIMITATION;
        } else {
            err = ERR_AD_ALL_POLLED;
        }

        AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean newBean = null;
        // Each iteration removes the polled plan for good, so an over-limit plan is gone from this
        // instance after one check, and the local default is polled last.
        while ((newBean = pollAd(adType, data)) != null) {
            // The limit is checked per platform adtype and style, unlike the per-position check in
            // the ECPM path.
            if (AdLimitManager.get().isAdReachLimit(newBean.getAdtype(), adType)) {
                LogUtils.e(TAG, "广告平台配置已达到播放次数限制：" + position + "," + newBean.getTagid() + "," + newBean.getAdtype());
            } else {
                err = ERR_OK;
                break;
            }
        }

        if (err == ERR_NO_AD_UNDER_LIMITATION) {
            LogUtils.e(TAG, "广告配置均已达到播放次数限制：" + position);
        }
        if (newBean != null && newBean.isDefaultAd()) {
            LogUtils.e(TAG, "取默认广告：" + position + "," + newBean.getTagid() + "," + newBean.getAdtype());
        }
        return newBean;
    }

    protected void onInit(List<AdvConfigBean.CacheDataBean.AdvPositionBean> list) {
        // Beans are keyed by their position, and a later bean with the same position replaces an
        // earlier one.
        dataMap.clear();
        for (AdvConfigBean.CacheDataBean.AdvPositionBean data : list) {
            String position = data.getPosition();
            dataMap.put(position, data);
        }
    }
}
