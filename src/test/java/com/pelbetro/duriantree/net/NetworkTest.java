/*
 * Runs the app's API singletons end to end against a StubServer that is started once for the whole
 * class and whose address is published under the duriantree.base_url system property. Each request
 * is a Kotlin suspend call driven to completion through call, and each reply passes through data,
 * which first asserts success and then re-parses the reply's data with Gson into the bean type the
 * app uses. Most tests first run login, which stores the seed customer in the UserManager
 * singleton. Because the server is shared, the writing tests compare against values they read just
 * before rather than against fixed seed figures.
 */
package com.pelbetro.duriantree.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.base.manager.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbetro.duriantree.app.BaseApplication;
import com.pelbetro.duriantree.bean.AuctionData;
import com.pelbetro.duriantree.bean.BiddingCount;
import com.pelbetro.duriantree.bean.Condition;
import com.pelbetro.duriantree.bean.DataWrapper;
import com.pelbetro.duriantree.bean.Following;
import com.pelbetro.duriantree.bean.HomeBean;
import com.pelbetro.duriantree.bean.HttpBean;
import com.pelbetro.duriantree.bean.LoginBean;
import com.pelbetro.duriantree.bean.OrderDetail;
import com.pelbetro.duriantree.bean.RecommendAssets;
import com.pelbetro.duriantree.bean.data.AssetsCount;
import com.pelbetro.duriantree.ui.assets.AssetsApi;
import com.pelbetro.duriantree.ui.data.StatisticsApi;
import com.pelbetro.duriantree.ui.home.api.HomeApi;
import com.pelbetro.duriantree.ui.home.api.HomeRepository;
import com.pelbetro.duriantree.ui.login.api.LoginApi;
import com.pelbetro.duriantree.ui.pay.PayApi;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** The API objects against the running stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetworkTest {

    /**
     * One server for every test in the class, so bids, follows and read messages made by one test
     * remain on it for the tests that follow.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Set before any test issues a request, so every API call in the class goes to this
        // server's address.
        System.setProperty("duriantree.base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after the last test of the class.
        server.stop();
    }

    /** One suspend call of an API object, run to its reply. */
    private interface Call {
        /**
         * This is the shape a Kotlin suspend function has when seen from Java: an extra
         * Continuation parameter, and an Object return that holds either the result or the
         * coroutine suspension marker.
         */
        Object invoke(Continuation<? super HttpBean> continuation);
    }

    private static HttpBean call(Call call) throws InterruptedException {
        // runBlocking blocks the test thread until the coroutine ends. The block's own
        // continuation is handed to the API call, so a suspended call resumes inside runBlocking's
        // event loop and its final value becomes the returned HttpBean.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    /** The reply's data as the bean the app reads it as. */
    private static <T> T data(HttpBean reply, Type type) {
        // The reply's msg is the assertion message, so a server-side refusal shows up in the
        // failure. Boolean.TRUE.equals also treats a null success as a failure.
        assertTrue(reply.getMsg(), Boolean.TRUE.equals(reply.getSuccess()));
        Gson gson = new Gson();
        // Writing the data back to JSON and parsing it again turns whatever object the reply holds
        // into the caller's type. Generic wrappers such as DataWrapper need a TypeToken type here
        // so that the element type is kept.
        return gson.fromJson(gson.toJson(reply.getData()), type);
    }

    /** Signs in the customer of the seed the way the login screen does. */
    private static void login() throws InterruptedException {
        // This is a password login, with an empty SMS code and type "1". The code login in
        // loginBySmsCodeThenIsLogin instead passes an empty password and type "2".
        HttpBean reply = call(c -> LoginApi.INSTANCE.login("13900000002", "654321", "", "1", c));
        UserManager.Companion.getInstance().saveUser(data(reply, LoginBean.class));
    }

    @Test
    public void loginBySmsCodeThenIsLogin() throws Exception {
        UserManager user = UserManager.Companion.getInstance();
        assertFalse(user.isLogin());
        // The reply carries no code; the server keeps it, and the test reads it back through
        // smsCode.
        assertTrue(call(c -> LoginApi.INSTANCE.sendSmsCode("13700000003", 2, c)).getSuccess());
        String code = server.smsCode("13700000003");
        user.saveUser(data(call(c -> LoginApi.INSTANCE.login("13700000003", "", code, "2", c)), LoginBean.class));
        assertTrue(user.isLogin());
        assertEquals(2, user.staffOrCustomer());
        // a code is good once
        assertEquals("验证码错误", call(c -> LoginApi.INSTANCE.login("13700000003", "", code, "2", c)).getMsg());
    }

    @Test
    public void eachGroupParsesIntoItsBean() throws Exception {
        login();
        // A method reference works as a Call here because getHomeData takes only the continuation.
        assertEquals(1, NetworkTest.<BiddingCount>data(call(HomeApi.INSTANCE::getHomeData), BiddingCount.class).getBidSuccess());
        HashMap<String, String> sort = new HashMap<>();
        sort.put("sort", "loanClose");
        sort.put("order", "asc");
        // The arguments are "13", no filter map, the sort map, page 1 and page size 10.
        DataWrapper<RecommendAssets> products = data(call(c -> HomeRepository.INSTANCE.getProductList("13", null, sort, 1, 10, c)),
                new TypeToken<DataWrapper<RecommendAssets>>() {}.getType());
        // The list is compared as a string, so the test checks the order produced by the loanClose
        // ascending sort as well as the ids.
        assertEquals("[1, 3]", products.getList().stream().map(RecommendAssets::getId).collect(Collectors.toList()).toString());
        assertEquals("杭州上城区厂房担保债权", products.getList().get(1).getProductShortName());
        HashMap<String, String> area = new HashMap<>();
        area.put("city", "999");
        area.put("area", "330106");
        // With this area map and the keyword, the result narrows to a single record.
        DataWrapper<HomeBean> foreclosures = data(call(c -> HomeRepository.INSTANCE.getAssetsList(1, area, 1, 10, "西湖", c)),
                new TypeToken<DataWrapper<HomeBean>>() {}.getType());
        assertEquals(1, foreclosures.getList().size());
        assertEquals("101", foreclosures.getList().get(0).getId());
        assertEquals("南京鼓楼区商铺抵押资产", NetworkTest.<OrderDetail>data(call(c -> PayApi.INSTANCE.fetchBondStatus(2, c)), OrderDetail.class).getAssetsName());
        // Project type "0" yields three asset types here. ViewModelTest's loadListCondition("1")
        // yields one.
        assertEquals(3, NetworkTest.<Condition>data(call(c -> AssetsApi.INSTANCE.getListCondition("0", c)), Condition.class).getAssetsType().size());
        // Today is both the start and the end of the range, formatted as yyyy-MM-dd, for example
        // 2024-05-01 twice.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AssetsCount count = data(call(c -> StatisticsApi.INSTANCE.queryTypeStats(today, today, c)), AssetsCount.class);
        // Integer.valueOf makes assertEquals compare two Integer objects. An int 9 against the
        // boxed getter result would match no single overload.
        assertEquals(Integer.valueOf(9), count.getAssetCountTotal());
    }

    @Test
    public void bidShowsInTheAuctionRecords() throws Exception {
        login();
        AuctionData before = data(call(c -> AssetsApi.INSTANCE.refreshAuctionData("1", c)), AuctionData.class);
        // BigDecimal adds the decimal strings without rounding, and toPlainString keeps exponent
        // notation out of the amount. For example, a max of "500000" gives "510000".
        String money = new BigDecimal(before.getMaxMoney()).add(new BigDecimal(10000)).toPlainString();
        // The version arrives as a string, but submitAuctionBid takes an int.
        int version = Integer.parseInt(before.getAuctionVersion());
        assertTrue(call(c -> AssetsApi.INSTANCE.submitAuctionBid("1", before.getAuctionNo(), version, money, c)).getSuccess());
        AuctionData after = data(call(c -> AssetsApi.INSTANCE.refreshAssetsData("1", c)), AuctionData.class);
        assertEquals(before.getAuctionRecordCount() + 1, after.getAuctionRecordCount());
        // compareTo ignores scale, so "510000" matches "510000.00" as it is echoed back.
        assertEquals(0, new BigDecimal(money).compareTo(new BigDecimal(after.getAuctionRecordList().get(0).getMoney())));
        // The bid just placed is expected first in the record list.
        assertEquals("胜出", after.getAuctionRecordList().get(0).getStatusStr());
        // a bid on the old version comes back as an error with the server's message
        HttpBean stale = call(c -> AssetsApi.INSTANCE.submitAuctionBid("1", before.getAuctionNo(), version, money + "0", c));
        // Appending "0" makes the amount ten times higher, so this refusal can only come from
        // reusing the version read before the accepted bid, not from a low price. It arrives as an
        // ordinary reply with success false, not as an exception.
        assertEquals(false, stale.getSuccess());
        assertEquals("价格已更新，请刷新后重新出价", stale.getMsg());
    }

    @Test
    public void followThenUnfollowChangesTheFollowedList() throws Exception {
        login();
        // The Type is built once and reused for both list reads.
        Type followings = new TypeToken<DataWrapper<Following>>() {}.getType();
        // The same 3 is later passed to listObjects, and the 2 comes back as the followed item's
        // assetsId.
        assertTrue(call(c -> AssetsApi.INSTANCE.follow(0, 3, 2, c)).getSuccess());
        List<Following> list = NetworkTest.<DataWrapper<Following>>data(call(c -> HomeApi.INSTANCE.listObjects(3, 1, 10, null, c)), followings).getList();
        // Exactly one entry is expected, so the seed customer must follow nothing of this kind
        // beforehand.
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getAssetsId());
        assertTrue(call(c -> AssetsApi.INSTANCE.unFollow(0, 3, 2, c)).getSuccess());
        assertTrue(NetworkTest.<DataWrapper<Following>>data(call(c -> HomeApi.INSTANCE.listObjects(3, 1, 10, null, c)), followings).getList().isEmpty());
    }

    @Test
    public void readingAMessageLowersTheUnreadCount() throws Exception {
        login();
        // This reply's data is the unread message count itself, so it parses straight to Integer.
        int unread = NetworkTest.<Integer>data(call(HomeRepository.INSTANCE::getAccountInfo), Integer.class);
        assertTrue(call(c -> HomeApi.INSTANCE.getItemDetail(4, c)).getSuccess());
        // The check is relative to the count read first, so it does not depend on how many unread
        // messages the seed holds, only on message 4 being unread before it is opened.
        assertEquals(unread - 1, (int) NetworkTest.<Integer>data(call(HomeRepository.INSTANCE::getAccountInfo), Integer.class));
    }
}
