/*
 * Collects AppLifecycle implementations behind one singleton that itself implements AppLifecycle,
 * so the host application only calls attachBaseContext, onCreate and onTerminate on get() to reach
 * every module added beforehand.
 */
package androidx.appcompat.widget.shadow;

import android.app.Application;

import com.lanrorex.baselib.app.AppLifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序的管理器
 */
public class AdApplicationLike implements AppLifecycle {
    /**
     * Single shared dispatcher. Each lifecycle call is forwarded to every registered
     * AppLifecycle in the order it was added.
     */
    private static final AdApplicationLike sInstance = new AdApplicationLike();
    /**
     * Unsynchronized list with no duplicate check; an object added twice receives each callback
     * twice, and one added after a callback has fired does not get that callback replayed.
     */
    private List<AppLifecycle> applicationLikeList = new ArrayList<>();

    private AdApplicationLike() {

    }

    public static AdApplicationLike get() {
        return sInstance;
    }

    /**
     * 添加程序管理器
     */
    public void addApplicationLike(AppLifecycle applicationLike) {
        applicationLikeList.add(applicationLike);
    }

    @Override
    public void attachBaseContext(Application application) {
        for (AppLifecycle applicationLike : applicationLikeList) {
            applicationLike.attachBaseContext(application);
        }
    }

    @Override
    public void onCreate() {
        for (AppLifecycle applicationLike : applicationLikeList) {
            applicationLike.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        for (AppLifecycle applicationLike : applicationLikeList) {
            applicationLike.onTerminate();
        }
    }

}
