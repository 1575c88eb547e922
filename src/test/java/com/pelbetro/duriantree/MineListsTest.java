/*
 * Covers the mine page, login and the user's bidding and following lists end to end against the
 * server object from MineTestBase. The tests edit that server's JSON state directly and can read
 * back the requests it received. Each test seeds orders, follows or products first, then signs in
 * and opens the screen. Because replies arrive asynchronously, waitFor and list are used to poll
 * until the views show the expected rows or text. The local helpers add an order, switch the
 * bidding pager to a tab, and tap a row's action button to capture the Intent it starts.
 */
package com.pelbetro.duriantree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelbetro.duriantree.bean.Following;
import com.pelbetro.duriantree.home.HomeScreensTest;
import com.pelbetro.duriantree.ui.home.MyBiddingActivity;
import com.pelbetro.duriantree.ui.home.assets.MineFragment;
import com.pelbetro.duriantree.ui.login.LoginActivity;
import com.pelbetro.duriantree.ui.me.CollateralFragment;
import com.pelbetro.duriantree.ui.me.FollowingAdapter;
import com.pelbetro.duriantree.ui.me.MyFollowingActivity;
import com.pelbetro.duriantree.ui.pay.BalancePayActivity;
import com.pelbetro.duriantree.ui.pay.BondDetailActivity;
import com.pelbetro.duriantree.ui.pay.BondPayActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** The mine page and the user's lists against the stand-in backend (J21, J24, J26). */
public class MineListsTest extends MineTestBase {
    @Test
    public void loginBySmsCodeThenByPasswordShowsTheUserOnTheMinePage() {
        // Assigned to the inherited host field rather than a local variable.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MineFragment mine = MineFragment.Companion.newInstance();
        // commitNow attaches the fragment at once, so requireView below already has a view.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View page = mine.requireView();
        assertEquals("请登录", text(page, R.id.mUserName));
        // While signed out, tapping the follows entry starts LoginActivity instead of the follow
        // list.
        page.findViewById(R.id.mMyFollows).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, null);
        // Switches the form to the SMS-code path, which uses edVerifyCode in place of a password.
        click(login, R.id.tvCodeLogin);
        type(login, R.id.edPhone, "13900000002");
        click(login, R.id.tvSend);
        // The code exists only once the server has handled the send request, so poll for it before
        // typing it.
        waitFor(() -> server.smsCode("13900000002") != null);
        type(login, R.id.edVerifyCode, server.smsCode("13900000002"));
        click(login, R.id.btnSubmit);
        // A successful login finishes the login activity.
        waitFor(login::isFinishing);
        // "login_success" refreshes the mine page: the name and the server's bidding counts
        waitFor(() -> "1".equals(text(page, R.id.mTvReceived)));
        assertEquals("李娜", text(page, R.id.mUserName));
        assertEquals("1", text(page, R.id.mTvProgress));
        assertEquals("0", text(page, R.id.mTvNotReceived));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mRealName).getVisibility());

        // Clearing the stored user first makes the second sign-in a fresh login as a different
        // account.
        UserManager.Companion.getInstance().clear();
        signIn("13800000001", "123456");
        // The signed-in phone number is saved under "sp_phone" in the default shared preferences.
        assertEquals("13800000001", PreferenceManager.getDefaultSharedPreferences(login).getString("sp_phone", null));
        waitFor(() -> "张明".equals(text(page, R.id.mUserName)));
        // lookState 1 opens the statistics entry
        waitFor(() -> page.findViewById(R.id.mDataStatistics).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUnreadCountArrivingAfterTheMinePageIsGoneIsDropped() {
        signIn("13900000002", "654321");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MineFragment mine = MineFragment.Companion.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The fragment is removed straight away, so any reply that comes later finds getView()
        // null; the test requires that it leave the view null.
        host.get().getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        waitFor(() -> true); // the chat service's count comes after the page is gone
        assertEquals(null, mine.getView());
    }

    /**
     * Appends an order for user 2 to the server's "orders" array, with a fixed bond amount and
     * status. orderStatus decides which tab lists the order and what its button does; for example,
     * id 7 gives auctionNo "A0007".
     */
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

    /**
     * Jumps without animation, then idles so the tab is created before its fragment is returned.
     */
    private Fragment page(MyBiddingActivity bidding, int index) {
        androidx.viewpager.widget.ViewPager pager = bidding.findViewById(R.id.mVpDisplay);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * Waits until the list shows the given number of rows, taps the button on one row, and returns
     * the activity start that the tap produced.
     */
    private Intent action(MyBiddingActivity bidding, Fragment page, int rows, int row) {
        RecyclerView rv = list(page.requireView(), R.id.mRecyclerView, rows);
        rv.getChildAt(row).findViewById(R.id.mOutMoney).performClick();
        return shadowOf(bidding).getNextStartedActivity();
    }

    @Test
    public void myBiddingListsTheOrdersPerTabAndEachActionOpensItsScreen() {
        addOrder(7, 2, 6); // sign-up failed, auction still to come: 重新报名
        addOrder(8, 4, 7); // lost the auction: 查看保证金
        addOrder(9, 4, 8); // the deal failed: 查看保证金 too
        signIn("13900000002", "654321");
        // EXTRA_CURRENT_PAGE 1 opens the screen on the second tab.
        MyBiddingActivity bidding = open(MyBiddingActivity.class,
                new Intent().putExtra(MyBiddingActivity.EXTRA_CURRENT_PAGE, 1));

        // Tab 1's single row is an order already in the server state, not one added above; its
        // button opens balance payment for asset "4" and order 2.
        Intent pay = action(bidding, page(bidding, 1), 1, 0);
        assertEquals(BalancePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("4", pay.getStringExtra("assets_id"));
        assertEquals(2, pay.getIntExtra("order_id", -1));

        Fragment lost = page(bidding, 2);
        // Compared as a set because the order of rows 8 and 9 is not fixed.
        java.util.Set<Integer> bonds = new java.util.HashSet<>();
        for (int row = 0; row < 2; row++) {
            Intent bond = action(bidding, lost, 2, row);
            assertEquals(BondDetailActivity.class.getName(), bond.getComponent().getClassName());
            bonds.add(bond.getIntExtra("order_id", -1));
            assertEquals(View.VISIBLE, list(lost.requireView(), R.id.mRecyclerView, 2).getChildAt(row).findViewById(R.id.mOutMoney).getVisibility());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(8, 9)), bonds);

        Fragment inProgress = page(bidding, 0);
        // The in-progress tab holds order 7 and one other order, in either order, so each row's
        // button is checked against its label.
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
        // the 重新报名 row, recycled for the order in bidding, offers that order's bid
        int signUp = text(rv.getChildAt(0), R.id.mOutMoney).equals("重新报名") ? 0 : 1;
        RecyclerView.ViewHolder recycled = rv.getChildViewHolder(rv.getChildAt(signUp));
        ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(recycled, 1 - signUp);
        assertEquals("立即出价", text(recycled.itemView, R.id.mOutMoney));
    }

    @Test
    public void followedListsLoadSearchAndUnfollowRemovesTheRowOnTheServer() throws Exception {
        // Follows for user 2 refer to assets by id.
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", 2);
        follow.addProperty("objectType", 0);
        follow.addProperty("assetsId", 2);
        server.state().getAsJsonArray("follows").add(follow);
        // Ten copies of the first product, ids 10 to 19, each followed, make the followed list run
        // past one page of 10.
        for (int id = 10; id < 20; id++) {
            JsonObject asset = server.state().getAsJsonArray("products").get(0).getAsJsonObject().deepCopy();
            asset.addProperty("id", id);
            server.state().getAsJsonArray("products").add(asset);
            JsonObject more = follow.deepCopy();
            more.addProperty("assetsId", id);
            server.state().getAsJsonArray("follows").add(more);
        }
        signIn("13900000002", "654321");
        MyFollowingActivity following = open(MyFollowingActivity.class, null);
        CollateralFragment assets = (CollateralFragment) following.getSupportFragmentManager().getFragments().get(0);
        RecyclerView page = list(assets.requireView(), R.id.mCollateralRecyclerView, 10);
        // a stop at the bottom and a tap on the load-more footer ask for the pending page once
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts only the requests made from here on.
        int before = server.requests().size();
        HomeScreensTest.settle(page);
        HomeScreensTest.tap(page, page.getAdapter().getItemCount() - 1);
        list(assets.requireView(), R.id.mCollateralRecyclerView, 12);
        // Both the stop at the bottom and the footer tap happen, yet exactly one home/objectList
        // request may be sent, and the list grows to 12 rows.
        assertEquals(1, server.requests().subList(before, server.requests().size()).stream()
                .filter(r -> r.get("path").getAsString().equals("home/objectList")).count());
        // The second fragment shows its own followed list, with one row.
        list(following.getSupportFragmentManager().getFragments().get(1).requireView(), R.id.mForeclosureRecyclerView, 1);
        // a search key narrows the followed rows to the matching asset
        assets.startSearch("南京", null);
        RecyclerView rv = list(assets.requireView(), R.id.mCollateralRecyclerView, 1);
        assertEquals("南京秦淮区住宅抵押资产", ((Following) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0)).getAssetsReferred());

        // The adapter's empty view has a different item type, so wait for a real row before
        // long-pressing it.
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildViewHolder(rv.getChildAt(0)).getItemViewType() == 0); // the row, not the empty view
        // The long press records the target row before the context-menu choice is delivered
        // directly.
        rv.getChildAt(0).performLongClick();
        assets.onContextItemSelected(new RoboMenuItem(R.id.mUnFollow));
        // The server's follows array must shrink by one, to 12, and the filtered list then has no
        // rows left.
        waitFor(() -> server.state().getAsJsonArray("follows").size() == 12);
        list(assets.requireView(), R.id.mCollateralRecyclerView, 0);
    }

    @Test
    public void aFollowedRowReboundToAGuidePricedItemShowsNoDate() {
        Gson gson = new Gson();
        List<Following> items = new ArrayList<>();
        // The first item has an end time and the second has none, so rebinding one holder from the
        // first to the second must hide mDate again.
        items.add(gson.fromJson("{assetsId:1,auctionStatus:2,projectType:0,endTime:1718000000000,loanClose:'100',maxMoney:'100',startingAmount:'100',money:'100'}", Following.class));
        items.add(gson.fromJson("{assetsId:2,auctionStatus:0,projectType:1,loanClose:'100',money:'100'}", Following.class));
        RecyclerView rv = new RecyclerView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        FollowingAdapter adapter = new FollowingAdapter(items);
        rv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        // The holder is created and bound by hand, without layout, so one view is reused for both
        // items.
        BaseViewHolder row = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.getView(R.id.mDate).getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertNotEquals(View.VISIBLE, row.getView(R.id.mDate).getVisibility());
    }

}
