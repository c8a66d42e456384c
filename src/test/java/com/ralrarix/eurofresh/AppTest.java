package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarix.eurofresh.server.ApiServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh API server stand-in on 127.0.0.1 for each test (always the same port, so the
 * app's facade keeps its address), background tasks on real threads that the test can wait for, and the
 * small steps a user takes: start a screen, type, tap, let the work finish, read what is shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final AtomicInteger RUNNING = new AtomicInteger();
    private static int port;
    protected ApiServer server;

    @Before
    public void startServer() {
        // The host creates the providers of the manifest; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ralrarix.eurofresh.com.squareup.picasso");
        server = ApiServer.start(port);
        port = server.getPort();
        System.setProperty("eurofresh.baseUrl", server.getBaseUrl());
        System.setProperty("eurofresh.flyerKitUrl", "http://127.0.0.1:" + port + "/flyer");
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            POOL.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    @After
    public void stopServer() {
        ApiServer.setOffline(null);
        server.stop();
    }

    /** Lets background work finish and runs what it posted to the main thread, until nothing is left. */
    protected void settle() {
        try {
            for (int quiet = 0, i = 0; quiet < 3 && i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts a screen as the app would and lets it load. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the screen that the front activity asked for last, as the system would. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return open(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a row of the open drawer; the screen it names starts once the drawer has slid shut. */
    protected Activity drawer(BaseActivity screen, int row) {
        screen.mDrawerLayout.openDrawer(GravityCompat.START, false);
        settle();
        ListView list = screen.findViewById(R.id.left_drawer_list);
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.mDrawerLayout.computeScroll(); // what the next frame would do: the slide ends
        settle();
        return next(screen);
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    protected void result(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** Selects a bottom tab of Home (0 Coupons, 1 Rewards, 2 List, 3 Card, 4 Account) and returns the screen it shows. */
    protected Activity tab(Activity home, int index) {
        ((HomeActivity) home).getTabHost().setCurrentTab(index);
        settle();
        return ((HomeActivity) home).getCurrentActivity();
    }

    /** The text each row of a list shows in its view textId, in order. */
    protected List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list), textId));
        }
        return rows;
    }

    protected void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the dialog on top, with its message view. */
    protected String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : text(dialog.getWindow().getDecorView(), R.id.txtDialogMessage);
    }

    /** A private field of the server stand-in or of one of its records: its data to set up, or what it kept. */
    @SuppressWarnings("unchecked")
    protected <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Signs the demo user in through the sign-in screen and returns the screen it opens. */
    protected Activity signIn() {
        return signIn("demo@example.com");
    }

    /** Signs a user of the server's data in (PIN 1234) and returns the screen it opens. */
    protected Activity signIn(String email) {
        return signIn(email, "1234");
    }

    /** Signs a user in with that PIN through the sign-in screen and returns the screen it opens. */
    protected Activity signIn(String email, String pin) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_username, email);
        type(login, R.id.edt_pin, pin);
        tap(login, R.id.txt_btn_signin);
        return next(login);
    }
}
