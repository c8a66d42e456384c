package com.ralrarix.eurofresh.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.ralrarix.eurofresh.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the phone's screen and finger. Robolectric is the Android host that runs the app;
 * this class plays the person holding the phone. It starts the API server stand-in on a free port
 * (unless -Deurofresh.baseUrl names a server), launches the activity the manifest declares
 * MAIN/LAUNCHER and lets the app run as a user would see it: timers pass, background tasks finish,
 * screens the app opens come to the front. Then it reads one command a line from the file named by
 * -Ddevice.script and prints the front screen after each (none: it shows the first screen).
 * Start: mvn -q test -Dtest=Device -Ddevice.script=stubs/device/resources/demo.script
 * Commands: show, tap ID [N], type ID [N] TEXT, ime ID, item ID N, check ID [N], back,
 * result CODE KEY=VALUE..., scan TEXT; an ID is a view's R.id name, N the N-th shown view with it.
 * A WebView's page is not rendered: its WebViewClient hears the page start and finish of each loadUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

    /** An activity on the back stack, with the request that opened it. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity, caller;
        Intent intent;
        int requestCode;
    }

    private final List<Screen> stack = new ArrayList<>();
    /** startActivityForResult requests for another app (camera, picker): the `result` command answers them. */
    private final List<Screen> pending = new ArrayList<>();
    private final List<String> notes = new ArrayList<>();
    private final AtomicInteger running = new AtomicInteger();
    /** The address each WebView last played a page load for. */
    private final Map<WebView, String> pages = new WeakHashMap<>();
    private Application app;
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        ApiServer server = null;
        if (System.getProperty("eurofresh.baseUrl") == null) {
            server = ApiServer.start(0);
            System.setProperty("eurofresh.baseUrl", server.getBaseUrl());
            System.setProperty("eurofresh.flyerKitUrl", "http://127.0.0.1:" + server.getPort() + "/flyer");
        }
        try {
            app = RuntimeEnvironment.getApplication();
            // The phone creates the app's content providers as its process starts (Robolectric
            // only on first use; Picasso finds its context through one).
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
            // AsyncTask.execute runs tasks one after another on a real thread; counting them tells
            // settle() when the background work is done.
            ExecutorService worker = Executors.newSingleThreadExecutor();
            ShadowPausedAsyncTask.overrideExecutor(task -> {
                running.incrementAndGet();
                worker.execute(() -> {
                    task.run();
                    running.decrementAndGet();
                });
            });
            launch();
            print();
            String script = System.getProperty("device.script");
            if (script != null) {
                for (String line : Files.readAllLines(Paths.get(script))) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    System.out.println("> " + line);
                    command(line);
                    settle();
                    print();
                }
            }
            worker.shutdownNow();
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** Starts the MAIN/LAUNCHER activity as the launcher would, and waits out its own delay. */
    private void launch() throws InterruptedException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        main.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(main, -1);
        // A launch screen opens the next one after its own timer (a thread or a delayed message):
        // give it up to 5 s to leave the front.
        Activity first = stack.isEmpty() ? null : top();
        for (long end = System.currentTimeMillis() + 5000;
             !stack.isEmpty() && top() == first && System.currentTimeMillis() < end; ) {
            step();
        }
        settle();
    }

    /**
     * One tick of the phone: the clock moves 50 ms, the main looper runs, the screen is drawn (which
     * moves scrolls and slides along: pager pages, the drawer), opened and closed screens follow.
     */
    private boolean step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        if (!stack.isEmpty()) {
            top().getWindow().getDecorView().draw(new Canvas());
        }
        boolean changed = follow() | load(stack.isEmpty() ? null : top().getWindow().getDecorView());
        Thread.sleep(50);
        return changed;
    }

    /** Runs until no AsyncTask works, the main looper has nothing due and no screen came or went (at most 30 s). */
    private void settle() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 300 && quiet < 3; i++) {
            boolean changed = step();
            quiet = !changed && running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** A WebView that was asked for a new address hears the page start, then finish, as from the web engine. */
    private boolean load(View v) {
        boolean loaded = false;
        String url = v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() : null;
        WebViewClient client = url != null ? shadowOf((WebView) v).getWebViewClient() : null;
        if (client != null && !url.equals(pages.put((WebView) v, url))) {
            client.onPageStarted((WebView) v, url, null);
            client.onPageFinished((WebView) v, url);
            loaded = true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            loaded |= load(((ViewGroup) v).getChildAt(i));
        }
        return loaded;
    }

    /** Hosts the activities the app started and drops the ones it finished. */
    private boolean follow() {
        ShadowApplication shadowApp = shadowOf(app);
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadowApp.getNextStartedActivityForResult()) != null; ) {
            shadowApp.getNextStartedActivity();
            started.add(0, r); // handed out newest first
        }
        for (ShadowActivity.IntentForResult r : started) {
            open(r.intent, r.requestCode);
        }
        boolean closed = false;
        for (Screen s : new ArrayList<>(stack)) {
            if (!s.activity.isFinishing()) {
                continue;
            }
            boolean wasTop = s == stack.get(stack.size() - 1);
            stack.remove(s);
            if (wasTop) {
                s.controller.pause().stop();
            }
            s.controller.destroy();
            if (s.requestCode >= 0 && s.caller != null && !s.caller.isFinishing()) {
                shadowOf(s.caller).receiveResult(s.intent, shadowOf(s.activity).getResultCode(),
                        shadowOf(s.activity).getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            closed = true;
        }
        return !started.isEmpty() || closed;
    }

    /** Brings an activity of this app to the front; another app's intent is only noted. */
    private void open(Intent intent, int requestCode) {
        Screen s = new Screen();
        s.intent = intent;
        s.requestCode = requestCode;
        s.caller = stack.isEmpty() ? null : front(); // a tab's screen gets its own results
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            c = ri == null ? null : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = c == null ? null : Class.forName(c.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        if (cls == null || !c.getPackageName().equals(app.getPackageName())) {
            notes.add("intent " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                    + (intent.getType() != null ? " type " + intent.getType() : "") + " (another app)");
            if (requestCode >= 0 && s.caller != null) {
                pending.add(s);
            }
            return;
        }
        int flags = intent.getFlags();
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        boolean clear = clearTask;
        for (Screen o : stack) {
            clear |= (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && o.activity.getClass() == cls;
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        s.controller = Robolectric.buildActivity(cls, intent).setup();
        s.activity = s.controller.get();
        if (below != null) {
            below.controller.stop();
        }
        // CLEAR_TASK empties the back stack; CLEAR_TOP removes it down to the earlier instance.
        while (clear && !stack.isEmpty()) {
            Screen o = stack.remove(stack.size() - 1);
            o.controller.destroy();
            clear = clearTask || o.activity.getClass() != cls;
        }
        stack.add(s);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).activity;
    }

    /** The activity in front: inside an ActivityGroup (HomeActivity's tabs) the current child. */
    private Activity front() {
        Activity top = top();
        if (top instanceof ActivityGroup && ((ActivityGroup) top).getCurrentActivity() != null) {
            return ((ActivityGroup) top).getCurrentActivity();
        }
        return top;
    }

    /** The open dialog of the front screen, if any. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && (c == top() || c == front())) {
                return d;
            }
        }
        return null;
    }

    /**
     * The n-th shown view of the front window (an open dialog, else the screen) with that R.id name, in
     * the print's order: app ids first, then android ones ("android:tabs").
     */
    private View find(String name, int n) {
        Dialog d = dialog();
        List<View> shown = new ArrayList<>();
        shown(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView(), shown);
        String[] pkgs = {app.getPackageName(), "android"};
        if (name.contains(":")) {
            pkgs = new String[] {name.substring(0, name.indexOf(':'))};
            name = name.substring(name.indexOf(':') + 1);
        }
        for (String pkg : pkgs) {
            int id = app.getResources().getIdentifier(name, "id", pkg);
            List<View> found = new ArrayList<>();
            for (View v : shown) {
                if (id != 0 && v.getId() == id) {
                    found.add(v);
                }
            }
            if (n < found.size()) {
                return found.get(n);
            }
        }
        return null;
    }

    /** Collects the views the print shows, in its order. */
    private static void shown(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (!outside((ViewGroup) v, ((ViewGroup) v).getChildAt(i))) {
                shown(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * A child laid out beside its parent (another pager page, a closed drawer) is not shown. A WebView
     * (Robolectric's measures no size) fills its place as on the phone.
     */
    private static boolean outside(ViewGroup g, View c) {
        return g.getWidth() > 0 && !(c instanceof WebView) && (c.getRight() + c.getTranslationX() - g.getScrollX() <= 0
                || c.getLeft() + c.getTranslationX() - g.getScrollX() >= g.getWidth());
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        // tap, check and type take an optional index after the ID (type only when its text follows).
        String[] typed = line.split("\\s+", 4);
        int n = 0;
        if (w.length > 2 && Arrays.asList("tap", "check").contains(w[0]) && w[2].trim().matches("\\d+")) {
            n = Integer.parseInt(w[2].trim());
        } else if (typed.length > 3 && typed[0].equals("type") && typed[2].matches("\\d+")) {
            n = Integer.parseInt(typed[2]);
            w[2] = typed[3];
        }
        View v = w.length > 1 && !stack.isEmpty() ? find(w[1], n) : null;
        if (stack.isEmpty()) {
            say("the app has closed");
        } else if (w[0].equals("back")) {
            if (dialog() != null) {
                dialog().onBackPressed();
            } else {
                front().onBackPressed();
            }
        } else if (w[0].equals("scan")) {
            scan(line.substring(4).trim());
        } else if (w[0].equals("result")) {
            result(line.split("\\s+"));
        } else if (!Arrays.asList("show", "tap", "type", "ime", "item", "check").contains(w[0])) {
            say("unknown command " + w[0]);
        } else if (w[0].equals("show")) {
            return;
        } else if (v == null) {
            say("no view " + (w.length > 1 ? w[1] + (n > 0 ? " " + n : "") : ""));
        } else if (w[0].equals("tap")) {
            if (!v.performClick()) {
                say(w[1] + " does nothing on a tap");
            }
        } else if (w[0].equals("item")) {
            item(v, w[1], Integer.parseInt(w.length > 2 ? w[2].trim() : "0"));
        } else if (w[0].equals("check") ? !(v instanceof CompoundButton) : !(v instanceof EditText)) {
            say(w[1] + " is not " + (w[0].equals("check") ? "a CheckBox" : "an EditText"));
        } else if (w[0].equals("check")) {
            v.performClick();
        } else if (w[0].equals("type")) {
            // As a key does, the edit clears the error unless the app set one anew on the change.
            ((EditText) v).resetErrorChangedFlag();
            ((EditText) v).setText(w.length > 2 ? w[2] : "");
            ((EditText) v).hideErrorIfUnchanged();
        } else {
            int action = ((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
            ((EditText) v).onEditorAction(action == EditorInfo.IME_ACTION_SEARCH
                    ? EditorInfo.IME_ACTION_SEARCH : EditorInfo.IME_ACTION_DONE);
        }
    }

    /** Clicks row n of a list, grid, recycler or the tab bar, scrolling to it first. */
    private void item(View v, String name, int n) throws InterruptedException {
        if (count(v) < 0) {
            say(name + " is not a list");
        } else if (n < 0 || n >= count(v)) {
            say("no row " + n + " in " + name);
        } else if (v instanceof TabWidget || v instanceof TabLayout) {
            rows(v).getChildAt(n).performClick();
        } else if (v instanceof AbsSpinner) {
            ((AbsSpinner) v).setSelection(n);
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            if (list.getChildAt(n - list.getFirstVisiblePosition()) == null) {
                list.setSelection(n);
                settle();
            }
            list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getAdapter().getItemId(n));
        } else {
            RecyclerView rv = (RecyclerView) v;
            if (rv.findViewHolderForAdapterPosition(n) == null) {
                rv.scrollToPosition(n);
                settle();
            }
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(n);
            if (row == null || !row.itemView.performClick()) {
                say("row " + n + " of " + name + " does nothing on a tap");
            }
        }
    }

    private static int count(View v) {
        if (v instanceof AdapterView) {
            return ((AdapterView<?>) v).getCount();
        } else if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
        return v instanceof TabWidget ? ((TabWidget) v).getTabCount() : v instanceof TabLayout ? ((TabLayout) v).getTabCount() : -1;
    }

    /** The view group whose children are the rows of a list or the tabs of a tab bar. */
    private static ViewGroup rows(View v) {
        return (ViewGroup) (v instanceof TabLayout ? ((TabLayout) v).getChildAt(0) : v);
    }

    /** Answers the front activity's request to another app, as that app would. */
    private void result(String[] w) {
        Screen p = null;
        for (Screen s : pending) {
            p = s.caller == front() ? s : p;
        }
        if (p == null || w.length < 2) {
            say("no request waits for a result");
            return;
        }
        pending.remove(p);
        Intent data = new Intent();
        for (int i = 2; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            data.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int code = w[1].equalsIgnoreCase("ok") ? Activity.RESULT_OK
                : w[1].equalsIgnoreCase("canceled") ? Activity.RESULT_CANCELED : Integer.parseInt(w[1]);
        shadowOf(p.caller).receiveResult(p.intent, code, data);
    }

    /** The camera reads a barcode: the callback a scanner view (or the screen) registered gets it. */
    private void scan(String text) throws IllegalAccessException {
        BarcodeCallback callback = callbackIn(front().getWindow().getDecorView());
        for (Class<?> k = front().getClass(); callback == null && k != Activity.class; k = k.getSuperclass()) {
            callback = callbackField(k, front());
        }
        if (callback == null) {
            say("no barcode scanner on this screen");
        } else {
            callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.UPC_A), null));
        }
    }

    private static BarcodeCallback callbackIn(View v) throws IllegalAccessException {
        BarcodeCallback callback = null;
        for (Class<?> k = v.getClass(); callback == null && k != View.class; k = k.getSuperclass()) {
            callback = callbackField(k, v);
        }
        for (int i = 0; callback == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            callback = callbackIn(((ViewGroup) v).getChildAt(i));
        }
        return callback;
    }

    private static BarcodeCallback callbackField(Class<?> k, Object owner) throws IllegalAccessException {
        for (Field f : k.getDeclaredFields()) {
            if (BarcodeCallback.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                if (f.get(owner) != null) {
                    return (BarcodeCallback) f.get(owner);
                }
            }
        }
        return null;
    }

    private void say(String text) {
        System.out.println("  ! " + text);
    }

    /** Prints the front screen: dialog, views, rows, then toasts and intents for other apps. */
    private void print() {
        if (stack.isEmpty()) {
            System.out.println("== (the app has closed) ==");
        } else {
            Activity top = top();
            Activity front = front();
            System.out.println("== " + top.getClass().getSimpleName()
                    + (front != top ? " > " + front.getClass().getSimpleName() : "") + " ==");
            Dialog d = dialog();
            if (d != null) {
                System.out.println("  dialog:");
                walk(d.getWindow().getDecorView(), "    ");
                System.out.println("  behind it:");
            }
            walk(top.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            notes.add("toast " + q(ShadowToast.getTextOfLatestToast()));
        }
        for (String note : notes) {
            System.out.println("  " + note);
        }
        notes.clear();
    }

    private void walk(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof WebView) {
            System.out.println(indent + id(v) + " [WebView] " + shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v instanceof AbsSpinner) {
            View selected = ((AbsSpinner) v).getSelectedView();
            System.out.println(indent + id(v) + " [Spinner] " + (selected == null ? "" : texts(selected))
                    + " (" + count(v) + " items)");
        } else if (count(v) >= 0) {
            ViewGroup list = rows(v);
            System.out.println(indent + "list " + id(v) + " (" + count(v) + " rows):");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int n = v instanceof AdapterView ? ((AdapterView<?>) v).getFirstVisiblePosition() + i
                        : v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(row) : i;
                System.out.println(indent + "  " + n + ((list != v || v instanceof TabWidget) && row.isSelected() ? " *" : "")
                        + texts(row));
            }
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getId() != View.NO_ID || t.length() > 0 || t instanceof EditText) {
                System.out.println(indent + id(t) + " [" + kind(t) + "] " + q(t.getText())
                        + (t instanceof CompoundButton ? (((CompoundButton) t).isChecked() ? " [x]" : " [ ]") : "")
                        + (t instanceof EditText && t.length() == 0 && t.getHint() != null ? " hint " + q(t.getHint()) : "")
                        + (t.getError() != null ? " error " + q(t.getError()) : ""));
            }
        } else if (v instanceof ImageView && v.getId() != View.NO_ID) {
            Drawable image = ((ImageView) v).getDrawable();
            int res = image == null ? 0 : shadowOf(image).getCreatedFromResId();
            System.out.println(indent + id(v) + " [ImageView]" + (res <= 0 ? ""
                    : " @" + app.getResources().getResourceName(res).replace(app.getPackageName() + ":", "")));
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!outside(g, g.getChildAt(i))) {
                    walk(g.getChildAt(i), indent);
                }
            }
        }
    }

    /** The texts a row shows, each quoted; a CheckBox with its state. */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        } else if (v instanceof TextView && (((TextView) v).length() > 0 || v instanceof CompoundButton)) {
            out.append(' ').append(q(((TextView) v).getText()));
            if (v instanceof CompoundButton) {
                out.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The android.widget class a view is (EditText for AppCompatEditText...). */
    private static String kind(View v) {
        Class<?> k = v.getClass();
        while (!k.getName().startsWith("android.widget.") && k != View.class) {
            k = k.getSuperclass();
        }
        return k.getSimpleName();
    }

    private String id(View v) {
        if (v.getId() == View.NO_ID) {
            return "-";
        }
        try {
            String pkg = app.getResources().getResourcePackageName(v.getId());
            return (pkg.equals(app.getPackageName()) ? "" : pkg + ":") + app.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }

    private static String q(CharSequence s) {
        return "\"" + String.valueOf(s).replace("\n", "\\n") + "\"";
    }
}
