/*
 * Runs the app as an interactive console inside the Robolectric sandbox. main() installs an exit
 * guard, starts the stub backend and runs run() through JUnit. run() launches the splash activity
 * and then reads commands from standard input. Each command either acts on the simulated device
 * (clicks, back, home, network, links, time) or calls a bridge method by reflection. After each
 * command, settle() runs the main looper, turns started intents into activities, destroys finished
 * ones and prints toasts, dialogs and loaded pages. The activity stack, the seen counters and the
 * background flag are instance state that every command shares; pagedViews is static so the web
 * view shadow can read it.
 */
package com.lanrorex.popstar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrorex.stubserver.StubServer;

import org.cocos2dx.javascript.ADActivity;
import org.cocos2dx.javascript.biz.StartupTestSupport;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The program's start: boots the app in Robolectric (Application, launcher) and then plays the
 * Cocos engine's part, reading one command a line from standard input (see README). Not a test:
 * main() hands this class to JUnitCore, whose runner builds the Android sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppConsole.PageWebView.class)
public class AppConsole {
    /**
     * Activities built by launch, bottom first, so the last one is the top. reap removes those
     * that finish, and only activities that went through launch are tracked.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Dialogs already printed by report, so each is announced once even though the shown-dialogs
     * list keeps them.
     */
    private final List<Dialog> seenDialogs = new ArrayList<>();
    /**
     * For each web view, either the URL already reported as loaded or "handed " plus the URL seen
     * one round earlier; the weak keys let views that are gone drop out.
     */
    private final java.util.Map<WebView, String> loadedPages = new WeakHashMap<>();
    /** The web views a page call went to: the scripts the app hands them are printed. */
    private static final Set<WebView> pagedViews = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Index into the application's shown-toast list up to which toasts have been printed.
     */
    private int seenToasts;
    /**
     * Index into ShadowLog's list up to which lines have been considered by logcat.
     */
    private int seenLogs;
    /**
     * Numbers each page call so its callback stub name is unique: dscb1, dscb2, and so on.
     */
    private int pageCalls;
    /**
     * Set by home and cleared by return; while set, launch and reap skip the pause, stop and
     * resume of the visible activity.
     */
    private boolean background;

    /**
     * Set only after the run has finished, so the guard lets the final System.exit through.
     */
    private static boolean quitting;

    @SuppressWarnings("removal")
    public static void main(String[] args) {
        // The app ends its own process to relaunch (utilcode's relaunchApp): the console keeps the
        // JVM and plays the relaunch, which has already started the launcher with CLEAR_TASK.
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that no permission check fails; only exits are intercepted.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Until quitting is set, an exit from the app becomes this exception. run()'s
                // catch recognises it through isProcessExit and prints nothing more.
                if (!quitting) {
                    System.out.println("> the app ends its process (exit " + status + ")");
                    throw new SecurityException("process exit");
                }
            }
        });
        StubServer.start();   // before the app starts, as its start-up calls the backend
        // Blocks until run() ends, which happens when standard input ends or quit is read.
        Result result = JUnitCore.runClasses(AppConsole.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        quitting = true;
        // Exit code 0 on success and 1 on any failure; quitting is already true, so the guard
        // allows the exit.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The only test: it boots the launcher as the home screen would, lets the app settle, prints
     * ready, then handles input lines until end of input or quit.
     */
    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // as on a device
        launch(new Intent(RuntimeEnvironment.getApplication(), ADActivity.class));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("ready");
        for (String line; (line = in.readLine()) != null; ) {
            // The mutable copy is needed because remove(0) takes the command word off. An empty
            // line yields a single empty word, which is skipped below.
            List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
            String cmd = words.remove(0);
            if (cmd.isEmpty()) continue;
            if (cmd.equals("quit")) break;
            try {
                // The trimmed raw line goes along too, so bridge and page calls keep the spaces
                // inside JSON.
                command(cmd, words, line.trim());
            } catch (Throwable e) {
                // Any failure, assertion errors included, is printed and the loop goes on. An exit
                // caught by the guard was already announced and is not reported twice.
                if (!isProcessExit(e)) System.out.println("error: " + e);
            }
            // settle runs after failing commands as well, so intents started before the failure
            // are still handled.
            settle();
            System.out.flush();
        }
        System.out.println("bye");
    }

    /**
     * Maps the first word to a device action; any other word is tried as a bridge method. Commands
     * that need an argument throw IndexOutOfBoundsException when it is missing, and run() prints
     * that as an error.
     */
    private void command(String cmd, List<String> args, String line) throws Exception {
        switch (cmd) {
            case "click": {
                View v = findView(args.isEmpty() ? "" : args.get(0));
                // Prints the whole argument list, so a missing id shows as [].
                if (v == null) System.out.println("no visible view with id " + args);
                else System.out.println("clicked " + args.get(0) + (v.performClick() ? "" : " (no click listener)"));
                return;
            }
            case "back": {
                // A dialog on screen takes back before the top activity does.
                Dialog d = topDialog();
                if (d != null) d.onBackPressed();
                else if (top() != null) top().get().onBackPressed();
                return;
            }
            case "home":
                // Pauses and stops the top activity only on the first home; a repeated home
                // changes nothing.
                if (top() != null && !background) top().pause().stop();
                background = true;
                return;
            case "return":
                // Restarts and resumes the top activity only if home came first.
                if (top() != null && background) top().restart().resume();
                background = false;
                return;
            case "wait":
                // Advances the main looper's clock by the given milliseconds and runs what falls
                // due, with no real time passing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(args.get(0))));
                return;
            case "screen":
                screen();
                return;
            case "shot":
                shot(args.get(0));
                return;
            case "network":
                network(args.get(0).equals("on"));
                return;
            case "link":
                launch(new Intent(Intent.ACTION_VIEW, Uri.parse(args.get(0)), RuntimeEnvironment.getApplication(), ADActivity.class));
                return;
            case "page":
                // The JSON is everything after the method name in the raw line, so it keeps its
                // spaces. For example, "page getInfo {"a": 1}" gives method getInfo and json {"a":
                // 1}.
                page(args.get(0), line.substring(line.indexOf(args.get(0)) + args.get(0).length()).trim());
                return;
            case "logcat":
                // Without a filter word the filter is empty, and an empty filter matches every
                // line.
                logcat(args.isEmpty() ? "" : line.substring(cmd.length()).trim());
                return;
            case "sleep":
                // real time passes, and with it the main looper's clock; the app goes on meanwhile
                for (long end = System.currentTimeMillis() + Long.parseLong(args.get(0)), now; (now = System.currentTimeMillis()) < end; ) {
                    // Steps of at most 50 ms keep the looper clock close to the wall clock. For
                    // example, sleep 120 gives steps of 50, 50 and at most 20, each measured again
                    // against the wall clock.
                    long step = Math.min(50, end - now);
                    Thread.sleep(step);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                    // A round after each step handles activities started or finished during the
                    // sleep, not only those pending at its end.
                    round();
                }
                return;
            default:
                callBridge(cmd, args, line);
        }
    }

    /** A CocosBridge static method with string arguments, as the game's JS calls it. */
    private void callBridge(String name, List<String> args, String line) throws Exception {
        Class<?> bridge;
        try {
            // Looked up by name, so the console still runs in builds without the bridge class.
            bridge = Class.forName("org.cocos2dx.javascript.bridge.CocosBridge");
        } catch (ClassNotFoundException e) {
            System.out.println("unknown command " + name + " (the bridge is not in the build)");
            return;
        }
        // a single argument keeps its spaces (JSON), as JS hands it over
        String rest = line.substring(name.length()).trim();
        // Takes the first public static method with this name, in getMethods' unspecified order.
        // Its parameter count must equal the number of words; failing that, a one-parameter method
        // gets the rest of the line. For example, "setScore 10 20" passes "10" and "20", or "10
        // 20" to a one-parameter setScore. Arguments are always strings.
        for (Method m : bridge.getMethods()) {
            if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) continue;
            Object[] values;
            if (m.getParameterCount() == args.size()) values = args.toArray();
            else if (m.getParameterCount() == 1 && !rest.isEmpty()) values = new Object[]{rest};
            else continue;
            // The target is null because only static methods are called.
            Object ret = m.invoke(null, values);
            // Void methods print nothing.
            if (m.getReturnType() != void.class) System.out.println("= " + ret);
            return;
        }
        System.out.println("unknown method " + name + " with " + args.size() + " argument(s)");
    }

    private static boolean isProcessExit(Throwable e) {
        // Walks the cause chain because the guard's exception can arrive wrapped, for example in
        // the InvocationTargetException of a reflective bridge call.
        for (; e != null; e = e.getCause()) {
            if (e instanceof SecurityException && "process exit".equals(e.getMessage())) return true;
        }
        return false;
    }

    /** The device loses or gets back its connection; the system tells it with its broadcast. */
    private void network(boolean on) {
        StartupTestSupport.setNetwork(on);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // receivers may wait a moment
        System.out.println("network " + (on ? "on" : "off"));
    }

    /** Calls the top activity's web view's _dsbridge.call as the page's script does. */
    private void page(String method, String json) throws Exception {
        WebView web = null;
        // Only the top activity's window is searched; dialogs are not.
        if (top() != null) web = first(top().get().getWindow().getDecorView(), WebView.class);
        if (web == null) {
            System.out.println("no web view on the top activity");
            return;
        }
        // The object the app registered with addJavascriptInterface under that name, read back
        // from the shadow.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        if (bridge == null) {
            System.out.println("the web view has no _dsbridge");
            return;
        }
        // Marks the view so that PageWebView prints the scripts the app evaluates in it from now
        // on.
        pagedViews.add(web);
        // Builds the argument the way a page script would. For example, the third call with
        // {"a":1} sends {"data":{"a":1},"_dscbstub":"dscb3"}, and no JSON sends "data":null.
        String arg = "{\"data\":" + (json.isEmpty() ? "null" : json) + ",\"_dscbstub\":\"dscb" + (++pageCalls) + "\"}";
        // getMethod finds only a public call(String, String); setAccessible is still needed when
        // the object's class itself is not public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        System.out.println("= " + call.invoke(bridge, method, arg));
    }

    /** Prints the scripts the app hands a web view that a page call went to. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The shadow's own handling runs first, so the view behaves as it would without the
            // print.
            super.evaluateJavascript(script, callback);
            // realView is the WebView this shadow belongs to; only views that received a page call
            // are printed.
            if (pagedViews.contains(realView)) System.out.println("[page] " + script);
        }
    }

    /** The app's log lines since the last logcat, those holding the text when it is given. */
    private void logcat(String text) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Continuing from seenLogs means each log line is considered once, whether or not it
        // matched the filter.
        for (; seenLogs < logs.size(); seenLogs++) {
            ShadowLog.LogItem item = logs.get(seenLogs);
            // item.type is the android.util.Log priority, from VERBOSE (2) to ASSERT (7). type -
            // 2, clamped to 0..5, picks the letter; for example, ERROR (6) gives index 4, 'E'.
            String line = "VDIWEA".charAt(Math.max(0, Math.min(5, item.type - 2))) + "/" + item.tag + ": " + item.msg
                    + (item.throwable == null ? "" : " " + item.throwable);
            if (line.contains(text)) System.out.println(line);
        }
    }

    /**
     * Null when nothing is tracked, and callers check for that.
     */
    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Opens the activity named by the intent's explicit component, as the system would. CLEAR_TASK
     * first finishes the whole stack. A singleTask activity already on the stack is brought back.
     * Otherwise a new activity is built on top.
     */
    private void launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) c.get().finish();
            // Destroys the cleared activities before the new one is created.
            reap();
        }
        // The launch mode comes from the manifest, as the package manager reports it.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (ActivityController<? extends Activity> c : stack) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && c.get().getClass() == cls) {
                // its one instance comes back: those above it finish, it gets the intent
                for (ActivityController<? extends Activity> above : stack.subList(stack.indexOf(c) + 1, stack.size())) above.get().finish();
                reap();
                c.newIntent(intent);
                System.out.println("> brought back " + cls.getSimpleName());
                return;
            }
        }
        ActivityController<? extends Activity> below = top();
        // The activity below pauses before the new one is created and stops once the new one is
        // up. In background neither step happens.
        if (below != null && !background) below.pause();
        // setup runs create through resume and makes the activity visible.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (below != null && !background) below.stop();
        System.out.println("> started " + cls.getSimpleName());
    }

    /** Runs the main looper until idle, starting and finishing activities, and says what happened. */
    private void settle() throws Exception {
        // Stops after three quiet rounds in a row or after 60 rounds in total. An idle app
        // therefore settles after about three 50 ms sleeps.
        for (int quiet = 0, round = 0; quiet < 3 && round < 60; round++) {
            if (round()) {
                // Any change restarts the count of quiet rounds.
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(50);   // answers from worker threads (network) land on the main looper
            }
        }
    }

    /** One round: the main looper until idle, activities started and finished; true if any were. */
    private boolean round() throws Exception {
        // Runs every main-looper task due at the current clock time.
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = false;
        // Each intent the app started is taken off the shadow's queue, so it is handled once. An
        // intent without a component is only printed.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                System.out.println("> intent " + next);
            } else {
                launch(next);
            }
            changed = true;
        }
        // reap runs after the launches, so activities finished during them are destroyed in the
        // same round.
        changed |= reap();
        // Web views in the top activity and in on-screen dialogs are both checked.
        loadPages(roots());
        report();
        return changed;
    }

    /** Robolectric renders no page: each URL a web view is handed counts as loaded. */
    private void loadPages(List<View> views) {
        for (View v : views) {
            if (v instanceof WebView) {
                // a URL counts as loaded one round after it was handed over, as a page takes a while
                String url = shadowOf((WebView) v).getLastLoadedUrl(), seen = loadedPages.get(v);
                // Trace for a URL U: the first round stores "handed U"; the next round stores U,
                // calls onPageFinished and prints; later rounds see U equal and do nothing. A new
                // URL starts over.
                if (url != null && !url.equals(seen)) {
                    if (("handed " + url).equals(seen)) {
                        loadedPages.put((WebView) v, url);
                        shadowOf((WebView) v).getWebViewClient().onPageFinished((WebView) v, url);
                        System.out.println("> page loaded " + url);
                    } else {
                        loadedPages.put((WebView) v, "handed " + url);
                    }
                }
            } else if (v instanceof ViewGroup) {
                List<View> children = new ArrayList<>();
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) children.add(((ViewGroup) v).getChildAt(i));
                // Recurses into every child of a container.
                loadPages(children);
            }
        }
    }

    /** Destroys the finished activities; the one that comes on top again resumes. */
    private boolean reap() {
        boolean changed = false;
        // Iterates over a copy because finished activities are removed from the stack inside the
        // loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                // as on a device: the finishing one pauses, the one below comes back, then it stops
                boolean running = c == top() && !background;
                stack.remove(c);
                if (running) c.pause();
                // After the removal, top() is the activity that was below.
                if (running && top() != null) top().restart().resume();
                if (running) c.stop();
                c.destroy();
                // The controller still holds the destroyed activity, so its class name can be
                // printed.
                System.out.println("> finished " + c.get().getClass().getSimpleName());
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Prints toasts and dialogs that appeared since the last call.
     */
    private void report() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; seenToasts < toasts.size(); seenToasts++) {
            View view = toasts.get(seenToasts).getView();
            // A toast with a custom view shows the text of its first TextView; otherwise the
            // shadow's text of the latest toast is printed.
            TextView text = view == null ? null : first(view, TextView.class);
            System.out.println("> toast: " + (text != null ? text.getText() : ShadowToast.getTextOfLatestToast()));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog is printed once, the first time it is seen showing.
            if (!seenDialogs.contains(d) && d.isShowing()) {
                seenDialogs.add(d);
                System.out.println("> dialog: " + d.getClass().getName());
            }
        }
    }

    /** The first view of that type in the tree, depth first. */
    private static <T extends View> T first(View v, Class<T> type) {
        // The view itself counts, so a TextView passed in is returned as is.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest shown dialog, so the most recent one still on screen receives
        // back.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (onScreen(shown.get(i))) return shown.get(i);
        }
        return null;
    }

    /** Showing, and not over an activity that another one covers. */
    private boolean onScreen(Dialog d) {
        // Unwraps wrappers until it reaches an Activity or a context that is not a wrapper. A
        // dialog without an activity context, or shown while no activity is tracked, counts as on
        // screen whenever it is showing.
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return d.isShowing() && (!(c instanceof Activity) || top() == null || c == top().get());
    }

    /** The dialogs on screen, each once (Robolectric lists a dialog again each time it is shown). */
    private List<Dialog> dialogsOnScreen() {
        // Keeps the order of first showing, so later dialogs lie above earlier ones.
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (onScreen(d) && !dialogs.contains(d)) dialogs.add(d);
        }
        return dialogs;
    }

    /**
     * The top activity's window comes first, then each on-screen dialog's window, bottom to top.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() != null) roots.add(top().get().getWindow().getDecorView());
        for (Dialog d : dialogsOnScreen()) roots.add(d.getWindow().getDecorView());
        return roots;
    }

    private View findView(String idName) {
        // Searches every window and keeps the last hit.
        View found = null;
        for (View root : roots()) {
            View v = find(root, idName);
            if (v != null) found = v;     // the topmost window wins
        }
        return found;
    }

    private View find(View v, String idName) {
        // An invisible or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Depth first: within one window, the first view in tree order with that name wins.
        if (idName.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), idName);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String idName(View v) {
        // A view without an id has no name.
        if (v.getId() == View.NO_ID) return null;
        try {
            // An id that is not a resource makes getResourceEntryName throw NotFoundException, a
            // RuntimeException, which is treated as no name.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void screen() {
        System.out.println("activity " + (top() == null ? "none" : top().get().getClass().getName())
                + (background ? " (in background)" : ""));
        // Dumps each window in roots() order, so dialog views follow the activity's.
        for (View root : roots()) dump(root, "  ");
    }

    private void dump(View v, String indent) {
        // Hidden subtrees are left out entirely.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Only views with an id or text are printed, all at the same indent. Containers without an
        // id are skipped, but their children are still listed, as in "  confirm_iv ImageView" or "
        // - TextView "OK"".
        if (id != null || !text.isEmpty()) {
            System.out.println(indent + (id == null ? "-" : id) + " " + v.getClass().getSimpleName() + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private void shot(String file) throws Exception {
        // Needs a top activity.
        View root = top().get().getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, so a window not yet laid out gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // the dialogs shown over it, where their windows place them
        for (Dialog d : dialogsOnScreen()) {
            View v = d.getWindow().getDecorView();
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dim amount of 0.6 gives alpha 153, painted over everything drawn so far.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // NO_GRAVITY is treated as centred. For example, a 400×300 dialog centred on 1080×1920
            // with x = y = 0 lands at (340, 810).
            Gravity.apply(lp.gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : lp.gravity, v.getWidth(), v.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
            // Saving and restoring keep each dialog's translation from affecting the next one.
            canvas.save();
            canvas.translate(at.left, at.top);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
