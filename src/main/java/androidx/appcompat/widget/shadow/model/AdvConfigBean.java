/*
 * Serializable tree for the ad configuration reply: the root holds one CacheDataBean, which
 * carries a polling interval and a list of ad positions, and each position holds a name, an on/off
 * switch and a list of PlanBean entries. PollingConfigWorker reads this tree after each successful
 * request: it hands the position list to AdvManager.init and feeds the interval to the
 * rescheduling logic in AbstractPollingWorker. Nothing here validates values; every list and
 * string is null until Gson or a setter fills it.
 */
package androidx.appcompat.widget.shadow.model;

import androidx.appcompat.widget.shadow.xmanager.AdvManager;

import java.io.Serializable;
import java.util.List;

public class AdvConfigBean implements Serializable {

    /**
     * The whole payload sits under this one field; PollingConfigWorker.parseResponse checks it for
     * null before reading further.
     */
    private CacheDataBean cacheData;

    public CacheDataBean getCacheData() {
        return cacheData;
    }

    public void setCacheData(CacheDataBean cacheData) {
        this.cacheData = cacheData;
    }

    /**
     * Groups the polling interval with the per-position ad plans returned in one reply.
     */
    public static class CacheDataBean implements Serializable {
        /**
         * Interval in seconds: AbstractPollingWorker multiplies it by 1000 for the Timer, and
         * processToRePoll ignores values below 300 or equal to the current interval.
         */
        private int adv_polling_interval;
        /**
         * Passed unchanged to AdvManager.init, so a missing key reaches it as null.
         */
        private List<AdvPositionBean> adv_position;

        public int getAdv_polling_interval() {
            return adv_polling_interval;
        }

        public List<AdvPositionBean> getAdv_position() {
            return adv_position;
        }

        public void setAdv_polling_interval(int adv_polling_interval) {
            this.adv_polling_interval = adv_polling_interval;
        }

        public void setAdv_position(List<AdvPositionBean> adv_position) {
            this.adv_position = adv_position;
        }

        /**
         * One ad position: its name, a switch read through isOn, and the list of candidate plans
         * for that position.
         */
        public static class AdvPositionBean implements Serializable {

            private String position;
            private boolean onoff;
            private List<PlanBean> plan;

            public List<PlanBean> getPlan() {
                return plan;
            }

            public String getPosition() {
                return position;
            }

            /**
             * The getter is named isOn while the setter is setOnoff; both act on the onoff field.
             */
            public boolean isOn() {
                return onoff;
            }

            public void setOnoff(boolean onoff) {
                this.onoff = onoff;
            }

            public void setPlan(List<PlanBean> plan) {
                this.plan = plan;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            /**
             * One candidate ad source within a position: ad type and child type, app and tag ids,
             * ecpm, daily limit, numbers and weight, plus runtime-only helper fields.
             */
            public static class PlanBean implements Serializable {
                private String adtype;
                private String appid;
                private String child_adtype;
                private float ecpm;
                private int limit;
                private int numbers;
                private String position;
                private String tagid;
                private int weight;
                /**
                 * When true, getLimit ignores the stored limit and returns the shared daily
                 * default from AdvManager.
                 */
                private boolean isDefaultAd = false;
                /**
                 * 不参与序列化
                 */
                public transient AdInfoBean adInfoBean;

                /**
                 * 比例值
                 */
                public int proportion;
                /**
                 * 比例最大值
                 */
                public double maxNum;
                /**
                 * 比例最小值
                 */
                public double minNum;

                public String getAdtype() {
                    return adtype;
                }

                public String getAppid() {
                    return appid;
                }

                public String getChild_adtype() {
                    return child_adtype;
                }

                public float getEcpm() {
                    return ecpm;
                }

                /**
                 * For a default plan this returns AdvManager.defaultAdShowLimitEveryday, so
                 * setLimit has no visible effect while isDefaultAd is true; e.g. limit 5 with the
                 * flag set still yields the manager's value, and the same plan with the flag
                 * cleared yields 5.
                 */
                public int getLimit() {
                    if (isDefaultAd) {
                        return AdvManager.defaultAdShowLimitEveryday;
                    }

                    return limit;
                }

                public int getNumbers() {
                    return numbers;
                }

                public String getPosition() {
                    return position;
                }

                public String getTagid() {
                    return tagid;
                }

                public int getWeight() {
                    return weight;
                }


                public boolean isDefaultAd() {
                    return isDefaultAd;
                }

                public void setAdtype(String adtype) {
                    this.adtype = adtype;
                }

                public void setAppid(String appid) {
                    this.appid = appid;
                }

                public void setChild_adtype(String child_adtype) {
                    this.child_adtype = child_adtype;
                }

                /**
                 * Toggles which source getLimit reads: the stored limit or the shared default.
                 */
                public void setDefaultAd(boolean defaultAd) {
                    isDefaultAd = defaultAd;
                }

                public void setEcpm(float ecpm) {
                    this.ecpm = ecpm;
                }

                public void setLimit(int limit) {
                    this.limit = limit;
                }


                public void setNumbers(int numbers) {
                    this.numbers = numbers;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public void setTagid(String tagid) {
                    this.tagid = tagid;
                }

                public void setWeight(int weight) {
                    this.weight = weight;
                }
            }
        }
    }
}
