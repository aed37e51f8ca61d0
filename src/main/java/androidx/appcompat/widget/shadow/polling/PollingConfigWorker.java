/*
 * Singleton AbstractPollingWorker that requests the ad configuration from AdvApi.getAdvConfig. On
 * each successful reply, it passes the position list to AdvManager.init and its polling interval
 * to processToRePoll. Its interval is persisted under "queue_request_interval". PollingManager
 * only calls checkPollingTimeValid on it, so it requests when that check finds an interval has
 * elapsed, and its timer starts once processToRePoll accepts a new interval.
 */
package androidx.appcompat.widget.shadow.polling;

import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.polling.bean.PollingConfigInfo;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;

import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.habity.api.AdvApi;

import io.reactivex.rxjava3.core.Observable;

public class PollingConfigWorker extends AbstractPollingWorker {
    private static PollingConfigWorker mInstance;
    /**
     * The key under which init reads, and processToRePoll writes, this worker's interval.
     */
    private static final String QUEUE_REQUEST_INTERVAL = "queue_request_interval";

    /**
     * The base constructor has already loaded the stored interval by the time this empty body
     * runs.
     */
    private PollingConfigWorker() {
    }

    public static PollingConfigWorker getInstance() {
        if (mInstance == null) {
            synchronized (PollingConfigWorker.class) {
                if (mInstance == null) {
                    mInstance = new PollingConfigWorker();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected Observable<ApiResponse<AdvConfigBean>> getStringObservable() {
        return AdvApi.getAdvConfig();
    }

    /**
     * Both null checks guard the chained getters; a reply without cacheData changes neither
     * AdvManager nor the schedule.
     */
    @Override
    protected void parseResponse(final AdvConfigBean result) {
        if (result != null && result.getCacheData() != null) {
            AdvManager.init(result.getCacheData().getAdv_position());
            PollingConfigInfo adInfo = new PollingConfigInfo();
            // The int interval is widened to long; a missing value arrives as 0, which
            // processToRePoll ignores because it is below 300.
            adInfo.setPolling_interval(result.getCacheData().getAdv_polling_interval());
            process(adInfo);
        }
    }

    @Override
    protected String takeQueueTimeKey() {
        return QUEUE_REQUEST_INTERVAL;
    }

    @Override
    protected Class getBeanClass() {
        return PollingConfigInfo.class;
    }


    /**
     * The bean is used only to carry the interval into processToRePoll.
     */
    private void process(PollingConfigInfo pConfigInfo) {
        if (pConfigInfo == null) {
            return;
        }
        long pollingTime = pConfigInfo.getPolling_interval();
        processToRePoll(pollingTime);
    }

}
