package com.pelbetro.duriantree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.core.base.manager.user.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelbetro.duriantree.app.BaseApplication;
import com.pelbetro.duriantree.ui.data.DataStatisticsActivity;
import com.pelbetro.duriantree.ui.dialog.DateRangeDialog;
import com.pelbetro.duriantree.ui.dialog.LogoutDialog;
import com.pelbetro.duriantree.ui.home.MyBiddingActivity;
import com.pelbetro.duriantree.ui.home.UserInfoActivity;
import com.pelbetro.duriantree.ui.home.assets.MineFragment;
import com.pelbetro.duriantree.ui.login.LoginActivity;
import com.pelbetro.duriantree.ui.me.CollateralFragment;
import com.pelbetro.duriantree.ui.me.MyFollowingActivity;
import com.pelbetro.duriantree.ui.pay.BalancePayActivity;
import com.pelbetro.duriantree.ui.pay.BondDetailActivity;
import com.pelbetro.duriantree.ui.pay.BondPayActivity;
import com.pelbetro.duriantree.ui.user.ModifyPhoneActivity;
import com.pelbetro.duriantree.ui.user.SafetyCertificateActivity;
import com.pelbetro.duriantree.ui.user.dialog.ModifyAddressDialog;
import com.pelbetro.duriantree.ui.user.dialog.ModifyAvatarDialog;
import com.pelbetro.duriantree.ui.user.dialog.ModifyPhoneDialog;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The mine tab and the user's screens against the stand-in backend (jobs J21-J27). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MineScreensTest {
    private StubServer server;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("duriantree.base_url", server.baseUrl());
    }

    @After
    public void stop() {
        if (host != null) host.destroy(); // unregisters MineFragment from EventBus
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets the counters' animation run
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <A extends Activity> A openNext(Activity from, Class<A> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest shown dialog of this type (the loading dialog comes and goes in between). */
    private static <D extends android.app.Dialog> D dialog(Class<D> type) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        throw new AssertionError("no " + type.getSimpleName());
    }

    private JsonObject user(int id) {
        for (com.google.gson.JsonElement u : server.state().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("id").getAsInt() == id) return u.getAsJsonObject();
        throw new AssertionError("no user " + id);
    }

    private LoginActivity loginByPassword(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edPhone, phone);
        type(login, R.id.edPassword, password);
        click(login, R.id.btnSubmit);
        return login;
    }

    private void signIn(String phone, String password) {
        LoginActivity login = loginByPassword(phone, password);
        waitFor(login::isFinishing);
    }

    private RecyclerView list(View root, int id, int rows) {
        RecyclerView rv = root.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == rows && rv.getChildCount() > 0);
        return rv;
    }

    @Test
    public void loginBySmsCodeThenByPasswordShowsTheUserOnTheMinePage() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MineFragment mine = MineFragment.Companion.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View page = mine.requireView();
        assertEquals("请登录", text(page, R.id.mUserName));
        page.findViewById(R.id.mMyFollows).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tvCodeLogin);
        type(login, R.id.edPhone, "13900000002");
        click(login, R.id.tvSend);
        waitFor(() -> server.smsCode("13900000002") != null);
        type(login, R.id.edVerifyCode, server.smsCode("13900000002"));
        click(login, R.id.btnSubmit);
        waitFor(login::isFinishing);
        // "login_success" refreshes the mine page: the name and the server's bidding counts
        waitFor(() -> "1".equals(text(page, R.id.mTvReceived)));
        assertEquals("李娜", text(page, R.id.mUserName));
        assertEquals("1", text(page, R.id.mTvProgress));
        assertEquals("0", text(page, R.id.mTvNotReceived));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mRealName).getVisibility());

        UserManager.Companion.getInstance().clear();
        signIn("13800000001", "123456");
        assertEquals("13800000001", PreferenceManager.getDefaultSharedPreferences(login).getString("sp_phone", null));
        waitFor(() -> "张明".equals(text(page, R.id.mUserName)));
        // lookState 1 opens the statistics entry
        waitFor(() -> page.findViewById(R.id.mDataStatistics).getVisibility() == View.VISIBLE);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = loginByPassword("13900000002", "000000");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.Companion.getInstance().isLogin());
    }

    @Test
    public void phoneChangeStoresTheNewNumberOnTheServerAndInPreferences() {
        signIn("13700000003", "111111");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        click(info, R.id.llPhone);
        dialog(ModifyPhoneDialog.class).findViewById(R.id.btnConfirm).performClick();
        SafetyCertificateActivity safety = openNext(info, SafetyCertificateActivity.class);
        click(safety, R.id.mSend);
        waitFor(() -> server.smsCode("13700000003") != null);
        type(safety, R.id.edVerifyCode, server.smsCode("13700000003"));
        type(safety, R.id.edPassword, "111111");
        click(safety, R.id.mNext);
        waitFor(safety::isFinishing);
        ModifyPhoneActivity modify = openNext(safety, ModifyPhoneActivity.class);
        type(modify, R.id.edPhone, "13600000006");
        click(modify, R.id.tvSend);
        waitFor(() -> server.smsCode("13600000006") != null);
        type(modify, R.id.edVerifyCode, server.smsCode("13600000006"));
        click(modify, R.id.btnNext);
        waitFor(modify::isFinishing);
        assertEquals("13600000006", user(3).get("phone").getAsString());
        assertEquals("13600000006", PreferenceManager.getDefaultSharedPreferences(modify).getString("sp_phone", null));
    }

    @Test
    public void addressAndAvatarUpdatesReachTheServerAndLogoutClearsTheUser() {
        signIn("13700000003", "111111");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        click(info, R.id.llAddress);
        ((EditText) dialog(ModifyAddressDialog.class).findViewById(R.id.edContansAddress)).setText("浙江省杭州市滨江区江南大道1号");
        dialog(ModifyAddressDialog.class).findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "浙江省杭州市滨江区江南大道1号".equals(user(3).get("address").getAsString()));
        waitFor(() -> text(info, R.id.mAddress).startsWith("浙江省杭州市滨江区"));

        // the avatar dialog hands over the picked image and calls back
        click(info, R.id.llAvatar);
        UserInfoActivity.Companion.updateAvatar("/sdcard/DCIM/me.jpg");
        dialog(ModifyAvatarDialog.class).getMListener().invoke();
        waitFor(() -> user(3).get("imgUrl").getAsString().endsWith("oss/avatar/me.jpg"));

        click(info, R.id.btnLogout);
        dialog(LogoutDialog.class).findViewById(R.id.mCancel).performClick();
        waitFor(info::isFinishing);
        assertFalse(UserManager.Companion.getInstance().isLogin());
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(info).getString("sp_phone", null));
    }

    private void addOrder(int orderId, int assetsId, int orderStatus) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("userId", 2);
        o.addProperty("assetsId", assetsId);
        o.addProperty("auctionNo", "A000" + orderId);
        o.addProperty("bondAmount", "100000");
        o.addProperty("bondStatus", 1);
        o.addProperty("bondStatusDescribe", "保证金已审核通过");
        o.addProperty("orderStatus", orderStatus);
        o.addProperty("createTime", System.currentTimeMillis());
        o.add("serialList", new com.google.gson.JsonArray());
        server.state().getAsJsonArray("orders").add(o);
    }

    private Fragment page(MyBiddingActivity bidding, int index) {
        androidx.viewpager.widget.ViewPager pager = bidding.findViewById(R.id.mVpDisplay);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private Intent action(MyBiddingActivity bidding, Fragment page, int rows, int row) {
        RecyclerView rv = list(page.requireView(), R.id.mRecyclerView, rows);
        rv.getChildAt(row).findViewById(R.id.mOutMoney).performClick();
        return shadowOf(bidding).getNextStartedActivity();
    }

    @Test
    public void myBiddingListsTheOrdersPerTabAndEachActionOpensItsScreen() {
        addOrder(7, 2, 6); // sign-up failed, auction still to come: 重新报名
        addOrder(8, 4, 7); // lost the auction: 查看保证金
        signIn("13900000002", "654321");
        MyBiddingActivity bidding = open(MyBiddingActivity.class,
                new Intent().putExtra(MyBiddingActivity.EXTRA_CURRENT_PAGE, 1));

        Intent pay = action(bidding, page(bidding, 1), 1, 0);
        assertEquals(BalancePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("4", pay.getStringExtra("assets_id"));
        assertEquals(2, pay.getIntExtra("order_id", -1));

        Intent bond = action(bidding, page(bidding, 2), 1, 0);
        assertEquals(BondDetailActivity.class.getName(), bond.getComponent().getClassName());
        assertEquals(8, bond.getIntExtra("order_id", -1));

        Fragment inProgress = page(bidding, 0);
        RecyclerView rv = list(inProgress.requireView(), R.id.mRecyclerView, 2);
        for (int i = 0; i < 2; i++) {
            TextView button = rv.getChildAt(i).findViewById(R.id.mOutMoney);
            button.performClick();
            Intent next = shadowOf(bidding).getNextStartedActivity();
            if (button.getText().toString().equals("重新报名")) {
                assertEquals(BondPayActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(7, next.getIntExtra("order_id", -1));
            } else {
                assertEquals("立即出价", button.getText().toString());
                assertEquals("com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity", next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void depositDetailShowsTheOrder() {
        signIn("13900000002", "654321");
        BondDetailActivity detail = open(BondDetailActivity.class, new Intent().putExtra("order_id", 2));
        waitFor(() -> "A0002".equals(text(detail, R.id.mOrderNo)));
        assertEquals("南京鼓楼区商铺抵押资产", text(detail, R.id.mName));
        assertEquals("竞价成功", text(detail, R.id.mOrderStatus));
        assertEquals("审核通过", text(detail, R.id.mStatus));
        list(detail.getWindow().getDecorView(), R.id.mBondFlow, 1);
    }

    @Test
    public void balancePaymentWithAProofImageReachesTheServer() {
        signIn("13900000002", "654321");
        BalancePayActivity pay = open(BalancePayActivity.class, new Intent().putExtra("assets_id", "4").putExtra("order_id", 2));
        waitFor(() -> text(pay, R.id.mAccountNumber).contains("6222021203001234567"));
        RecyclerView grid = list(pay.getWindow().getDecorView(), R.id.mImageGrid, 1);
        grid.getChildAt(0).findViewById(R.id.mIvImage).performClick();
        LocalMedia proof = new LocalMedia();
        proof.setPath("/sdcard/DCIM/proof.jpg");
        proof.setAndroidQToPath("/sdcard/DCIM/proof.jpg");
        PictureSelectionConfig.listener.onResult(Collections.singletonList(proof));
        type(pay, R.id.edBankCardNumber, "6217000000000000001");
        type(pay, R.id.edPaymentBank, "中国建设银行");
        type(pay, R.id.edBankOfDeposit, "杭州分行");
        click(pay, R.id.btnCommit);
        waitFor(pay::isFinishing);
        JsonObject order = server.state().getAsJsonArray("orders").get(1).getAsJsonObject();
        assertEquals(4, order.get("orderStatus").getAsInt());
        assertEquals("/sdcard/DCIM/proof.jpg", order.getAsJsonObject("balanceProof").getAsJsonArray("imgs").get(0).getAsString());
    }

    @Test
    public void followedListsLoadAndUnfollowRemovesTheRowOnTheServer() {
        signIn("13900000002", "654321");
        MyFollowingActivity following = open(MyFollowingActivity.class, null);
        CollateralFragment assets = (CollateralFragment) following.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = list(assets.requireView(), R.id.mCollateralRecyclerView, 1);
        list(following.getSupportFragmentManager().getFragments().get(1).requireView(), R.id.mForeclosureRecyclerView, 1);

        rv.getChildAt(0).performLongClick();
        assets.onContextItemSelected(new RoboMenuItem(R.id.mUnFollow));
        waitFor(() -> server.state().getAsJsonArray("follows").size() == 1);
        list(assets.requireView(), R.id.mCollateralRecyclerView, 0);
    }

    @Test
    public void statisticsShowTheServersCountsForAChosenRange() {
        signIn("13800000001", "123456");
        DataStatisticsActivity stats = open(DataStatisticsActivity.class, null);
        waitFor(() -> text(stats, R.id.mPvPc).length() > 0);
        net.lucode.hackware.magicindicator.MagicIndicator tabs = stats.findViewById(R.id.mIndicator);
        findText(tabs, "自定义").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -40);
        ((DatePicker) dialog(DateRangeDialog.class).findViewById(R.id.mStartDate))
                .updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        Calendar today = Calendar.getInstance();
        ((DatePicker) dialog(DateRangeDialog.class).findViewById(R.id.mEndDate))
                .updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog(DateRangeDialog.class).findViewById(R.id.mConfirm).performClick();
        // every user of the seed signed up within the last 40 days
        waitFor(() -> "3".equals(text(stats, R.id.mNewUserNumber)) && "3".equals(text(stats, R.id.mUserNumberAll)));
        assertEquals(View.VISIBLE, stats.findViewById(R.id.mDateRange).getVisibility());
        assertTrue(text(stats, R.id.mNewAssetsCount).length() > 0);
    }

    private static View findText(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
