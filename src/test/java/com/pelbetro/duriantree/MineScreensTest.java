/*
 * Drives the user's account screens under Robolectric against the StubServer that MineTestBase
 * starts for each test, then checks both what the screens show and the server's recorded state.
 * Every test begins at the login screen, opens later screens with open or openNext, types and
 * clicks, and then polls with waitFor until the asynchronous replies have been handled on the main
 * looper. Reads of server.state() and user(id) prove that a request reached the server. Some tests
 * change that state first, so the screens load an altered order. payWithProof holds the
 * proof-image steps that both payment screens share.
 */
package com.pelbetro.duriantree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.core.base.manager.user.UserManager;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelbetro.duriantree.ui.adapter.ImageGridAdapter;
import com.pelbetro.duriantree.ui.data.DataStatisticsActivity;
import com.pelbetro.duriantree.ui.dialog.DateRangeDialog;
import com.pelbetro.duriantree.ui.dialog.LogoutDialog;
import com.pelbetro.duriantree.ui.home.UserInfoActivity;
import com.pelbetro.duriantree.ui.login.LoginActivity;
import com.pelbetro.duriantree.ui.pay.BalancePayActivity;
import com.pelbetro.duriantree.ui.pay.BondDetailActivity;
import com.pelbetro.duriantree.ui.pay.BondPayActivity;
import com.pelbetro.duriantree.ui.user.ModifyPhoneActivity;
import com.pelbetro.duriantree.ui.user.SafetyCertificateActivity;
import com.pelbetro.duriantree.ui.user.dialog.ModifyAddressDialog;
import com.pelbetro.duriantree.ui.user.dialog.ModifyAvatarDialog;
import com.pelbetro.duriantree.ui.user.dialog.ModifyPhoneDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The user's screens against the stand-in backend: login, user info, deposit, balance, statistics (J22-J27). */
public class MineScreensTest extends MineTestBase {
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The password does not match this number's, so the test expects the server's error text
        // as the latest toast, with the screen still open and nobody logged in.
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
        // Confirming the dialog starts SafetyCertificateActivity from the info screen; openNext
        // asserts that this was the next started activity and builds it from that intent, so any
        // extras carry over.
        dialog(ModifyPhoneDialog.class).findViewById(R.id.btnConfirm).performClick();
        SafetyCertificateActivity safety = openNext(info, SafetyCertificateActivity.class);
        click(safety, R.id.mSend);
        // The code is read back from the server rather than typed from a constant, because it
        // exists only once the send request has been handled.
        waitFor(() -> server.smsCode("13700000003") != null);
        type(safety, R.id.edVerifyCode, server.smsCode("13700000003"));
        type(safety, R.id.edPassword, "111111");
        click(safety, R.id.mNext);
        waitFor(safety::isFinishing);
        // Passing the check both finishes the safety screen and starts ModifyPhoneActivity from
        // it, which is why openNext reads from safety and not from info.
        ModifyPhoneActivity modify = openNext(safety, ModifyPhoneActivity.class);
        type(modify, R.id.edPhone, "13600000006");
        click(modify, R.id.tvSend);
        waitFor(() -> server.smsCode("13600000006") != null);
        type(modify, R.id.edVerifyCode, server.smsCode("13600000006"));
        click(modify, R.id.btnNext);
        waitFor(modify::isFinishing);
        // The test takes user 3 in the server state to be the account signed in with 13700000003;
        // the new number must land both there and under the sp_phone preference.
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
        // The test waits on the server first and then on the label, because the label is refreshed
        // only after the reply is handled; only the label's prefix is compared.
        waitFor(() -> "浙江省杭州市滨江区江南大道1号".equals(user(3).get("address").getAsString()));
        waitFor(() -> text(info, R.id.mAddress).startsWith("浙江省杭州市滨江区"));

        // the avatar dialog hands over the picked image and calls back
        click(info, R.id.llAvatar);
        // The path is set before the listener is invoked, so the callback finds the picked file;
        // the server's imgUrl must then end with that file's name under oss/avatar.
        UserInfoActivity.Companion.updateAvatar("/sdcard/DCIM/me.jpg");
        dialog(ModifyAvatarDialog.class).getMListener().invoke();
        waitFor(() -> user(3).get("imgUrl").getAsString().endsWith("oss/avatar/me.jpg"));

        click(info, R.id.btnLogout);
        // In this dialog the mCancel button is the one expected to end the session: the screen
        // finishes, the login flag clears and sp_phone is removed.
        dialog(LogoutDialog.class).findViewById(R.id.mCancel).performClick();
        waitFor(info::isFinishing);
        assertFalse(UserManager.Companion.getInstance().isLogin());
        assertEquals(null, PreferenceManager.getDefaultSharedPreferences(info).getString("sp_phone", null));
    }

    @Test
    public void depositDetailShowsTheOrder() {
        signIn("13900000002", "654321");
        // order_id is passed as an int extra here, while the payment screens also get assets_id as
        // a String.
        BondDetailActivity detail = open(BondDetailActivity.class, new Intent().putExtra("order_id", 2));
        waitFor(() -> "A0002".equals(text(detail, R.id.mOrderNo)));
        assertEquals("南京鼓楼区商铺抵押资产", text(detail, R.id.mName));
        assertEquals("竞价成功", text(detail, R.id.mOrderStatus));
        assertEquals("审核通过", text(detail, R.id.mStatus));
        // list is the assertion: it fails with a timeout unless the bond flow adapter holds
        // exactly one row and has laid out at least one child.
        list(detail.getWindow().getDecorView(), R.id.mBondFlow, 1);
    }

    /** Picks a proof image in the grid, sees it shown at its size, fills the payer's bank and submits. */
    private static String payWithProof(Activity pay) throws IOException {
        // Before any pick, the grid holds a single tile, the one that adds an image.
        RecyclerView grid = list(pay.getWindow().getDecorView(), R.id.mImageGrid, 1);
        grid.getChildAt(0).findViewById(R.id.mIvImage).performClick();
        // A real 40×30 PNG is written so the decoded drawable's intrinsic size can be checked,
        // which shows that the tile shows the file itself and not a placeholder.
        File png = File.createTempFile("proof", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        LocalMedia proof = new LocalMedia();
        proof.setPath(png.getPath());
        proof.setAndroidQToPath(png.getPath());
        // PictureSelectionConfig.listener is static and is set by the tile click above, so the
        // click must come first; the result is then delivered as the picker would deliver it.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(proof));
        // The holder can be null while the grid rebinds after the pick, so the check treats that
        // as not yet shown.
        waitFor(() -> {
            RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(0);
            Drawable shown = tile == null ? null : ((ImageView) tile.itemView.findViewById(R.id.mIvImage)).getDrawable();
            return shown != null && shown.getIntrinsicWidth() == 40 && shown.getIntrinsicHeight() == 30;
        });
        // the add tile's holder now shows the picked image: a tap on it is no add
        boolean[] added = new boolean[1];
        ((ImageGridAdapter) grid.getAdapter()).setListener(() -> added[0] = true);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvImage).performClick();
        assertFalse(added[0]);
        type(pay, R.id.edBankCardNumber, "6217000000000000001");
        type(pay, R.id.edPaymentBank, "中国建设银行");
        type(pay, R.id.edBankOfDeposit, "杭州分行");
        click(pay, R.id.btnCommit);
        // The screen finishes only after a successful submit; the path is returned so callers can
        // compare it with the proof stored by the server.
        waitFor(pay::isFinishing);
        return png.getPath();
    }

    @Test
    public void balancePaymentWithAProofImageReachesTheServer() throws IOException {
        signIn("13900000002", "654321");
        // The account label is filled from the server, so the test waits for it before paying, or
        // the submit could run without the loaded order.
        BalancePayActivity pay = open(BalancePayActivity.class, new Intent().putExtra("assets_id", "4").putExtra("order_id", 2));
        waitFor(() -> text(pay, R.id.mAccountNumber).contains("6222021203001234567"));
        String proof = payWithProof(pay);
        // Index 1 is the second order in the server's list, which this test takes to be order_id
        // 2; status 4 and the stored proof path show the payment was recorded.
        JsonObject order = server.state().getAsJsonArray("orders").get(1).getAsJsonObject();
        assertEquals(4, order.get("orderStatus").getAsInt());
        assertEquals(proof, order.getAsJsonObject("balanceProof").getAsJsonArray("imgs").get(0).getAsString());
    }

    @Test
    public void signingUpAgainPaysTheDepositAnew() throws IOException {
        // The first order is set to status 6 before signing in, so the deposit screen loads it in
        // that state; the same JsonObject is read again after paying.
        JsonObject order = server.state().getAsJsonArray("orders").get(0).getAsJsonObject();
        order.addProperty("orderStatus", 6);
        signIn("13900000002", "654321");
        BondPayActivity pay = open(BondPayActivity.class, new Intent().putExtra("assets_id", "1").putExtra("order_id", 1));
        waitFor(() -> text(pay, R.id.mAssetsName).equals("杭州西湖区商业用房债权"));
        payWithProof(pay);
        assertEquals(0, order.get("orderStatus").getAsInt());
        assertEquals("保证金审核中", order.get("bondStatusDescribe").getAsString());
    }

    @Test
    public void statisticsShowTheServersCountsForAChosenRange() {
        signIn("13800000001", "123456");
        DataStatisticsActivity stats = open(DataStatisticsActivity.class, null);
        // mPvPc is filled only by the first statistics reply, so the test waits for it before
        // switching tabs.
        waitFor(() -> text(stats, R.id.mPvPc).length() > 0);
        net.lucode.hackware.magicindicator.MagicIndicator tabs = stats.findViewById(R.id.mIndicator);
        findText(tabs, "自定义").performClick();
        // Idling lets the tab click show DateRangeDialog before dialog() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar from = Calendar.getInstance();
        // The start date is 40 days before today, and the end date is today.
        from.add(Calendar.DAY_OF_MONTH, -40);
        ((DatePicker) dialog(DateRangeDialog.class).findViewById(R.id.mStartDate))
                .updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        Calendar today = Calendar.getInstance();
        ((DatePicker) dialog(DateRangeDialog.class).findViewById(R.id.mEndDate))
                .updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog(DateRangeDialog.class).findViewById(R.id.mConfirm).performClick();
        // every user of the seed signed up within the last 40 days
        waitFor(() -> "3".equals(text(stats, R.id.mNewUserNumber)) && "3".equals(text(stats, R.id.mUserNumberAll)));
        // Choosing a custom range must also show the date range label.
        assertEquals(View.VISIBLE, stats.findViewById(R.id.mDateRange).getVisibility());
        assertTrue(text(stats, R.id.mNewAssetsCount).length() > 0);
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the label, or null;
     * contentEquals compares a CharSequence, so styled text still matches.
     */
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
