/*
 * Base class for timed config polling. pollStart schedules a Timer that calls the subclass's
 * request Observable, first after mQueueDelayTime seconds and then every mQueueTime seconds.
 * Replies go to parseResponse, and each outcome is posted as a boolean on AD_POLLING_EVENT. Failed
 * requests are retried from a Handler 30 seconds later, at most three times per timer tick.
 * Subclasses call processToRePoll with a server-supplied interval; it persists the new period
 * under takeQueueTimeKey and rebuilds the timer task. checkPollingTimeValid forces a request when
 * a full interval has passed since the last reply.
 */
package androidx.appcompat.widget.shadow.polling;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;

import com.blankj.utilcode.util.LogUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanrorex.basebiz.api.ApiException;
import com.lanrorex.basebiz.api.ApiObserver;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.data.cache.CacheStores;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractPollingWorker implements IRePollScheduler {

    public static final String AD_POLLING_EVENT = "ad_polling_event";
    /**
     * Ceiling on delayed retries: onError schedules a retry only while mFailCount is 0, 1 or 2, so
     * one tick makes at most four attempts.
     */
    protected static final int REPEAT_TIME  = 3;//请求重试次数
    protected static final int TIME_UNIT = 1000;//时间的单位
    protected int mFailCount;//失败计数
    protected long mStartRequestTime;//开始请求时间戳
    /**
     * Interval in seconds, starting at 300 and then replaced in init by any value stored under
     * takeQueueTimeKey.
     */
    protected long mQueueTime = MIN_QUEUE_TIME;//请求队列间隔时间
    /**
     * Initial Timer delay in seconds: 1 for the first start, and equal to the new interval after
     * processToRePoll.
     */
    protected long mQueueDelayTime = 1;//请求队列延时时间
    protected Timer mTimer;//定时器
    protected TimerTask mTimerTask;//定时器任务
    protected boolean isRunning = false;//是否调用过一次start
    public static final int MIN_QUEUE_TIME = 60 * 5;//请求队列间隔最小时间
    /**
     * Set at construction, so checkPollingTimeValid cannot fire until one full interval has passed
     * since the worker was created.
     */
    protected long mLastRequestBackTime = System.currentTimeMillis();//上次轮训接口时间戳
    public boolean isRequesting = false;//是否在请求轮训数据
    /**
     * The no-arg Handler binds to the constructing thread's Looper, and retries run on that
     * thread; constructing the worker on a thread without a Looper throws.
     */
    protected Handler mHandler = new Handler();

    /**
     * 返回轮训请求
     */
    protected abstract Observable<ApiResponse<AdvConfigBean>> getStringObservable();

    /**
     * 解析数据
     */
    protected abstract void parseResponse(AdvConfigBean result);

    /**
     * 获取存储间隔请求时间所对应的key
     */
    protected abstract String takeQueueTimeKey();

    protected abstract Class getBeanClass();

    /**
     * 数据解析完成之后的操作
     */
    protected void doAfterParse(String pTime) {
    }

    protected void initData() {
    }

    /**
     * init runs inside the base constructor, before any subclass field initializer or constructor
     * body. Overrides of takeQueueTimeKey and initData therefore must not depend on subclass
     * instance fields.
     */
    protected AbstractPollingWorker() {
        init();
    }

    /**
     * 启动轮训，指开始轮训，不会立即请求
     */
    public synchronized void pollStart() {
        if (isRunning) {
            return;
        }

        isRunning = true;
        startTask();
    }

    /**
     * 立即请求轮训配置
     */
    private void queueRequestFromSer() {
        // Records the start time and marks the request as in flight before subscribing.
        mStartRequestTime = System.currentTimeMillis();//开始请求时间戳
        isRequesting = true;
        getStringObservable()
                // 指定调度线程
                .observeOn(Schedulers.newThread())
                .subscribe(new ApiObserver<ApiResponse<AdvConfigBean>>(null, false) {
                    @Override
                    protected void onError(@NonNull ApiException e) {
                        // The check comes before the increment: on failures 1, 2 and 3 the count
                        // is 0, 1 or 2, so a retry is scheduled; on the fourth failure it is 3,
                        // and the loop stops until the next tick resets it.
                        if (mFailCount < REPEAT_TIME) {//失败不足3次时延迟重试
                            // This affects only the delay of the next startTask; the retry itself
                            // is fixed at 30 seconds.
                            mQueueDelayTime = 1;
                            retryPollingLater();
                        }
                        mFailCount++;
                        mLastRequestBackTime = System.currentTimeMillis();
                        isRequesting = false;
                        // AD_POLLING_EVENT listeners receive false for an error and true (below)
                        // for any delivered reply.
                        LiveEventBus.get(AD_POLLING_EVENT).post(false);
                    }

                    @Override
                    protected void onResult(@NonNull ApiResponse<AdvConfigBean> response) {
                        if (response.isSucceed()) {
                            AdvConfigBean data = response.getData();
                            if (data != null) {
                                parseResponse(data);
                            }
                            // Resetting the count gives the next error the full retry allowance.
                            mFailCount = 0;
                            mLastRequestBackTime = System.currentTimeMillis();
                            isRequesting = false;
                        }
                        LiveEventBus.get(AD_POLLING_EVENT).post(true);
                    }
                });
    }

    /**
     * 失败后延迟一段时间请求
     */
    private void retryPollingLater() {
        // Runs 30 000 ms later on the Handler's Looper thread, independently of the Timer
        // schedule.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queueRequestFromSer();
            }
        }, 1000 * 30);

    }

    private void init() {
        String queueTimeKey = takeQueueTimeKey();
        // The default is the current mQueueTime (300), so an interval persisted by processToRePoll
        // survives into later instances.
        mQueueTime = CacheStores.AD_INFO_STORE.getLong(queueTimeKey, mQueueTime);//获取本地存储的队列间隔时间
        initData();
    }


    /**
     * Reuses a single Timer but always builds a new TimerTask, because a cancelled TimerTask
     * cannot be scheduled again.
     */
    private void startTask() {
        //启动Timer
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick resets the failure count, so retries are limited per tick rather than
                // for the worker's lifetime.
                mFailCount = 0;
                queueRequestFromSer();
            }
        };
        // Delay and period are converted from seconds to milliseconds; with the defaults this
        // gives a first run after 1000 ms and then one every 300 000 ms.
        mTimer.schedule(mTimerTask, mQueueDelayTime * TIME_UNIT, TIME_UNIT * mQueueTime);
    }

    /**
     * 取消定时任务
     */
    private void cancelTask() {
        // Cancels only the task; the Timer thread stays alive for the next startTask.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    /**
     * 当再次打开应用时，判断间隔时间是否有效
     */
    public void checkPollingTimeValid() {
        // For example, with mQueueTime 300, a check made 300 000 ms or more after the last reply
        // triggers a request. The timestamp is moved first, so repeated checks within the next
        // interval do nothing.
        if (System.currentTimeMillis() - mLastRequestBackTime >= mQueueTime * TIME_UNIT) {
            mLastRequestBackTime = System.currentTimeMillis();
            mFailCount = 0;
            queueRequestFromSer();
        }
    }

    @Override
    public void processToRePoll(long nextTime) {
        LogUtils.e("---nextTime----" + nextTime);
        // nextTime is in seconds; a value below 300, such as 0 from a missing field, or one equal
        // to the current interval leaves the schedule untouched.
        if (nextTime < MIN_QUEUE_TIME || nextTime == mQueueTime) {
            return;
        }
        mQueueTime = nextTime;
        // Using the new interval as the delay means a change to 600 makes the next request come
        // after 600 s, then every 600 s, with no immediate fetch.
        mQueueDelayTime = mQueueTime;
        String queueTimeKey = takeQueueTimeKey();
        CacheStores.AD_INFO_STORE.put(queueTimeKey, nextTime);
        reStartPollConfig();
    }

    /**
     * 停止定时任务并重新安排新任务
     */
    private synchronized void reStartPollConfig() {
        cancelTask();
        startTask();
    }
}
