/*
 * Robolectric tests that drive the asset detail screen through its launcher against a StubServer
 * started fresh for each test, with the seed customer signed in before each test. Each test starts
 * the detail from a bare activity and waits on the main looper until the name field fills. It then
 * taps views or confirms dialogs, and checks both the screen and the server's JSON tables. Replies
 * come back off the main thread, so every check that depends on one is polled with await, which
 * idles the looper between tries. next() turns the intent the last click recorded into a built
 * screen, so it must follow the click that started that screen.
 */
package com.pelbetro.duriantree.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.core.base.manager.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbetro.duriantree.R;
import com.pelbetro.duriantree.app.BaseApplication;
import com.pelbetro.duriantree.bean.HttpBean;
import com.pelbetro.duriantree.bean.LoginBean;
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity;
import com.pelbetro.duriantree.ui.assets.detail.AssetsDynamicActivity;
import com.pelbetro.duriantree.ui.assets.detail.AuctionRecordActivity;
import com.pelbetro.duriantree.ui.assets.detail.IntentionRecordActivity;
import com.pelbetro.duriantree.ui.assets.detail.MapViewActivity;
import com.pelbetro.duriantree.ui.assets.detail.PictureDetailsActivity;
import com.pelbetro.duriantree.ui.assets.detail.PoiAdapter;
import com.pelbetro.duriantree.ui.assets.detail.SpecialServiceChooseActivity;
import com.pelbetro.duriantree.ui.login.api.LoginApi;
import com.pelbetro.duriantree.widget.PlusMinusEditText;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The asset detail and the screens it opens, started as a list row starts it, on the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AssetsDetailTest {

    /**
     * A new server per test, started in signIn and stopped in stop, so rows a test adds or edits
     * never reach the next test.
     */
    private StubServer server;
    /**
     * A bare activity built when the test object is created; it only launches details, so its
     * shadow holds each detail intent for next() to pop.
     */
    private final Activity list = Robolectric.setupActivity(Activity.class);

    @Before
    public void signIn() throws Exception {
        // Port 0 takes any free port; baseUrl() gives the resulting address, published through the
        // system property before the first request below is made.
        server = StubServer.start(0);
        System.setProperty("duriantree.base_url", server.baseUrl());
        // the seed's customer, who signed up for asset 1 as A0001
        HttpBean reply = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> LoginApi.INSTANCE.login("13900000002", "654321", "", "1", c));
        // Round-trips the reply's untyped data through JSON to fill a LoginBean, which saveUser
        // keeps as the current user.
        Gson gson = new Gson();
        UserManager.Companion.getInstance().saveUser(gson.fromJson(gson.toJson(reply.getData()), LoginBean.class));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls at most 200 times, idling the main looper and then sleeping 20 ms, so about 4 seconds.
     * A last idle runs anything posted during the final sleep before the assertion fails the test
     * if the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The screen the activity started last, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the oldest recorded start, so each started screen can be taken only once; with
        // nothing recorded the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the recorded intent gives the new screen the launcher's extras; setup()
        // takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Launches the detail as a list row does, with the asset id, project type and list type. Text
     * in mName is taken as the sign that the detail reply has been shown.
     */
    private AssetsDetailActivity detail(String id, int projectType, int assetsType) throws InterruptedException {
        AssetsDetailActivity.Launcher.start(list, id, projectType, assetsType);
        AssetsDetailActivity a = next(list, AssetsDetailActivity.class);
        await(() -> text(a, R.id.mName).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items rather than child views, so it works on a list that was never
     * laid out.
     */
    private static int rows(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        return list.getAdapter().getItemCount();
    }

    /** A view laid out, so that its rows or spans can be tapped. */
    private static <V extends View> V laidOut(Activity a, int id) {
        V view = a.findViewById(id);
        // 1080 px wide exactly and at most 1920 px tall; laying out at the measured height makes a
        // RecyclerView create its row views and gives a TextView the Layout that tapSpan reads.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs what the click posted, such as showing a dialog or recording a started
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the given button in the dialog shown last and returns that dialog, so the caller can
     * still read its other views after the click.
     */
    private static Dialog confirm(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(id));
        return dialog;
    }

    private JsonArray table(String name) {
        // Locks the server object, the lock tappingAnImageInTheRichTextsOpensIt also takes while
        // editing state. The deep copy is a snapshot that later server writes cannot change.
        synchronized (server) {
            return server.state().getAsJsonArray(name).deepCopy();
        }
    }

    /**
     * True when any row has the key with a non-null value whose string form equals value; a JSON
     * number 2 reads as "2", so numeric and string ids both match.
     */
    private static boolean has(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            JsonElement v = row.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return true;
        }
        return false;
    }

    private PlusMinusEditText bidBar(AssetsDetailActivity a) throws InterruptedException {
        ViewGroup bar = a.findViewById(R.id.mOutMoneyControllerContainer);
        // The bid bar is inflated into its container after the detail loads, so wait until the
        // container has children and holds mSignUp before looking up the editor.
        await(() -> bar.getChildCount() > 0 && bar.findViewById(R.id.mSignUp) != null);
        return bar.findViewById(R.id.mOutMoney);
    }

    @Test
    public void detailShowsTheServersAssetAndItsImages() throws Exception {
        // Asset 1 opened with project type 0 and list type 0.
        AssetsDetailActivity a = detail("1", 0, 0);
        assertEquals("杭州西湖区商业用房债权", text(a, R.id.mName));
        assertEquals("竞价中", text(a, R.id.mStatus));
        // The top-price row comes in after the name, so the price is read only once that single
        // row is present.
        await(() -> ((ViewGroup) a.findViewById(R.id.mTopPricesContainer)).getChildCount() == 1);
        // The price is shown with thousands separators and two decimals.
        assertEquals("2,100,000.00", text(a, R.id.mCurPrice));
        assertEquals("全部 (2)", text(a, R.id.mAllHistory));
        assertTrue(rows(a, R.id.mAttributeRecyclerView) > 10);
        assertEquals(2, rows(a, R.id.mStepRecyclerView));
        assertEquals("竞价公告", text(a, R.id.mAnnouncement).trim());
        click(a.findViewById(R.id.mCover));
        // The cover's tap passes the image URL in the "source" extra of the picture screen.
        assertEquals("https://img.portal.example/assets/1.jpg", next(a, PictureDetailsActivity.class).getIntent().getStringExtra("source"));
        // a foreclosure row opens the project's detail with its attachments
        AssetsDetailActivity p = detail("101", 1, 1);
        // Attachments load after the name, so wait for the single row before checking.
        await(() -> rows(p, R.id.mAttachmentRecyclerView) == 1);
        assertEquals("杭州市西湖区文一路住宅一套", text(p, R.id.mName));
    }

    @Test
    public void confirmedBidIsRecordedAndListed() throws Exception {
        AssetsDetailActivity a = detail("1", 0, 0);
        PlusMinusEditText bar = bidBar(a);
        click(bar.findViewById(R.id.mPlus));
        // One tap on plus moves the bid from the highest bid of 2,100,000.00 to 2,110,000.00, a
        // step of 10,000.
        assertEquals("2110000.00", bar.getCurrentValue());
        click(a.findViewById(R.id.mSignUp));
        // The confirm dialog shows the customer's bidder number for this asset.
        assertEquals("A0001", ((TextView) confirm(R.id.mConfirm).findViewById(R.id.mNo)).getText().toString());
        // Waits for the server to store the bid and for the screen's history to grow from its
        // seeded 2 rows to 3.
        await(() -> has(table("auctionRecords"), "money", "2110000.00") && a.bidHistoryList().size() == 3);
        // The new bid comes first in the history.
        assertEquals("2110000.00", a.bidHistoryList().get(0).getMoney());
        // The count shown here is the customer's own bids, 2, not the 3 rows of the whole history.
        assertEquals("我已出价 2 次", text(a, R.id.mOutMoney));
        click(a.findViewById(R.id.mAllHistory));
        AuctionRecordActivity records = next(a, AuctionRecordActivity.class);
        // The records screen's title and list both carry the 3 bids.
        assertEquals("竞价记录(3)", text(records, R.id.mTitle));
        assertEquals(3, rows(records, R.id.mRecyclerView));
    }

    @Test
    public void bidBelowTheCurrentPriceIsRefused() throws Exception {
        AssetsDetailActivity a = detail("1", 0, 0);
        PlusMinusEditText bar = bidBar(a);
        // the bar never goes below the highest bid
        click(bar.findViewById(R.id.mMinus));
        // Minus leaves the value at 2,100,000.00, one step below the lowest bid the server
        // accepts.
        assertEquals("2100000.00", bar.getCurrentValue());
        click(a.findViewById(R.id.mSignUp));
        confirm(R.id.mConfirm);
        // The refusal names 2,110,000.00, the current price plus the 10,000 step traced above.
        await(() -> "出价不能低于2110000.00".equals(ShadowToast.getTextOfLatestToast()));
        // A refused bid adds no row, so the history stays at its 2 seeded bids.
        assertEquals(2, a.bidHistoryList().size());
    }

    @Test
    public void intentionIsRecordedAndListed() throws Exception {
        AssetsDetailActivity a = detail("1", 0, 0);
        click(a.findViewById(R.id.mAddIntention));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PlusMinusEditText) dialog.findViewById(R.id.mOutMoney)).getEditText().setText("1800000");
        // The amount was typed as 1800000 without decimals and is checked below as stored with
        // two.
        confirm(R.id.mConfirm);
        // Waits for both the stored intention and the detail's intention counter to read 1.
        await(() -> has(table("intentions"), "money", "1800000.00") && "意向出价 (1)".equals(text(a, R.id.mIntentionCount)));
        click(a.findViewById(R.id.mAllIntention));
        IntentionRecordActivity records = next(a, IntentionRecordActivity.class);
        assertEquals("意向出价记录(1)", text(records, R.id.mTitle));
        // The record screen's title count and row count agree at 1.
        assertEquals(1, rows(records, R.id.mRecyclerView));
    }

    /** The home row opens the detail as list type 3, the assets tab's row as 0: one follow of the asset either way. */
    @Test
    public void followFromOneListIsUnfollowedFromTheOther() throws Exception {
        // Each pair is the list type used to follow and then the one used to unfollow; the second
        // pair reverses the first. The follows table goes from 2 to 3 and back to 2, so the second
        // pass starts from the same state.
        int[][] ways = {{3, 0}, {0, 3}};
        for (int[] way : ways) {
            AssetsDetailActivity from = detail("2", 0, way[0]);
            click(from.findViewById(R.id.mFollow));
            await(() -> "已关注".equals(text(from, R.id.mFollow)));
            assertEquals(3, table("follows").size());
            // A second detail of the same asset, opened as the other list, already shows the
            // follow made from the first.
            AssetsDetailActivity other = detail("2", 0, way[1]);
            assertEquals("已关注", text(other, R.id.mFollow));
            click(other.findViewById(R.id.mFollow));
            await(() -> "关注".equals(text(other, R.id.mFollow)));
            assertEquals(2, table("follows").size());
        }
    }

    /** Touches the first clickable span of a laid-out text view where it is drawn. */
    private static void tapSpan(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Offset where the first clickable span starts; with no such span the array index throws,
        // which is why the announcement is awaited before it is tapped.
        int at = text.getSpanStart(text.getSpans(0, text.length(), ClickableSpan.class)[0]);
        // Horizontal position of that offset plus the view's left padding.
        float x = view.getTotalPaddingLeft() + view.getLayout().getPrimaryHorizontal(at);
        // One pixel above the baseline of the span's line, inside the line's drawn area, plus the
        // top padding.
        float y = view.getTotalPaddingTop() + view.getLayout().getLineBaseline(view.getLayout().getLineForOffset(at)) - 1;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // Runs whatever the tap posted, such as recording the started picture screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAnImageInTheRichTextsOpensIt() throws Exception {
        // Both image URLs point at the server, so the screen can download them.
        String explain = server.baseUrl() + "img/explain.png", announcement = server.baseUrl() + "img/announcement.png";
        synchronized (server) {
            // The first product is asset 1; both rich-text fields become a single image each.
            JsonObject asset = server.state().getAsJsonArray("products").get(0).getAsJsonObject();
            asset.addProperty("loanExplain", "<img src=\"" + explain + "\">");
            asset.addProperty("announcement", "<img src=\"" + announcement + "\">");
        }
        AssetsDetailActivity a = detail("1", 0, 0);
        // The loan explanation's image is tapped without waiting, so its span must be clickable as
        // soon as the detail shows.
        tapSpan(laidOut(a, R.id.mExplain));
        assertEquals(explain, next(a, PictureDetailsActivity.class).getIntent().getStringExtra("source"));
        TextView rich = a.findViewById(R.id.mAnnouncement);
        // the announcement's images become clickable once its second pass, after their download, is set
        await(() -> ((Spanned) rich.getText()).getSpans(0, rich.length(), ClickableSpan.class).length > 0);
        tapSpan(laidOut(a, R.id.mAnnouncement));
        assertEquals(announcement, next(a, PictureDetailsActivity.class).getIntent().getStringExtra("source"));
    }

    @Test
    public void signUpAndReminderReachTheServer() throws Exception {
        // Asset 2, which the customer has not signed up for, so the sign-up button is live.
        AssetsDetailActivity a = detail("2", 0, 0);
        click(a.findViewById(R.id.mSignUpNow));
        // The sign-up dialog confirms with btnConfirm, while the reminder dialog below uses
        // mConfirm.
        confirm(R.id.btnConfirm);
        await(() -> "已报名".equals(text(a, R.id.mSignUpNow)));
        // The sign-up row carries the signed-in customer's phone.
        assertTrue(has(table("signUps"), "userPhone", "13900000002"));
        click(a.findViewById(R.id.mRemind));
        confirm(R.id.mConfirm);
        await(() -> "已设置提醒".equals(text(a, R.id.mRemind)));
        assertTrue(has(table("reminds"), "assetsId", "2"));
    }

    @Test
    public void chosenServiceIsApplied() throws Exception {
        AssetsDetailActivity a = detail("1", 0, 0);
        click(a.findViewById(R.id.mServices));
        // The services dialog lists 3 services.
        assertEquals(3, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvNetService)).getAdapter().getItemCount());
        click(a.findViewById(R.id.mApplyService));
        SpecialServiceChooseActivity choose = next(a, SpecialServiceChooseActivity.class);
        RecyclerView services = laidOut(choose, R.id.mRecyclerView);
        // Row index 1 is checked; the application below carries service id 2, so that row is
        // service 2.
        click(services.getChildAt(1).findViewById(R.id.mCheckBox));
        click(choose.findViewById(R.id.btnConfirm));
        // The chooser finishes once the application has been sent, so the table is read only after
        // that.
        await(choose::isFinishing);
        JsonObject applied = table("applications").get(0).getAsJsonObject();
        // toString() gives the JSON array text, so exactly one id, 2, was sent.
        assertEquals("[2]", applied.get("thinkTankServiceIds").toString());
        assertEquals("1", applied.get("projectId").getAsString());
    }

    @Test
    public void mapCategorySelectsItsPlaces() throws Exception {
        AssetsDetailActivity a = detail("1", 0, 0);
        click(a.findViewById(R.id.mAddress));
        MapViewActivity map = next(a, MapViewActivity.class);
        RecyclerView categories = laidOut(map, R.id.mRecyclerView);
        // Taps the third category, index 2; the title then combines the address with that
        // category.
        click(categories.getChildAt(2));
        assertEquals(2, ((PoiAdapter) categories.getAdapter()).getSelectedPosition());
        assertEquals("文三路90号附近的医院", text(map, R.id.mPoiTitle));
    }

    @Test
    public void aStepRowReboundToAStepWithoutDateOrRecordsShowsNeither() throws Exception {
        // Removes the record list from the second seeded step, so rebinding the first row's holder
        // to it shows whether values left over from step 0 are cleared.
        server.state().getAsJsonObject("detailDefaults").getAsJsonArray("disposalStepList").get(1).getAsJsonObject().remove("recordList");
        AssetsDetailActivity a = detail("1", 0, 0);
        RecyclerView steps = laidOut(a, R.id.mStepRecyclerView);
        RecyclerView.ViewHolder first = steps.findViewHolderForAdapterPosition(0);
        // The first step's date is shown as year, month and day.
        assertEquals("2024年01月10日", ((TextView) first.itemView.findViewById(R.id.mDate)).getText().toString());
        ((RecyclerView.Adapter) steps.getAdapter()).onBindViewHolder(first, 1);
        // After rebinding to a step with neither a date nor records, the date is empty and the
        // nested list has no adapter, so nothing from step 0 remains on the reused holder.
        assertEquals("", ((TextView) first.itemView.findViewById(R.id.mDate)).getText().toString());
        assertEquals(null, ((RecyclerView) first.itemView.findViewById(R.id.mRecyclerView)).getAdapter());
    }

    @Test
    public void dynamicsScreenListsTheSteps() throws Exception {
        AssetsDetailActivity a = detail("1", 0, 0);
        click(a.findViewById(R.id.mAllDynamic));
        AssetsDynamicActivity dynamic = next(a, AssetsDynamicActivity.class);
        // The dynamics title counts the single seeded record.
        assertEquals("资产动态(1)", text(dynamic, R.id.mTitle));
        RecyclerView records = laidOut(dynamic, R.id.mRecyclerView);
        // The first row shows that record's content.
        assertEquals("法院受理立案", ((TextView) records.getChildAt(0).findViewById(R.id.mContent)).getText().toString());
    }
}
