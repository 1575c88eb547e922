/*
 * Sets up what every mine-tab test needs: a fresh StubServer on a free port for each test, named
 * by the duriantree.base_url system property, and static helpers that open activities, type, click
 * and find dialogs. Replies come back on other threads, so waitFor alternates between advancing
 * the main looper and short real sleeps until a condition holds. signIn and list are built on
 * waitFor. The server is stopped after each test.
 */
package com.pelbetro.duriantree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.pelbetro.duriantree.app.BaseApplication;
import com.pelbetro.duriantree.ui.login.LoginActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** Shared by the mine tab's tests: the stand-in backend and the steps the screens take. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public abstract class MineTestBase {
    StubServer server;
    ActivityController<AppCompatActivity> host;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; the property is set before any screen is
        // built, so their requests go to this server.
        server = StubServer.start(0);
        System.setProperty("duriantree.base_url", server.baseUrl());
    }

    @After
    public void stop() {
        if (host != null) host.destroy(); // unregisters MineFragment from EventBus
        server.stop();
    }

    /**
     * The limit is 8000 ms of wall-clock time; each round advances the looper's clock by 50 ms and
     * sleeps 10 ms of real time, so network threads can deliver replies.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets the counters' animation run
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // A last idle runs whatever the final round posted, so the caller sees the screen after
        // the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        // setup takes the activity through create, start and resume; a null intent is accepted
        // here, as the tests that pass null show.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <A extends Activity> A openNext(Activity from, Class<A> screen) {
        // The next started activity is taken from the shadow of the screen that launched it; the
        // class name check fails the test if another screen was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs what the click posted to the main thread before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest shown dialog of this type (the loading dialog comes and goes in between). */
    static <D extends android.app.Dialog> D dialog(Class<D> type) {
        // Dialogs are searched from the newest, so a loading dialog shown later does not hide an
        // earlier dialog of the wanted type.
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        throw new AssertionError("no " + type.getSimpleName());
    }

    JsonObject user(int id) {
        // This is a linear scan of the server's users by numeric id; an id that no user has fails
        // with an AssertionError.
        for (com.google.gson.JsonElement u : server.state().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("id").getAsInt() == id) return u.getAsJsonObject();
        throw new AssertionError("no user " + id);
    }

    LoginActivity loginByPassword(String phone, String password) {
        // This does not wait for the reply, so a test can check a failed login; signIn adds the
        // wait for the screen to finish.
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edPhone, phone);
        type(login, R.id.edPassword, password);
        click(login, R.id.btnSubmit);
        return login;
    }

    void signIn(String phone, String password) {
        LoginActivity login = loginByPassword(phone, password);
        waitFor(login::isFinishing);
    }

    static RecyclerView list(View root, int id, int rows) {
        RecyclerView rv = root.findViewById(id);
        // The adapter must be a BaseQuickAdapter; the wait needs the exact row count and at least
        // one laid-out child, so a list with more or fewer rows times out.
        waitFor(() -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == rows && rv.getChildCount() > 0);
        return rv;
    }

}
