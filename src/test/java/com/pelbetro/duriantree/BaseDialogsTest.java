/*
 * Shows each dialog on a Robolectric activity, presses its buttons by view id and checks what it
 * displays and which Kotlin callbacks it invokes. The consent dialog may finish the host activity.
 * The update dialog downloads from a local HttpServer off the main thread, so that test polls the
 * main looper until a toast or the callback arrives. The date-range and bid dialogs are checked
 * for the exact strings they format.
 */
package com.pelbetro.duriantree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;
import com.pelbetro.duriantree.bean.UpDataBean;
import com.pelbetro.duriantree.ui.dialog.ConfirmDialog;
import com.pelbetro.duriantree.ui.dialog.DateRangeDialog;
import com.pelbetro.duriantree.ui.dialog.OutMoneyDialog;
import com.pelbetro.duriantree.ui.dialog.PriceInputDialog;
import com.pelbetro.duriantree.ui.dialog.UpdateDialog;
import com.pelbetro.duriantree.widget.PlusMinusEditText;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogsTest {
    /**
     * A new activity per test instance, so the consent test finishing it cannot affect other
     * tests.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> calls = new ArrayList<>();

    /**
     * Idles after show() so the dialog's views and listeners are in place before findViewById, and
     * returns the same dialog so construction and showing fit in one expression.
     */
    private static <D extends Dialog> D shown(D dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Idles after the click so work the handler posts has run before the caller asserts.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentContinuesOnAgreeAndClosesTheAppOnDecline() {
        // The callbacks are Kotlin function types, so Java lambdas must return Unit.INSTANCE.
        ConfirmDialog agree = shown(new ConfirmDialog(activity, activity, () -> { calls.add("agreed"); return Unit.INSTANCE; }));
        click(agree, R.id.mConfirm);
        assertFalse(agree.isShowing());
        assertEquals(Arrays.asList("agreed"), calls);
        assertFalse(activity.isFinishing());
        // Declining must finish the host activity without invoking the callback, so calls still
        // holds only the earlier "agreed".
        click(shown(new ConfirmDialog(activity, activity, () -> { calls.add("agreed"); return Unit.INSTANCE; })), R.id.mCancel);
        assertTrue(activity.isFinishing());
        assertEquals(1, calls.size());
    }

    @Test
    public void updateDownloadsThePackage() throws Exception {
        byte[] apk = "PK-new-version".getBytes();
        // Port 0 makes the OS pick a free port, read back below through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /app.apk have a handler, so the request for gone.apk gets the server's
        // default 404.
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            // a missing package is a failed download, not an installed error page
            UpdateDialog missing = shown(new UpdateDialog(activity, new UpDataBean(url.replace("app.apk", "gone.apk"), "v2.1.0", "修复已知问题"), () -> { calls.add("done"); return Unit.INSTANCE; }));
            click(missing, R.id.mConfirm);
            // Waits up to 500 rounds of 10 ms (about five seconds) for the failure toast, idling
            // each round so work posted from the download thread runs.
            for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A failed download shows the base_update_failed toast and never calls the done
            // callback.
            assertEquals(activity.getString(R.string.base_update_failed), ShadowToast.getTextOfLatestToast());
            assertTrue(calls.isEmpty());
            missing.dismiss();
            UpdateDialog dialog = shown(new UpdateDialog(activity, new UpDataBean(url, "v2.1.0", "修复已知问题"), () -> { calls.add("done"); return Unit.INSTANCE; }));
            // The dialog shows the version string from the UpDataBean as given.
            assertEquals("v2.1.0", ((TextView) dialog.findViewById(R.id.mVersion)).getText().toString());
            click(dialog, R.id.mConfirm);
            // Same polling as above, this time until the done callback fires after a successful
            // download.
            for (int i = 0; i < 500 && calls.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Arrays.asList("done"), calls);
            assertFalse(dialog.isShowing());
            // The package must land at this fixed path under the app's external files directory,
            // byte-for-byte equal to what the server sent.
            File saved = new File(activity.getExternalFilesDir(null), "examplecorp/liulianshu.apk");
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void dateRangeReachesTheListener() {
        // DatePicker months are zero-based, so index 0 arrives at the listener as "01". Each date
        // is zero-padded as year/month/day, and the two dates are joined here with "-".
        DateRangeDialog dialog = new DateRangeDialog(activity).setOnRangeSelectedListener((start, end) -> calls.add(start + "-" + end));
        shown(dialog);
        ((DatePicker) dialog.findViewById(R.id.mStartDate)).updateDate(2024, 0, 5);
        ((DatePicker) dialog.findViewById(R.id.mEndDate)).updateDate(2024, 1, 10);
        click(dialog, R.id.mConfirm);
        assertEquals(Arrays.asList("2024/01/05-2024/02/10"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bidConfirmationShowsTheAmountAndCallsBack() {
        OutMoneyDialog bid = shown(new OutMoneyDialog(activity, "12345", "A0086", () -> { calls.add("bid"); return Unit.INSTANCE; }));
        // The raw "12345" is shown with grouping and two decimals, and mMoneyInfo carries the
        // capital-numeral form with the 人民币 prefix and 整 ending.
        assertEquals("12,345.00", ((TextView) bid.findViewById(R.id.mOutMoney)).getText().toString());
        assertEquals("人民币壹万贰仟叁佰肆拾伍元整", ((TextView) bid.findViewById(R.id.mMoneyInfo)).getText().toString());
        assertEquals("A0086", ((TextView) bid.findViewById(R.id.mNo)).getText().toString());
        click(bid, R.id.mConfirm);
        assertEquals(Arrays.asList("bid"), calls);

        // The confirm button must refuse the initial 0.00 entry and keep the dialog open.
        PriceInputDialog price = shown(new PriceInputDialog(activity, "100", p -> { calls.add(p); return Unit.INSTANCE; }));
        click(price, R.id.mConfirm);
        assertTrue(price.isShowing()); // "0.00" is not sent
        ((PlusMinusEditText) price.findViewById(R.id.mOutMoney)).findViewById(R.id.mPlus).performClick();
        // After one plus press the field holds 1.00, which the dialog hands to the callback before
        // closing.
        click(price, R.id.mConfirm);
        assertEquals(Arrays.asList("bid", "1.00"), calls);
        assertFalse(price.isShowing());
    }
}
