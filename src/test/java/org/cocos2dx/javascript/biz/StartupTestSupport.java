package org.cocos2dx.javascript.biz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.cloud.bean.CloudControlBean;
import com.lanrorex.basebiz.data.cache.CacheStores;
import com.lanrorex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the start-up tests: a clean server and account, waiting, started screens. */
public final class StartupTestSupport {
    private static final List<String> started = new ArrayList<>();

    static void freshInstall() {
        StubServer.start();
        StubServer.reset();
        leaveLoggedOut();
        CacheStores.APP_INFO_STORE.remove("PRIVATE");
        resetForegroundCount();
        idle();
        started.clear();
        drainStarted();
        started.clear();
    }

    /** Later tests (of any area) start from a logged-out account, as a fresh install does. */
    static void leaveLoggedOut() {
        if (AccountManager.getInstance().getToken() != null) {
            AccountManager.getInstance().logout();
        }
        idle();
    }

    static void tearDown() {
        leaveLoggedOut();
        StubServer.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 50 ms of clock a turn, until the condition holds (HTTP answers come on other threads). */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("started: " + started, met);
    }

    private static void drainStarted() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.add(i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName());
        }
    }

    /** Whether a screen of this class was started since the last check (the check forgets it). */
    static boolean started(Class<?> screen) {
        drainStarted();
        return started.remove(screen.getName());
    }

    static void visitorLogin() {
        new UserModel().visitLogin();
        waitUntil(() -> AccountManager.getInstance().isLoggedIn());
    }

    static void visitorLoginDone() {
        waitUntil(() -> AccountManager.getInstance().isLoggedIn());
    }

    static void fetchCloudControl() {
        LiveData<CloudControlBean> data = new UserModel().cloudControl();
        data.observeForever(b -> { });
        waitUntil(() -> data.getValue() != null);
    }

    /** Runs the step and waits until the script reaches the game's JS (the engine stand-in prints it). */
    static void expectJs(String script, Runnable step) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            step.run();
            waitUntil(() -> buffer.toString().contains(script));
        } finally {
            System.setOut(out);
        }
    }

    /** A new process counts no started screen; the test sandbox keeps utilcode's count from earlier apps. */
    private static void resetForegroundCount() {
        try {
            Class<?> impl = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
            Field instance = impl.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Field count = impl.getDeclaredField("mForegroundCount");
            count.setAccessible(true);
            count.setInt(instance.get(null), 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A process starts with the network watch registered; a test sandbox keeps utilcode's receiver from an earlier app. */
    static void listenToNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver().getClass().getName().endsWith("NetworkChangedReceiver")) {
                return;
            }
        }
        try {
            Method instance = Class.forName("com.blankj.utilcode.util.NetworkUtils$NetworkChangedReceiver").getDeclaredMethod("getInstance");
            instance.setAccessible(true);
            app.registerReceiver((BroadcastReceiver) instance.invoke(null), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void setNetwork(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
