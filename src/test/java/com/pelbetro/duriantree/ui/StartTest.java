/*
 * Drives the launcher and home screens under Robolectric against a StubServer shared by the class.
 * The first test builds SplashActivity twice in one run. The first build shows the consent dialog,
 * whose confirm button sets is_first_open_app to false before the splash moves to HomeActivity;
 * the second build, with that preference now stored, shows no new dialog and still reaches
 * HomeActivity. The second test opens HomeActivity, lets the network replies settle, and then
 * checks the update dialog, the bindPushId request recorded by the server, and the fragment each
 * bottom tab brings up.
 */
package com.pelbetro.duriantree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.JsonObject;
import com.pelbetro.duriantree.R;
import com.pelbetro.duriantree.ui.dialog.UpdateDialog;
import com.pelbetro.duriantree.ui.home.HomeActivity;
import com.pelbetro.duriantree.ui.home.assets.AssetsFragment;
import com.pelbetro.duriantree.ui.home.assets.HomeFragment;
import com.pelbetro.duriantree.ui.home.assets.MineFragment;
import com.pelbetro.duriantree.ui.splash.SplashActivity;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** J1 and J2: the launcher's first and later starts, and the home shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("duriantree.base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Alternates real sleeps, which let replies arrive on background threads, with advancing the
     * paused main looper by the same 50 ms so that their callbacks run. Twenty rounds give about
     * one second of each.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void firstLaunchAsksConsentThenLaterLaunchesGoStraightHome() {
        // setup runs create, start and resume, and the consent dialog is already showing once it
        // returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.mConfirm).performClick();
        // The read defaults to true, so a missing key counts as a first open. Only the confirm
        // click writes false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("is_first_open_app", true));
        // Advances the paused main looper's clock by two seconds, which is enough for the splash
        // to start HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Robolectric only records the Intent and does not launch the activity, so the test
        // compares the target class name.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The count is taken before the second launch so the test can prove that launch adds no
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsEachTabOffersTheUpdateAndBindsThePushId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so checks made during setup already see both
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        settle();

        // The update dialog is expected to be the latest dialog once the settled replies are
        // handled.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        boolean bound = false;
        for (JsonObject request : server.requests()) {
            // The flag is OR-ed over every recorded request, so any one request whose path ends in
            // bindPushId and whose JSON contains the push SDK's device id anywhere is enough.
            bound |= request.get("path").getAsString().endsWith("bindPushId") && request.toString().contains(deviceId);
        }
        assertTrue(bound);

        // The code treats the tab layout's first child as the row of tab views, clicked by index
        // in the same order as pages.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mTabLayout)).getChildAt(0);
        Class<?>[] pages = {HomeFragment.class, AssetsFragment.class, MineFragment.class};
        for (int tab = 0; tab < pages.length; tab++) {
            tabs.getChildAt(tab).performClick();
            settle();
            // the window laid out and drawn, as a screen draws each frame
            View window = home.getWindow().getDecorView();
            // Forces measure, layout and draw at the window's current size, so that view heights
            // read below are set and the new page's drawing code runs. The bitmap is only a
            // throwaway target.
            window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
            window.layout(0, 0, window.getWidth(), window.getHeight());
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            Fragment shown = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Tabs are told apart by visibility: the page counted is the fragment in
                // mLayoutContainer that is not hidden. If none matches, shown stays null and
                // getClass fails the test.
                if (f.getId() == R.id.mLayoutContainer && !f.isHidden()) shown = f;
            }
            assertEquals(pages[tab], shown.getClass());
            // Index 2 is MineFragment in pages.
            if (tab == 2) {
                // the mine page's green header holds its login entry in full
                View header = shown.requireView().findViewById(R.id.mBackground);
                View login = header.findViewById(R.id.mNotLogin);
                // A positive height means the entry was laid out. A bottom within the header's
                // height means it is not clipped.
                assertTrue(login.getHeight() > 0 && login.getBottom() <= header.getHeight());
            }
        }
    }
}
