/*
 * Robolectric tests of the home fragment and the notice, message, service and web screens it leads
 * to, all against one StubServer kept for the whole class. Screens are started through their
 * launchers from a bare AppCompatActivity host, and open() builds whatever the host recorded. Row
 * taps are checked through the detail intent they record, via assertDetail, rather than by
 * building the detail. Server state is shared, so rows a test adds stay in place for the tests
 * that run after it. login() saves the seed customer only in the tests that need a signed-in user.
 */
package com.pelbetro.duriantree.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.core.base.manager.user.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbetro.duriantree.R;
import com.pelbetro.duriantree.bean.HttpBean;
import com.pelbetro.duriantree.bean.LoginBean;
import com.pelbetro.duriantree.bean.MessageBean;
import com.pelbetro.duriantree.ui.ClassificationActivity;
import com.pelbetro.duriantree.ui.X5WebActivity;
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity;
import com.pelbetro.duriantree.ui.home.AnnounceActivity;
import com.pelbetro.duriantree.ui.home.MessageListActivity;
import com.pelbetro.duriantree.ui.home.SpecialServiceActivity;
import com.pelbetro.duriantree.ui.home.assets.HomeFragment;
import com.pelbetro.duriantree.ui.login.LoginActivity;
import com.pelbetro.duriantree.ui.login.api.LoginApi;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.tencent.smtt.sdk.WebView;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import stubserver.StubServer;

/** The home tab and the screens it opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Static, so one server serves every test; notices and messages added to its state by one test
     * stay for later tests in the same run.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port; the property publishes the resulting address before any
        // screen makes a request.
        server = StubServer.start(0);
        System.setProperty("duriantree.base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the replies arrive and the main thread handle them. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Sleeps 25 ms and then idles the main looper, at most 200 times, so about 5 seconds; if
        // the condition never holds the assertion fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The screen a launcher asked for, started as the system would start it. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Pops the oldest recorded start and fails unless it names the expected screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in the seed's customer the way the login screen does. */
    private static void login() throws InterruptedException {
        // runBlocking runs the suspend login on the test thread, passing it the continuation c.
        HttpBean reply = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> LoginApi.INSTANCE.login("13900000002", "654321", "", "1", c));
        Gson gson = new Gson();
        // Round-trips the untyped reply data through JSON into a LoginBean and saves it as the
        // current user.
        UserManager.Companion.getInstance().saveUser(gson.fromJson(gson.toJson(reply.getData()), LoginBean.class));
    }

    private static AppCompatActivity host() {
        // A plain AppCompatActivity, so fragments can be committed into it and the screens it
        // starts are recorded by its shadow.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static List<?> rows(RecyclerView list) {
        // The quick adapter's data list holds only data rows, so a load-more footer or header does
        // not count.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    public static void tap(RecyclerView list, int position) {
        // The row must already be laid out, or the holder is null and this throws; callers idle
        // the looper before tapping.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void assertDetail(Activity from, String id, int trade, int assetsType) {
        // Pops the next recorded start. A missing int extra reads as the -1 default, which no
        // expected value equals.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AssetsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("extra_asset_id"));
        assertEquals(trade, intent.getIntExtra("extra_project_type", -1));
        assertEquals(assetsType, intent.getIntExtra("extra_assets_type", -1));
    }

    private static String ids(RecyclerView list) {
        // Serialises each row with Gson and reads its "id" as a string, so any row type with an id
        // field works, for example "101,102,103".
        return rows(list).stream().map(r -> new Gson().toJsonTree(r).getAsJsonObject().get("id").getAsString())
                .collect(Collectors.joining(","));
    }

    @Test
    public void homeShowsTheServersRowsAndOpensWhatItsEntriesName() throws Exception {
        AppCompatActivity host = host();
        HomeFragment home = HomeFragment.Companion.newInstance();
        // commitNow creates the fragment's view at once, so requireView() below does not fail.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View view = home.requireView();
        RecyclerView recommended = view.findViewById(R.id.dyRecyclerView);
        RecyclerView foreclosures = view.findViewById(R.id.fpRecyclerView);
        RecyclerView merchants = view.findViewById(R.id.zsRecyclerView);
        com.youth.banner.Banner<?, ?> banner = view.findViewById(R.id.mBanners);
        // Waits for all three lists and the banner's adapter, which arrive through separate
        // replies.
        await(() -> rows(recommended).size() == 4 && rows(foreclosures).size() == 3 && rows(merchants).size() == 2
                && banner.getAdapter() != null);
        assertEquals("1,2,3,4", ids(recommended));
        assertEquals("101,102,103", ids(foreclosures));
        assertEquals("201,202", ids(merchants));
        // The banner holds 2 entries.
        assertEquals(2, banner.getRealCount());
        // The notice switcher's current view shows the first notice.
        TextView notice = (TextView) ((android.widget.TextSwitcher) view.findViewById(R.id.tv_notice_content)).getCurrentView();
        assertEquals("关于平台系统升级维护的公告", notice.getText().toString());

        // Idles once more so the rows are laid out before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(recommended, 2);
        // Row index 2 of the recommended list is asset 3, opened with project type 1 and list type
        // 3.
        assertDetail(host, "3", 1, 3);
        tap(foreclosures, 1);
        // Foreclosure row 1 is asset 102, with types 1 and 1; the merchant row below gives 201
        // with types 0 and 2, so each home list passes its own list type.
        assertDetail(host, "102", 1, 1);
        tap(merchants, 0);
        assertDetail(host, "201", 0, 2);

        view.findViewById(R.id.ll_foreclosure).performClick();
        // The foreclosure entry passes JUMP_TYPE 1 to the screen it starts.
        assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("JUMP_TYPE", -1));
        view.findViewById(R.id.rlMerchant).performClick();
        ClassificationActivity classification = open(host, ClassificationActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The merchant entry opens the classification screen on page 2, with its back button
        // shown.
        assertEquals(2, ((ViewPager) classification.findViewById(R.id.mVpDisplay)).getCurrentItem());
        assertEquals(View.VISIBLE, classification.findViewById(R.id.llBack).getVisibility());
        // logged out, messages ask for a login first
        view.findViewById(R.id.mMessage).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.ll_special_service).performClick();
        assertEquals(SpecialServiceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        login();
        // After login, the customer-service button's intent carries a client-info map whose "tel"
        // is the signed-in customer's phone.
        view.findViewById(R.id.ivCustomerService).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000002", ((java.util.Map<?, ?>) chat.getSerializableExtra(MQConversationActivity.CLIENT_INFO)).get("tel"));
    }

    /** The list's scroll listeners told that it came to rest, as at the end of a fling. */
    @SuppressWarnings("unchecked")
    public static void settle(RecyclerView list) throws Exception {
        // Reads RecyclerView's private listener list by reflection, so listeners hear a rest event
        // without any real scrolling.
        java.lang.reflect.Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        // Iterates over a copy, so a listener that adds or removes listeners from its callback
        // cannot break the loop.
        for (RecyclerView.OnScrollListener l : new java.util.ArrayList<>((List<RecyclerView.OnScrollListener>) listeners.get(list))) {
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Test
    public void noticeTabsListTheirNoticesAndANoticeOpensTheWebScreen() throws Exception {
        // Appends eight copies of the third notice, ids 23 to 30; the auction tab then has enough
        // rows for the full first page of 10 awaited below.
        for (int id = 23; id <= 30; id++) {
            // deepCopy makes each added notice a separate object, so setting its id leaves the
            // original unchanged.
            JsonObject notice = server.state().getAsJsonArray("notices").get(2).getAsJsonObject().deepCopy();
            notice.addProperty("id", String.valueOf(id));
            server.state().getAsJsonArray("notices").add(notice);
        }
        AppCompatActivity host = host();
        AnnounceActivity.Companion.start(host);
        AnnounceActivity notices = open(host, AnnounceActivity.class);
        ViewPager pager = notices.findViewById(R.id.mVpDisplay);
        // The pager's adapter appears once the notice types arrive; there are 2 tabs.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("拍卖公告", pager.getAdapter().getPageTitle(1));
        Fragment first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = first.requireView().findViewById(R.id.mRecyclerView);
        await(() -> rows(list).size() == 2);
        // The first tab lists notices 11 and 12.
        assertEquals("11,12", ids(list));
        tap(list, 1);
        // Tapping row 1, notice 12, opens the web screen with that id in its URL.
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("公告详情", web.getStringExtra("title"));
        assertEquals("https://h5.portal.example/noticeDetail?id=12", web.getStringExtra("url"));
        // a full first page, then an empty one, ends loading more
        RecyclerView auctions = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).requireView().findViewById(R.id.mRecyclerView);
        await(() -> rows(auctions).size() == 10);
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) auctions.getAdapter()).getLoadMoreModule();
        more.loadMoreToLoading();
        // A full first page of 10 leaves more to ask for; the next request returns nothing, so the
        // load-more status turns to End.
        await(() -> more.getLoadMoreStatus() == LoadMoreStatus.End);
    }

    @Test
    public void messageTabsLoadTheirTypesAndATapMarksTheMessageRead() throws Exception {
        // The message list needs a signed-in user.
        login();
        AppCompatActivity host = host();
        MessageListActivity.Companion.start(host);
        MessageListActivity messages = open(host, MessageListActivity.class);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) messages.findViewById(R.id.mVpDisplay)).getAdapter();
        RecyclerView all = tabs.getItem(0).requireView().findViewById(R.id.mRecyclerView);
        RecyclerView bidding = tabs.getItem(1).requireView().findViewById(R.id.mRecyclerView);
        RecyclerView orders = tabs.getItem(2).requireView().findViewById(R.id.mRecyclerView);
        // The all tab holds 4 messages, and the bidding and order tabs hold 2 each, of types 0 and
        // 1.
        await(() -> rows(all).size() == 4 && rows(bidding).size() == 2 && rows(orders).size() == 2);
        assertEquals("竞价提醒", tabs.getPageTitle(1));
        assertTrue(rows(bidding).stream().allMatch(m -> ((MessageBean) m).getMsgType() == 0));
        assertTrue(rows(orders).stream().allMatch(m -> ((MessageBean) m).getMsgType() == 1));

        tap(bidding, 1);
        // Bidding row 1 opens asset 4 with types 0 and 0.
        assertDetail(tabs.getItem(1).requireActivity(), "4", 0, 0);
        // The tap also reports the message as read: wait until message 3's msgStatus on the server
        // is 1.
        await(() -> {
            for (JsonElement m : server.state().getAsJsonArray("messages")) {
                if (m.getAsJsonObject().get("id").getAsInt() == 3) return m.getAsJsonObject().get("msgStatus").getAsInt() == 1;
            }
            return false;
        });

        // stops at the bottom and taps on the load-more footer, in either order, ask for a pending page once
        for (int id = 100; id < 138; id++) {
            // 38 copies, ids 100 to 137, alternate between the first two messages, so each type
            // gets 19 more rows: 2 + 19 = 21 per typed tab and 42 in all.
            JsonObject m = server.state().getAsJsonArray("messages").get(id % 2).getAsJsonObject().deepCopy();
            m.addProperty("id", id);
            // Each copy gets a createTime of minus 1000 ms times its id.
            m.addProperty("createTime", -1000L * id);
            server.state().getAsJsonArray("messages").add(m);
        }
        MessageListActivity.Companion.start(host);
        FragmentPagerAdapter again = (FragmentPagerAdapter) ((ViewPager) open(host, MessageListActivity.class).findViewById(R.id.mVpDisplay)).getAdapter();
        // Row counts each tab must reach after each load. The all tab goes 10, 20, 30, since 42
        // rows remain; each typed tab goes 10, 20, 21, where 21 is its whole total.
        int[][] sizes = {{20, 30}, {20, 21}, {20, 21}};
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView more = again.getItem(tab).requireView().findViewById(R.id.mRecyclerView);
            await(() -> rows(more).size() == 10);
            for (int size : sizes[tab]) {
                // Scrolls to the last item, the load-more footer, so its holder exists to be
                // tapped.
                more.scrollToPosition(more.getAdapter().getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                // Request count before this round, so only this round's messageList requests are
                // counted below.
                int before = server.requests().size();
                // On the first round two rest events come before the footer tap; on the second,
                // the tap comes first and one rest follows. Both orders must yield exactly one
                // request.
                if (size == 20) {
                    settle(more);
                    settle(more);
                }
                tap(more, more.getAdapter().getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                settle(more);
                await(() -> rows(more).size() == size);
                // Counts only requests whose path is home/messageList among those made during this
                // round.
                assertEquals(1, server.requests().subList(before, server.requests().size()).stream()
                        .filter(r -> r.get("path").getAsString().equals("home/messageList")).count());
            }
        }
    }

    @Test
    public void serviceListLoadsAndARowOpensTheWebScreen() throws Exception {
        AppCompatActivity host = host();
        SpecialServiceActivity.Launcher.start(host);
        SpecialServiceActivity services = open(host, SpecialServiceActivity.class);
        RecyclerView list = services.findViewById(R.id.mRecyclerView);
        // The service list holds 3 services.
        await(() -> rows(list).size() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list, 1);
        Intent web = shadowOf(services).getNextStartedActivity();
        assertEquals("法律咨询", web.getStringExtra("title"));
        // Row 1 opens the web screen with that service's title and id 2 in its URL.
        assertEquals("https://h5.portal.example/services?id=2", web.getStringExtra("url"));
    }

    @Test
    public void webScreenShowsTitleAndProgressDialsTelAndItsBridgeOpensTheDetail() throws Exception {
        AppCompatActivity host = host();
        // Launches the web screen with a title and a page URL on the server.
        X5WebActivity.Launcher.launch(host, "帮助中心", server.baseUrl() + "help");
        X5WebActivity web = open(host, X5WebActivity.class);
        assertEquals("帮助中心", ((TextView) web.findViewById(R.id.mTvTitle)).getText().toString());
        // The cast shows that getView() yields a platform WebView, whose shadow records the loaded
        // URL and the clients set on it.
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) web.findViewById(R.id.mWvDisplay)).getView();
        ShadowWebView shadow = shadowOf(page);
        assertEquals(server.baseUrl() + "help", shadow.getLastLoadedUrl());

        ProgressBar progress = web.findViewById(R.id.mPbProgress);
        shadow.getWebChromeClient().onProgressChanged(page, 40);
        // The progress bar mirrors the page's progress, 40 here.
        assertEquals(40, progress.getProgress());
        shadow.getWebChromeClient().onProgressChanged(page, 100);
        // At 100 the bar is hidden but keeps its space, since it is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // A minimal main-frame request whose only relevant part is the tel: URI.
        android.webkit.WebResourceRequest tel = new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("tel:4001234567"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        // The client claims tel: links, returning true so the page does not load them, and starts
        // a VIEW intent for the number instead.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, tel));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        ((X5WebActivity.AssetJsBridge) shadow.getJavascriptInterface("androdShowDetail"))
                .OpenAssetDetail("{\"productID\":\"4\",\"listType\":3}");
        // The bridge registered as "androdShowDetail" turns productID 4 with listType 3 into a
        // detail launch for asset 4 with project type 1 and list type 1.
        assertDetail(web, "4", 1, 1);
        // the title bar's back arrow goes back through the page's history, then closes the screen
        View back = ((ViewGroup) web.findViewById(R.id.mTvTitle).getParent()).getChildAt(0);
        shadow.setCanGoBack(true);
        back.performClick();
        // While the page can go back, the arrow calls goBack once and the screen stays open.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadow.setCanGoBack(false);
        back.performClick();
        // With no history left, the same arrow finishes the screen.
        assertTrue(web.isFinishing());
    }
}
