/*
 * Singleton AbstractPollingWorker that fetches the ad configuration from AdvApi.getAdvConfig and
 * hands each non-null reply to an AdvConfFetcher, which receives this worker at construction. Its
 * interval is persisted under "adv_polling_interval", and PollingManager.pollStart starts its
 * timer.
 */
package androidx.appcompat.widget.shadow.polling;

import androidx.appcompat.widget.shadow.core.AdvConfFetcher;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.polling.bean.PollingAdvInfo;

import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.habity.api.AdvApi;

import io.reactivex.rxjava3.core.Observable;

/**
 * 广告轮训请求配置服务
 */
public class AdvPollingConfigWorker extends AbstractPollingWorker {
    private static AdvPollingConfigWorker mInstance;

    /**
     * The key under which the base init reads, and processToRePoll writes, this worker's interval.
     */
    private static final String POLLING_INTERVAL = "adv_polling_interval";
    private AdvConfFetcher mAdvConfFetcher;

    /**
     * The base constructor has already run init by this point, so mAdvConfFetcher is still null
     * while initData executes.
     */
    private AdvPollingConfigWorker() {
        mAdvConfFetcher = new AdvConfFetcher(this);
    }

    /**
     * Lazily creates the single instance, using a double null check around the class lock.
     */
    public static AdvPollingConfigWorker getInstance() {
        if (mInstance == null) {
            synchronized (AdvPollingConfigWorker.class) {
                if (mInstance == null) {
                    mInstance = new AdvPollingConfigWorker();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected Observable<ApiResponse<AdvConfigBean>> getStringObservable() {
        return AdvApi.getAdvConfig();
    }

    @Override
    protected void parseResponse(final AdvConfigBean result) {
        // Called only with non-null data from a successful reply, on the thread chosen by
        // observeOn in the base class.
        mAdvConfFetcher.fetch(result);
    }

    @Override
    protected String takeQueueTimeKey() {
        return POLLING_INTERVAL;
    }

    @Override
    protected Class getBeanClass() {
        return PollingAdvInfo.class;
    }

    /**
     * Empty override; nothing is done after parsing.
     */
    @Override
    protected void doAfterParse(final String pTime) {
    }
}
