/*
 * Guards the app's listener for one show at a position. The isOver flag marks the show as
 * finished; after it is set, most callbacks are dropped, so the app sees at most one ending.
 * startTimeOut schedules a task that reports an error if neither load, show, reward, error nor VIP
 * arrives in time; those events cancel the task, and its own isOver check covers any other ending.
 * The overridden setPlanBean also passes the plan on to the wrapped listener.
 */
package androidx.appcompat.widget.shadow.interfaces;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.shadow.model.AdvConfigBean;
import androidx.appcompat.widget.shadow.model.BannerEntity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.TimeUnit;

/**
 * 加了一层封装，超时任务的处理，还有一些数据的处理
 */
public class AdShowWrappedListener extends AdShowListener {
    private static String TAG = "ADDirector";
    private AdShowListener adShowListener;
    private String position;
    /**
     * Set by close, clean, error, VIP, cloud control and timeout; volatile because the timeout
     * runs on a pool thread.
     */
    private volatile boolean isOver = false;
    private volatile boolean isStarted = false;

    public AdShowWrappedListener(AdShowListener adShowListener, String position) {
        this.adShowListener = adShowListener;
        this.position = position;
    }


    @Override
    public void onUserReward() {
        // Super records isRewarded on this wrapper; the inner listener keeps its own flag through
        // its own onUserReward.
        super.onUserReward();
        //超时的任务取消了
        ThreadUtils.cancel(timeOutTask);
        if (adShowListener != null && !isOver) {
            adShowListener.onUserReward();
        }
    }

    @Override
    @CallSuper
    public void onADEnd() {
        if (adShowListener != null && !isOver) {
            adShowListener.onADEnd();
        }
    }

    @Override
    @CallSuper
    public void onADClose() {
        if (adShowListener != null && !isOver) {
            adShowListener.onADClose();
        }
        // The flag is set after forwarding, so the first close reaches the app and any later close
        // or clean is dropped.
        isOver = true;
    }

    @Override
    @CallSuper
    public void showMillisUntilFinished(long time) {
        if (adShowListener != null && !isOver) {
            adShowListener.showMillisUntilFinished(time);
        }
    }

    @Override
    @CallSuper
    public void onADShow() {
        //超时的任务取消了
        ThreadUtils.cancel(timeOutTask);
        if (adShowListener != null && !isOver) {
            adShowListener.onADShow();
        }
    }

    @Override
    @CallSuper
    public void onADClick() {
        if (adShowListener != null && !isOver) {
            adShowListener.onADClick();
        }
    }

    @Override
    @CallSuper
    public void onADClean() {
        if (adShowListener != null && !isOver) {
            adShowListener.onADClean();
        }
        isOver = true;
    }

    @Override
    @CallSuper
    public void getBannerEntity(BannerEntity bannerEntity) {
        if (adShowListener != null && !isOver) {
            adShowListener.getBannerEntity(bannerEntity);
        }
    }

    @Override
    public void showOnError() {
        //超时的任务取消了
        ThreadUtils.cancel(timeOutTask);
        if (adShowListener != null && !isOver) {
            adShowListener.showOnError();
        }
        isOver = true;
    }

    @Override
    public void onADReachLimit() {
        if (adShowListener != null && !isOver) {
            adShowListener.onADReachLimit();
        }
    }

    @Override
    public void showOnVip() {
        //超时的任务取消了
        ThreadUtils.cancel(timeOutTask);
        if (adShowListener != null && !isOver) {
            adShowListener.showOnVip();
        }
        isOver = true;
    }

    @Override
    @CallSuper
    public void showOnCloudControl() {
        // Cloud-control close ignores isOver and is always forwarded; the inner listener's own
        // handling closes it, once, and later callbacks are dropped as after a close.
        if (adShowListener != null) {
            adShowListener.showOnCloudControl();
        }
        isOver = true;
    }

    @Override
    public void setPlanBean(AdvConfigBean.CacheDataBean.AdvPositionBean.PlanBean planBean) {
        super.setPlanBean(planBean);
        if (adShowListener != null) {
            adShowListener.setPlanBean(planBean);
        }
    }

    @Override
    @CallSuper
    public void onAdLoad() {
        //超时的任务取消了
        ThreadUtils.cancel(timeOutTask);
        if (adShowListener != null && !isOver) {
            adShowListener.onAdLoad();
        }
    }

    @Override
    @CallSuper
    public void onStart() {
        // Only the first onStart is forwarded; it is not blocked by isOver.
        if (adShowListener != null && !isStarted) {
            isStarted = true;
            adShowListener.onStart();
        }
    }

    //超时取消功能
    private volatile ThreadUtils.SimpleTask timeOutTask;

    public void startTimeOut(long timeOut) {
        // Only the first call schedules a task; later calls, even with another timeout, are
        // ignored.
        if (timeOutTask == null) {
            timeOutTask = new ThreadUtils.SimpleTask() {
                @Override
                public Object doInBackground() {
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                    // Example: startTimeOut(5000) with no load, show, reward, error or VIP within
                    // 5 seconds reports showOnError once; isOver is set before forwarding, so a
                    // late show or close is then dropped.
                    if (!isOver) {
                        LogUtils.e(TAG, "广告走到了自动超时，回调错误的逻辑：" + position);
                        isOver = true;
                        if (adShowListener != null) adShowListener.showOnError();
                    }
                }
            };
            ThreadUtils.executeByCachedWithDelay(timeOutTask, timeOut, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Lets the caller mark the show finished or, with false, let callbacks through again; it does
     * not touch the timeout task.
     */
    public void setOver(boolean over) {
        isOver = over;
    }
}
