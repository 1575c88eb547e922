package com.pelbetro.duriantree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.core.base.manager.user.UserManager;
import com.google.gson.JsonObject;
import com.pelbetro.duriantree.ui.home.MyBiddingActivity;
import com.pelbetro.duriantree.ui.home.assets.MineFragment;
import com.pelbetro.duriantree.ui.login.LoginActivity;
import com.pelbetro.duriantree.ui.me.CollateralFragment;
import com.pelbetro.duriantree.ui.me.MyFollowingActivity;
import com.pelbetro.duriantree.ui.pay.BalancePayActivity;
import com.pelbetro.duriantree.ui.pay.BondDetailActivity;
import com.pelbetro.duriantree.ui.pay.BondPayActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** The mine page and the user's lists against the stand-in backend (J21, J24, J26). */
public class MineListsTest extends MineTestBase {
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

}
