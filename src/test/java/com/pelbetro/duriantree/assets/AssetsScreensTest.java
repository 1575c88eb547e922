/*
 * Exercises the assets tab, the search screen and the recommend screen against one StubServer
 * shared by the whole class, comparing each list with the rows that the server state says should
 * pass. Expected ids come from server.state() through ids, is, has and sorted, and shown ids come
 * from the page fragments' adapters through page and rows. Replies come back on other threads, so
 * tap counts the requests that a click sends, and await polls until expected equals actual. Both
 * pump the main looper through idle. lastBody reads the latest request body to check the filters
 * the screens send.
 */
package com.pelbetro.duriantree.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelbetro.duriantree.R;
import com.pelbetro.duriantree.app.BaseApplication;
import com.pelbetro.duriantree.bean.HomeBean;
import com.pelbetro.duriantree.bean.RecommendAssets;
import com.pelbetro.duriantree.ui.assets.recommend.AssetsRecommendActivity;
import com.pelbetro.duriantree.ui.home.assets.AssetsFragment;
import com.pelbetro.duriantree.ui.screening.ScreeningActivity;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** The assets tab, its filters, the search screen and the recommend screen against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AssetsScreensTest {

    /**
     * The server is static and shared, so a test that changes its state has to undo the change, as
     * the null-condition test does in its finally block.
     */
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

    @Test
    public void assetsTabShowsEachPageAndFiltersAreaAndSortNarrowIt() throws Exception {
        AssetsFragment assets = assetsTab();
        AppCompatActivity host = (AppCompatActivity) assets.requireActivity();
        View root = assets.requireView();
        // The three pages of mVpDisplay must first show the product list and the two project types
        // in server order.
        await(ids("products", p -> is(p, "productType", "13")), () -> rows(page(assets.getChildFragmentManager(), R.id.mVpDisplay, 0)));
        await(ids("projects", p -> is(p, "projectType", "1")), () -> rows(page(assets.getChildFragmentManager(), R.id.mVpDisplay, 1)));
        await(ids("projects", p -> is(p, "projectType", "0")), () -> rows(page(assets.getChildFragmentManager(), R.id.mVpDisplay, 2)));

        // the product-type tab 抵押资产 lists type 14; a row opens the asset detail
        Fragment collateral = page(assets.getChildFragmentManager(), R.id.mVpDisplay, 0);
        click(root, "抵押资产");
        await(ids("products", p -> is(p, "productType", "14")), () -> rows(collateral));
        RecyclerView list = collateral.requireView().findViewById(R.id.mCollateralRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // 法拍通: price down, price up, time down; then a filter and an area under the time sort
        ((ViewPager) root.findViewById(R.id.mVpDisplay)).setCurrentItem(1);
        Fragment projects = page(assets.getChildFragmentManager(), R.id.mVpDisplay, 1);
        Predicate<JsonObject> foreclosure = p -> is(p, "projectType", "1");
        // Each tap on a sort waits for one request; two taps on the price sort give descending,
        // then ascending guide prices.
        tap(root.findViewById(R.id.rlPriceSort), 1);
        await(sorted(ids("projects", foreclosure), "guidePrice", true), () -> rows(projects));
        tap(root.findViewById(R.id.rlPriceSort), 1);
        await(sorted(ids("projects", foreclosure), "guidePrice", false), () -> rows(projects));
        tap(root.findViewById(R.id.rlTimeSort), 1);
        await(sorted(ids("projects", foreclosure), "endTime", true), () -> rows(projects));
        // The time sort is checked in the request too: the body's sort and order fields join to
        // this string.
        assertEquals("endTime desc", lastBody().get("sort").getAsString() + " " + lastBody().get("order").getAsString());

        root.findViewById(R.id.llScreening).performClick();
        View filter = popup();
        // group returns the option view after the title; clicking 法院 is expected to add
        // transferType 2 to the query while the time sort stays.
        click(group(filter, "拍卖阶段"), "法院");
        tap(filter.findViewById(R.id.mConfirm), 1);
        Predicate<JsonObject> byCourt = foreclosure.and(p -> is(p, "transferType", "2"));
        await(sorted(ids("projects", byCourt), "endTime", true), () -> rows(projects));

        root.findViewById(R.id.llAddress).performClick();
        View area = popup();
        click(area.findViewById(R.id.mProvince), "江苏省");
        tap(area.findViewById(R.id.mConfirm), 1);
        await(ids("projects", byCourt.and(p -> is(p, "province", "320000"))), () -> rows(projects));
        // The last request must carry the filter, the area and the time sort together.
        assertEquals("2 320000 endTime", lastBody().get("transferType").getAsString() + " "
                + lastBody().get("province").getAsString() + " " + lastBody().get("sort").getAsString());
    }

    private static AssetsFragment assetsTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow below attaches the fragment at once, so requireView works in the next line of
        // each caller.
        AssetsFragment assets = AssetsFragment.Companion.newInstance(0, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, assets).commitNow();
        return assets;
    }

    @Test
    public void switchingTheProductTypeDropsTheFilterButKeepsTheArea() throws Exception {
        AssetsFragment assets = assetsTab();
        View root = assets.requireView();
        await(ids("products", p -> is(p, "productType", "13")), () -> rows(page(assets.getChildFragmentManager(), R.id.mVpDisplay, 0)));
        root.findViewById(R.id.llScreening).performClick();
        View filter = popup();
        click(group(filter, "销售模式"), "报名类");
        tap(filter.findViewById(R.id.mConfirm), 1);
        assertEquals("1", lastBody().get("projectType").getAsString());
        root.findViewById(R.id.llAddress).performClick();
        View area = popup();
        click(area.findViewById(R.id.mProvince), "浙江省");
        tap(area.findViewById(R.id.mConfirm), 1);
        int before = server.requests().size();
        click(root, "抵押资产");
        // This waits for at least one new request, up to 200 idle rounds, and does not settle
        // afterwards, so lastBody is the request made by the type switch.
        for (int i = 0; i < 200 && server.requests().size() == before; i++) idle();
        assertEquals("14 330000", lastBody().get("productType").getAsString() + " " + lastBody().get("province").getAsString());
        // After the switch, the query keeps province 330000 from the area popup but drops
        // projectType from the filter.
        assertFalse(lastBody().has("projectType"));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        AssetsFragment assets = assetsTab();
        await(ids("products", p -> is(p, "productType", "13")), () -> rows(page(assets.getChildFragmentManager(), R.id.mVpDisplay, 0)));
        SwipeRefreshLayout pull = page(assets.getChildFragmentManager(), R.id.mVpDisplay, 0).requireView().findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout gives no getter for its refresh listener, so the private field is
        // read to run a refresh without a swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Binding port 0 on loopback and closing the socket yields a port where nothing is
        // listening at that moment, so the refresh's request fails.
        java.net.ServerSocket gone = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        gone.close();
        System.setProperty("duriantree.base_url", "http://127.0.0.1:" + gone.getLocalPort() + "/");
        try {
            // Calling onRefresh directly does not show the spinner, so it is turned on first; the
            // test then waits until the failure turns it off.
            pull.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
            await(false, pull::isRefreshing);
        } finally {
            // The address is restored even if the wait fails, because later tests share this
            // server.
            System.setProperty("duriantree.base_url", server.baseUrl());
        }
    }

    @Test
    public void searchFillsTheThreeTabsKeepsHistoryAndSortsWithTheArea() throws Exception {
        ScreeningActivity search = startSearch();
        // These are the five keywords with the highest counts, highest first; the sort is stable,
        // so keywords with equal counts keep their order in the state.
        List<String> hot = server.state().getAsJsonObject("hotKeywords").entrySet().stream()
                .sorted((a, b) -> b.getValue().getAsInt() - a.getValue().getAsInt()).limit(5).map(e -> e.getKey())
                .collect(Collectors.toList());
        await(hot, () -> texts(search.findViewById(R.id.fl_HotFlow)));

        // Each search sends three requests, one for each tab. The last keyword, with spaces,
        // repeats the first, and the history becomes 西湖区, 厂房, 商铺: newest first with no duplicate.
        for (String keyword : new String[]{"西湖区", "商铺", "厂房", " 西湖区 "}) {
            ((TextView) search.findViewById(R.id.mKeywords)).setText(keyword);
            tap(search.findViewById(R.id.layout_screening_textview_search), 3);
        }
        FragmentManager fm = search.getSupportFragmentManager();
        // The pages show the results of the last search, which is matched as 西湖区 without its
        // spaces.
        await(ids("products", p -> has(p, "productShortName", "西湖区") || has(p, "productName", "西湖区")), () -> rows(page(fm, R.id.mViewPager, 0)));
        Predicate<JsonObject> named = p -> has(p, "assetsName", "西湖区") || has(p, "assetsReferred", "西湖区");
        await(ids("projects", named.and(p -> is(p, "projectType", "1"))), () -> rows(page(fm, R.id.mViewPager, 1)));
        await(ids("projects", named.and(p -> is(p, "projectType", "0"))), () -> rows(page(fm, R.id.mViewPager, 2)));
        List<String> history = Arrays.asList("西湖区", "厂房", "商铺");
        assertEquals(history, texts(search.findViewById(R.id.flSearchHistory)));

        // kept for the next search screen, where clearing empties it for good
        ScreeningActivity next = startSearch();
        // A second screen shows the same history, so it outlives the activity; clearing hides the
        // flow, and a third screen shows it stays cleared.
        assertEquals(history, texts(next.findViewById(R.id.flSearchHistory)));
        next.findViewById(R.id.layout_screening_image_delect_all).performClick();
        assertEquals(View.INVISIBLE, next.findViewById(R.id.flSearchHistory).getVisibility());
        assertEquals(View.INVISIBLE, startSearch().findViewById(R.id.flSearchHistory).getVisibility());

        // 资产推荐: a time sort stays in force when an area is chosen
        tap(next.findViewById(R.id.layout_screening_relative_time), 1);
        Fragment products = page(next.getSupportFragmentManager(), R.id.mViewPager, 0);
        // The time sort lists products by startingTime, highest first; choosing an area must keep
        // that order and only filter to province 330000.
        await(sorted(ids("products", p -> true), "startingTime", true), () -> rows(products));
        next.findViewById(R.id.layout_screening_linear_area).performClick();
        View area = popup();
        click(area.findViewById(R.id.mProvince), "浙江省");
        tap(area.findViewById(R.id.mConfirm), 1);
        await(sorted(ids("products", p -> is(p, "province", "330000")), "startingTime", true), () -> rows(products));
    }

    /** Each new keyword's rows replace the shown ones on the 资产推荐 page, whether as many or fewer. */
    @Test
    public void aNewSearchShowsExactlyItsRows() throws Exception {
        ScreeningActivity search = startSearch();
        Fragment products = page(search.getSupportFragmentManager(), R.id.mViewPager, 0);
        for (String keyword : new String[]{"杭州", "南京", "厂房"}) {
            ((TextView) search.findViewById(R.id.mKeywords)).setText(keyword);
            tap(search.findViewById(R.id.layout_screening_textview_search), 3);
            List<String> names = ids("products", p -> has(p, "productShortName", keyword) || has(p, "productName", keyword))
                    .stream().map(id -> row(id).get("productShortName").getAsString()).collect(Collectors.toList());
            // shown reads the titles of laid-out rows, so rows left from a longer earlier result
            // would break the equality even if the adapter data were right.
            await(names, () -> shown(products));
        }
    }

    @Test
    public void aNullConditionFromTheServerIsLeftOutOfTheSearchFilters() throws Exception {
        // A JSON null is appended to the transferType conditions of key 1 and removed in finally,
        // because the server state is shared by every test in the class.
        JsonArray stages = server.state().getAsJsonObject("conditions").getAsJsonObject("1").getAsJsonArray("transferType");
        stages.add(JsonNull.INSTANCE);
        try {
            ScreeningActivity search = startSearch();
            ((ViewPager) search.findViewById(R.id.mViewPager)).setCurrentItem(1);
            // Settling lets page 1 load its conditions before the filter popup is opened.
            settle();
            search.findViewById(R.id.layout_screening_linear_int).performClick();
            // 全部, 金融机构 and 法院
            assertEquals(3, ((ViewGroup) group(popup(), "拍卖阶段")).getChildCount());
        } finally {
            stages.remove(stages.size() - 1);
        }
    }

    /** The titles of the rows the list has laid out. */
    private static List<String> shown(Fragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.mCollateralRecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.mTitle);
            // Children without an mTitle view are skipped, so only rows that have a title count.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void recommendScreenShowsItsTwoListsAndOpensTheSearch() throws Exception {
        AssetsRecommendActivity recommend = Robolectric.buildActivity(AssetsRecommendActivity.class).setup().get();
        FragmentManager fm = recommend.getSupportFragmentManager();
        await(ids("products", p -> is(p, "productType", "13")), () -> rows(page(fm, R.id.mVpDisplay, 0)));
        await(ids("products", p -> is(p, "productType", "14")), () -> rows(page(fm, R.id.mVpDisplay, 1)));
        recommend.findViewById(R.id.mIvScreening).performClick();
        assertEquals(ScreeningActivity.class.getName(), shadowOf(recommend).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) recommend.findViewById(R.id.mAssetsIndicator).getParent()).getChildAt(0).performClick();
        assertTrue(recommend.isFinishing());
    }

    private static ScreeningActivity startSearch() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreeningActivity.class).putExtra("currentPage", 0);
        ScreeningActivity activity = Robolectric.buildActivity(ScreeningActivity.class, intent).setup().get();
        // Settling lets the requests sent on start get their replies before the test reads the
        // screen.
        settle();
        return activity;
    }

    private static Fragment page(FragmentManager fm, int pager, int position) {
        // This is the tag that FragmentPagerAdapter gives its pages; the result is null until the
        // pager has created that position.
        return fm.findFragmentByTag("android:switcher:" + pager + ":" + position);
    }

    /** The ids of the rows a list page shows, in order. */
    private static List<String> rows(Fragment page) {
        List<String> ids = new ArrayList<>();
        // A page that does not exist yet, or has no view, gives an empty list, so await keeps
        // polling instead of failing.
        if (page == null || page.getView() == null) return ids;
        RecyclerView list = page.requireView().findViewById(R.id.mCollateralRecyclerView);
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // HomeBean rows carry a String id, and RecommendAssets ids are turned into text, so
            // both compare with the server's ids as strings.
            ids.add(row instanceof HomeBean ? ((HomeBean) row).getId() : String.valueOf(((RecommendAssets) row).getId()));
        }
        return ids;
    }

    /** The ids of the server's rows that pass, in its order. */
    private static List<String> ids(String table, Predicate<JsonObject> filter) {
        List<String> ids = new ArrayList<>();
        for (JsonElement row : server.state().getAsJsonArray(table)) {
            if (filter.test(row.getAsJsonObject())) ids.add(row.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    private static List<String> sorted(List<String> ids, String field, boolean descending) {
        // Values are compared as BigDecimal, so "95", "120" and "300" sort numerically: descending
        // gives 300, 120, 95 where a text sort would put 95 first.
        Comparator<String> by = Comparator.comparing(id -> new BigDecimal(row(id).get(field).getAsString()));
        return ids.stream().sorted(descending ? by.reversed() : by).collect(Collectors.toList());
    }

    private static JsonObject row(String id) {
        // Products are searched before projects, and the first row with a matching id wins; an id
        // found in neither fails the test.
        for (String table : new String[]{"products", "projects"}) {
            for (JsonElement row : server.state().getAsJsonArray(table)) {
                if (row.getAsJsonObject().get("id").getAsString().equals(id)) return row.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private static boolean is(JsonObject row, String field, String value) {
        // is expects the field to be present, while has returns false when it is absent.
        return row.get(field).getAsString().equals(value);
    }

    private static boolean has(JsonObject row, String field, String part) {
        return row.has(field) && row.get(field).getAsString().contains(part);
    }

    private static JsonObject lastBody() {
        List<JsonObject> requests = server.requests();
        // Requests are kept in order, so the last entry is the body of the most recent query.
        return requests.get(requests.size() - 1).getAsJsonObject("body");
    }

    private static View popup() throws InterruptedException {
        settle();
        // The settle comes first so that the popup opened by the caller's click is the latest one
        // when its content is read.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The options of the filter group with this title. */
    private static View group(View popup, String title) {
        ViewGroup groups = popup.findViewById(R.id.mGroups);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View child = groups.getChildAt(i);
            // A group title is followed by the view that holds its options, so the sibling after
            // the matching title is returned.
            if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) return groups.getChildAt(i + 1);
        }
        throw new AssertionError(title);
    }

    /** Clicks the view under root that shows this text, or its clickable parent. */
    private static void click(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        assertTrue(text, !found.isEmpty());
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static void find(View view, String text, List<View> found) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    private static List<String> texts(ViewGroup flow) {
        List<String> texts = new ArrayList<>();
        // Every child of the flow must be a TextView, or the cast fails.
        for (int i = 0; i < flow.getChildCount(); i++) texts.add(((TextView) flow.getChildAt(i)).getText().toString());
        return texts;
    }

    /** Clicks and waits until the click has sent this many requests and their replies are handled. */
    private static void tap(View view, int requests) throws InterruptedException {
        int before = server.requests().size();
        view.performClick();
        // The wait is at most 200 idle rounds, at least 5 s of real sleep at 25 ms each, and a
        // settle then gives the replies 8 more rounds.
        for (int i = 0; i < 200 && server.requests().size() < before + requests; i++) idle();
        settle();
    }

    /** Lets replies arrive and the main thread handle them until actual shows expected. */
    private static <T> void await(T expected, Supplier<T> actual) throws InterruptedException {
        // The wait gives up after 200 rounds without failing; the final assertEquals then reports
        // the expected and shown values.
        for (int i = 0; i < 200 && !expected.equals(actual.get()); i++) idle();
        assertEquals(expected, actual.get());
    }

    private static void settle() throws InterruptedException {
        // Eight rounds advance the looper 400 ms and sleep 200 ms of real time, which is used
        // where no request count or expected value can be waited on.
        for (int i = 0; i < 8; i++) idle();
    }

    private static void idle() throws InterruptedException {
        // The looper's clock advances 50 ms to run delayed posts, and the real sleep gives network
        // threads time to deliver replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(25);
    }
}
