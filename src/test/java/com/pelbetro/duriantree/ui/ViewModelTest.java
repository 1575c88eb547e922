/*
 * Checks each view model by calling its load and write methods and reading the LiveData its screen
 * observes. A new StubServer is started for each test, and UserManager is cleared after each one.
 * await runs the main looper until a value is posted. login goes through LoginViewModel and stores
 * the result in UserManager. Assertions read both the LiveData and the server's JSON state, and
 * several confirm that a reply landed in its own LiveData while a neighbouring one stayed null.
 */
package com.pelbetro.duriantree.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.lifecycle.LiveData;
import app.core.base.manager.user.UserManager;
import com.google.gson.JsonObject;
import com.pelbetro.duriantree.app.BaseApplication;
import com.pelbetro.duriantree.bean.AuctionData;
import com.pelbetro.duriantree.bean.DataWrapper;
import com.pelbetro.duriantree.bean.HomeBean;
import com.pelbetro.duriantree.bean.MessageBean;
import com.pelbetro.duriantree.ui.assets.AssetsViewModel;
import com.pelbetro.duriantree.ui.data.DataViewModel;
import com.pelbetro.duriantree.ui.dialog.LoadingDialog;
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel;
import com.pelbetro.duriantree.ui.login.viewmodel.LoginViewModel;
import com.pelbetro.duriantree.ui.pay.OrderViewModel;
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** Each view model's loads and writes against the stand-in backend, read from the LiveData its screen observes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ViewModelTest {

    /**
     * A new server for each test, unlike the class-wide one in NetworkTest.
     */
    private StubServer server;
    /**
     * A LoadingDialog on a plain Activity built under Robolectric, passed to every view model
     * method that takes a dialog.
     */
    private LoadingDialog dialog;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("duriantree.base_url", server.baseUrl());
        dialog = new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        // Clearing the session lets the next test start signed out, which
        // signedOutUserGetsTheServersMessage depends on.
        UserManager.Companion.getInstance().clear();
        server.stop();
    }

    /** Runs the main looper until the request has answered into data. */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        // Polls up to 1000 times, idling the looper and sleeping 5 ms each round, which is about
        // five seconds of real waiting. It stops at the first non-null value and returns null if
        // none arrives. A LiveData that already holds a value returns at once, so a second result
        // must be awaited on a fresh view model.
        for (int i = 0; i < 1000 && data.getValue() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        return data.getValue();
    }

    /** Signs in as the login screen does. */
    private void login(String phone, String password) throws InterruptedException {
        LoginViewModel login = new LoginViewModel();
        login.userLogin(phone, password, "", "1", dialog);
        // The value posted to getMLogin is saved as the session, the same way NetworkTest saves
        // the parsed LoginBean.
        UserManager.Companion.getInstance().saveUser(await(login.getMLogin()));
    }

    private JsonObject user(int index) {
        // The tests that sign in as 13700000003 read entry 2 of the server's users array.
        return server.state().getAsJsonArray("users").get(index).getAsJsonObject();
    }

    @Test
    public void homeListsGoToTheirOwnLiveData() throws Exception {
        HomeViewModel home = new HomeViewModel();
        home.loadForeclosureList(1, null, 1, 10, null, dialog);
        home.loadMortgageList(0, null, 1, 10, null, dialog);
        // All three loads are started before any await, so each reply must land in its own
        // LiveData even while the others are in flight.
        home.loadAnnouncements(1, 10, "2");
        assertEquals("[101, 102, 103]", await(home.getForeclosureData()).getList().stream().map(HomeBean::getId).collect(Collectors.toList()).toString());
        assertEquals("[201, 202]", await(home.getMortgageData()).getList().stream().map(HomeBean::getId).collect(Collectors.toList()).toString());
        assertEquals(2, await(home.getAnnouncementData()).getTotal());
    }

    @Test
    public void specialServiceApplicationIsRecordedAndARefusalPostsItsMessage() throws Exception {
        login("13900000002", "654321");
        HomeViewModel home = new HomeViewModel();
        home.applySpecialService("李娜", "13900000002", "1", Arrays.asList(1, 3), dialog);
        assertEquals("申请成功", await(home.applyServiceResult()));
        // The server keeps the chosen ids as a compact JSON array, so Arrays.asList(1, 3) is
        // expected back as "[1,3]".
        assertEquals("[1,3]", server.state().getAsJsonArray("applications").get(0).getAsJsonObject().get("thinkTankServiceIds").toString());
        // A fresh view model, so that its LiveData start empty and the refusal cannot be confused
        // with the earlier success.
        HomeViewModel refused = new HomeViewModel();
        refused.applySpecialService("李娜", "13900000002", "1", null, dialog);
        assertEquals("请选择服务", await(refused.getErrorMessage()));
        // The check is meaningful because awaiting the error has already run the looper, so any
        // result would have been posted by now.
        assertNull(refused.applyServiceResult().getValue());
    }

    @Test
    public void readingAMessageMarksItReadOnTheServer() throws Exception {
        login("13900000002", "654321");
        UserViewModel user = new UserViewModel();
        // The arguments are 0, page 1 and page size 10, and the reply holds messages 1 and 3.
        user.loadMessageList(0, 1, 10);
        DataWrapper<MessageBean> bidding = await(user.getMessageListData());
        assertEquals("[1, 3]", bidding.getList().stream().map(MessageBean::getId).collect(Collectors.toList()).toString());
        user.readMessage(3);
        assertTrue(await(user.getReadMessageData()));
        // The read is checked on the server: entry 2 of its messages array must have msgStatus 1.
        assertEquals(1, server.state().getAsJsonArray("messages").get(2).getAsJsonObject().get("msgStatus").getAsInt());
    }

    @Test
    public void realNameGoesOutAsNameAndIdNumberAsIdNumber() throws Exception {
        login("13700000003", "111111");
        UserViewModel user = new UserViewModel();
        // The id number is passed first and the name second. The server must store them as idCard
        // and userName respectively.
        user.verifyIdentity("110101199003074514", "赵六", dialog);
        assertEquals("实名认证成功", await(user.getIdentification()));
        assertEquals("110101199003074514", user(2).get("idCard").getAsString());
        assertEquals("赵六", user(2).get("userName").getAsString());
    }

    @Test
    public void phoneChangeChecksTheOldPhoneThenBindsTheNewOne() throws Exception {
        login("13700000003", "111111");
        UserViewModel safety = new UserViewModel();
        safety.sendSms("13700000003", 4, dialog);
        assertEquals("验证码已发送", await(safety.getSendSms()));
        // The code is taken from the server and sent together with the account password "111111".
        safety.verifyOldPhone("13700000003", server.smsCode("13700000003"), "111111", dialog);
        assertTrue(await(safety.getModifyPhone()));
        // A second view model is used because await would otherwise return the getSendSms and
        // getModifyPhone values already posted by the old-phone step.
        UserViewModel modify = new UserViewModel();
        modify.sendSms("13600000009", 5, dialog);
        await(modify.getSendSms());
        // The arguments are the current phone, the new phone and the code sent to the new phone.
        modify.bindNewPhone("13700000003", "13600000009", server.smsCode("13600000009"), dialog);
        assertTrue(await(modify.getModifyPhone()));
        assertEquals("13600000009", user(2).get("phone").getAsString());
    }

    @Test
    public void signedOutUserGetsTheServersMessage() throws Exception {
        UserViewModel user = new UserViewModel();
        // No login happens in this test, and tearDown has cleared any earlier session.
        user.loadBiddingCount(dialog);
        assertEquals("请先登录", await(user.getError()));
        // Only the error LiveData receives the reply; the count LiveData stays empty.
        assertNull(user.getBiddingCount().getValue());
    }

    @Test
    public void followShowsInTheFollowingListAndUnfollowTellsItsList() throws Exception {
        login("13900000002", "654321");
        AssetsViewModel assets = new AssetsViewModel();
        // These are the same arguments as NetworkTest's follow of asset 2.
        assets.follow(0, 3, 2, dialog);
        assertEquals("已关注", await(assets.getMFollow()));
        UserViewModel user = new UserViewModel();
        user.loadFollowing(3, 1, 10, null);
        assertEquals(2, await(user.getFollowings()).getList().get(0).getAssetsId());
        assets.unFollow(0, 3, 2, dialog);
        assertEquals("取消关注", await(assets.getUnFollowMortgage()));
        // With these arguments the unfollow result is posted to the mortgage LiveData, and the
        // collateral one stays empty.
        assertNull(assets.getUnFollowCollateral().getValue());
    }

    @Test
    public void aStaleBidGoesToTheBidErrorNotTheSharedOne() throws Exception {
        login("13900000002", "654321");
        AssetsViewModel assets = new AssetsViewModel();
        assets.refreshAuctionData("1");
        AuctionData data = await(assets.getMAuctionData());
        // The new bid is the current max plus 10000, computed exactly as in NetworkTest.
        String money = new BigDecimal(data.getMaxMoney()).add(new BigDecimal(10000)).toPlainString();
        assets.addOfferPrice("1", data.getAuctionNo(), Integer.parseInt(data.getAuctionVersion()), money, dialog);
        assertEquals("出价成功", await(assets.getMAddOfferPrice()));
        AssetsViewModel stale = new AssetsViewModel();
        // A fresh view model reuses the version read before the accepted bid, with an amount ten
        // times higher, so only the stale version can cause the refusal.
        stale.addOfferPrice("1", data.getAuctionNo(), Integer.parseInt(data.getAuctionVersion()), money + "0", dialog);
        assertEquals("价格已更新，请刷新后重新出价", await(stale.getMAddOfferError()));
        // The stale-bid message goes to the bid-specific error LiveData, not to the shared
        // getError.
        assertNull(stale.getError().getValue());
    }

    @Test
    public void screeningConditionsSplitByProjectType() throws Exception {
        AssetsViewModel assets = new AssetsViewModel();
        assets.loadListCondition("1");
        // With empty arguments, the first area returned is 浙江省.
        assets.loadListAddress2("", "");
        assertEquals(1, await(assets.getForeCondition()).getAssetsType().size());
        assertEquals("浙江省", await(assets.getArea2()).get(0).getName());
        // The project type "1" result goes to getForeCondition only.
        assertNull(assets.getCondition().getValue());
    }

    @Test
    public void bondDetailLoadsAndAnUnknownOrderPostsTheError() throws Exception {
        login("13900000002", "654321");
        OrderViewModel order = new OrderViewModel();
        order.fetchOrderDetails(1, dialog);
        assertEquals("A0001", await(order.getOrderDetails()).getAuctionNo());
        OrderViewModel unknown = new OrderViewModel();
        // There is no order 99, so the error LiveData receives the server's message.
        unknown.fetchOrderDetails(99, dialog);
        assertEquals("订单不存在", await(unknown.getError()));
    }

    @Test
    public void statisticsCountEveryAsset() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        DataViewModel data = new DataViewModel();
        data.assetAndProjectCountAll(today, today, dialog);
        // This uses the same one-day range and total of 9 as NetworkTest's queryTypeStats call.
        assertEquals(Integer.valueOf(9), await(data.getAssetsCount()).getAssetCountTotal());
    }

    @Test
    public void certificationDataKeepsTheUserSignedIn() throws Exception {
        LoginViewModel wrong = new LoginViewModel();
        // A wrong password posts its message to getMError before the real login below.
        wrong.userLogin("13900000002", "000000", "", "1", dialog);
        assertEquals("密码错误", await(wrong.getMError()));
        login("13900000002", "654321");
        LoginViewModel login = new LoginViewModel();
        // The token comes from the session just saved.
        login.getCertificationData(UserManager.Companion.getInstance().token(), dialog);
        assertEquals("320102199002023456", await(login.getMCertification()).getIdCard());
        UserViewModel user = new UserViewModel();
        // A successful loadUserInfo after the certification fetch shows that the session is still
        // valid.
        user.loadUserInfo(dialog);
        assertEquals("李娜", await(user.getUserInfo()).getUserName());
    }
}
