package com.app.snailrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.snailrun.component.entity.AuthBean;
import com.app.snailrun.component.net.RentApiHelper;
import com.app.snailrun.component.net.UserApiHelper;
import com.app.snailrun.component.utils.UserUtils;
import com.app.snailrun.home.MainActivity;
import com.app.snailrun.mine.invite.MyInviteActivity;
import com.app.snailrun.mine.wallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Wallet (J36-J40) and invites (J52). The balance comes from invites: each invitee who passes the
 * real-name check earns the inviter 10.00; deposits come from deposit orders that the payment
 * provider and the store (server.markPaid / markFinished) move on.
 */
public class WalletTest extends AppTest {

    @Test
    public void drawerOpensTheWalletWithBalanceAndDeposits() throws Exception { // J36
        String code = signUp("13911360101", null);
        signUp("13911360102", code);
        verify();
        logIn("13911360101");
        verify();
        String pending = depositOrder(), refunding = depositOrder();
        server.markFinished(pending);
        server.markFinished(refunding);
        server.setRefundStatus(refunding, "processing");
        grantAll();
        feedLocation(LAT, LNG);
        MainActivity home = start(MainActivity.class);
        click(home, R.id.ivMenu);
        clickText(home, "我的钱包");
        Activity wallet = follow(home);
        waitForText(wallet, "退款中");
        assertEquals("10.00", text(wallet, R.id.tvBalance));
        String screen = screenText(wallet);
        assertTrue(screen, screen.contains("退押金") && screen.contains("500.00"));
    }

    @Test
    public void pendingDepositIsRefundedFromTheWallet() throws Exception { // J37
        signUp("13911360201", null);
        verify();
        server.markFinished(depositOrder());
        Activity wallet = start(MyWalletActivity.class);
        waitForText(wallet, "退押金");
        clickText(wallet, "退押金");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tvDialogContent)).getText().toString().contains("￥500.00"));
        dialog.findViewById(R.id.tvConfirm).performClick();
        waitForToastView("申请成功");
        waitForText(wallet, "已申请退押金");
    }

    @Test
    public void partOfTheBalanceIsWithdrawnButNotMoreThanIt() throws Exception { // J38
        String code = signUp("13911360301", null);
        signUp("13911360302", code);
        verify();
        signUp("13911360303", code);
        verify();
        logIn("13911360301");
        Activity wallet = start(MyWalletActivity.class);
        waitForText(wallet, "20.00");
        click(wallet, R.id.tvWithdrawal);
        Activity withdrawal = follow(wallet);
        waitForText(withdrawal, "￥20.00");
        type(withdrawal, R.id.etInputWithdrawalNum, "21");
        type(withdrawal, R.id.etInputAlipayName, "张三");
        type(withdrawal, R.id.etInputAlipayAccount, "zhangsan@example.com");
        click(withdrawal, R.id.btnWithdrawal);
        waitForToastView("请输入正确的金额");
        assertFalse(withdrawal.isFinishing());
        type(withdrawal, R.id.etInputWithdrawalNum, "15");
        click(withdrawal, R.id.btnWithdrawal);
        waitForToastView("提现成功");
        assertTrue(withdrawal.isFinishing());
        Activity again = start(MyWalletActivity.class);
        waitForText(again, "5.00");
    }

    @Test
    public void myCouponsListsTheClaimedCoupons() throws Exception { // J39
        signUp("13911360401", null);
        for (String id : new String[]{"1", "2"}) RentApiHelper.getRentApi().getCoupon(id).blockingFirst();
        Activity wallet = start(MyWalletActivity.class);
        click(wallet, R.id.rlCoupon);
        Activity coupons = follow(wallet);
        waitForText(coupons, "季租赠送券");
        String screen = screenText(coupons);
        assertTrue(screen, screen.contains("新人赠送券") && screen.contains("已领取") && screen.contains("使用期限 "));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) coupons.findViewById(R.id.rcCoupon)).getAdapter().getItemCount());
    }

    @Test
    public void balanceDetailsShowInvitesAndWithdrawalsWithTheirDates() throws Exception { // J40
        String code = signUp("13911360501", null);
        signUp("13911360502", code);
        verify();
        logIn("13911360501");
        Map<String, Object> withdraw = new HashMap<>();
        withdraw.put("amount", "4");
        withdraw.put("payee_real_name", "张三");
        withdraw.put("payee_account", "zhangsan@example.com");
        UserApiHelper.getUserApi().startWithdrawal(withdraw).blockingFirst();
        Activity wallet = start(MyWalletActivity.class);
        waitForText(wallet, "6.00");
        clickText(wallet, "明细");
        Activity details = follow(wallet);
        waitForText(details, "+10.00");
        String screen = screenText(details);
        assertTrue(screen, screen.contains("邀请好友") && screen.contains("提现") && screen.contains("-4.00"));
        assertTrue(screen, java.util.regex.Pattern.compile("(?m)^\\d{4}\\.\\d{2}\\.\\d{2}$").matcher(screen).find());
    }

    @Test
    public void inviteScreenShowsTheStatsAndTheShareDialog() throws Exception { // J52
        String code = signUp("13911360601", null);
        signUp("13911360602", code);
        verify();
        signUp("13911360603", code);
        logIn("13911360601");
        grantAll();
        feedLocation(LAT, LNG);
        MainActivity home = start(MainActivity.class);
        click(home, R.id.ivMenu);
        clickText(home, "我的邀请");
        Activity invite = follow(home);
        assertTrue(invite instanceof MyInviteActivity);
        waitForText(invite, "10.00");
        assertEquals("2", text(invite, R.id.tvInviteFriendNum));
        assertEquals("1", text(invite, R.id.tvActivatedFriendNum));
        click(invite, R.id.btnInvite);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.flWx).performClick();
        idle();
        waitForToastView("敬请期待");
        assertFalse(dialog.isShowing());
    }

    // ---- set-up through the app's own API, as the register/login/auth screens leave it

    /** Registers (with an invite code, or none) and logs in; returns the new user's own invite code. */
    static String signUp(String phone, String inviteCode) {
        String key = UserApiHelper.getUserApi().getVerificationCodes(phone).blockingFirst().getData().getKey();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", "secret123");
        params.put("password_confirmation", "secret123");
        params.put("verification_key", key);
        params.put("verification_code", server.lastCode(phone));
        params.put("invite_code", inviteCode == null ? "" : inviteCode);
        Map<?, ?> user = (Map<?, ?>) UserApiHelper.getUserApi().userRegister(params).blockingFirst().getData();
        logIn(phone);
        return (String) user.get("invite_code");
    }

    static void logIn(String phone) {
        Map<String, Object> login = new HashMap<>();
        login.put("phone", phone);
        login.put("password", "secret123");
        AuthBean auth = UserApiHelper.getUserApi().userLogin(login).blockingFirst().getData();
        UserUtils.INSTANCE.saveUserToken(auth);
        UserUtils.saveUserInfoBean(UserApiHelper.getUserApi().userInfo().blockingFirst().getData());
    }

    /** The logged-in user passes the real-name check. */
    static void verify() {
        UserApiHelper.getUserApi().userAuth("张三", "330102199001011234").blockingFirst();
        UserUtils.saveUserInfoBean(UserApiHelper.getUserApi().userInfo().blockingFirst().getData());
    }

    /** A paid deposit rental of the first idle car; returns the order id. */
    static String depositOrder() {
        String id = rentIdleCar("deposit");
        server.markPaid(id);
        return id;
    }

    /** An unpaid rental of the first idle car, as the scan-and-rent screens make it; returns the order id. */
    static String rentIdleCar(String orderType) {
        for (int product = 1; product <= 60; product++) {
            Map<String, Object> params = new HashMap<>();
            params.put("product_id", String.valueOf(product));
            params.put("order_type", orderType);
            params.put("month", 1);
            com.app.lib_common.net.BaseResult<com.app.snailrun.component.entity.user.OrderDetailBean> result =
                    RentApiHelper.getRentApi().rentCar(params).blockingFirst();
            if (result.getCode() == 200) return result.getData().getId();
        }
        throw new AssertionError("no idle car left");
    }

    /** utilcodex's ToastUtils shows its text in a view of its own, not as the toast's text. */
    static void waitForToastView(String text) throws Exception {
        waitUntil(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null && find(toast.getView(), text) != null;
        });
    }

    /** Clicks the control showing the text (or the row holding it), as a finger on it would. */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on the screen:\n" + screenText(activity));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
