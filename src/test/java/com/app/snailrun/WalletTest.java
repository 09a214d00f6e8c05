/*
 * Checks the wallet, coupon and invite screens against server state built up in each test. signUp
 * returns the new user's invite code, and passing that code to a later signUp makes the new user
 * an invitee. verify() passes the real-name check for whoever is logged in, and logIn switches
 * back to the inviter before the screens open. Balances are read as exact strings, so each
 * expected amount follows from the test's count of verified invitees and withdrawals.
 */
package com.app.snailrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.app.snailrun.component.net.RentApiHelper;
import com.app.snailrun.component.net.UserApiHelper;
import com.app.snailrun.mine.invite.MyInviteActivity;
import com.app.snailrun.mine.wallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Wallet and invites. The balance comes from invites: each invitee who passes the
 * real-name check earns the inviter 10.00; deposits come from deposit orders that the payment
 * provider and the store (server.markPaid / markFinished) move on.
 */
public class WalletTest extends AppTest {

    @Test
    public void drawerOpensTheWalletWithBalanceAndDeposits() throws Exception {
        String code = signUp("13911360101", null);
        signUp("13911360102", code);
        // The balance of 10.00 comes from the one verified invitee.
        verify();
        logIn("13911360101");
        verify();
        String pending = depositOrder(), refunding = depositOrder();
        server.markFinished(pending);
        server.markFinished(refunding);
        // Both deposit orders are finished, but only one gets a processing refund. The wallet
        // shows 退款中 for that one and 退押金 with 500.00 for the other.
        server.setRefundStatus(refunding, "processing");
        Activity wallet = fromDrawer("我的钱包");
        waitForText(wallet, "退款中");
        assertEquals("10.00", text(wallet, R.id.tvBalance));
        String screen = screenText(wallet);
        assertTrue(screen, screen.contains("退押金") && screen.contains("500.00"));
    }

    @Test
    public void pendingDepositIsRefundedFromTheWallet() throws Exception {
        signUp("13911360201", null);
        verify();
        server.markFinished(depositOrder());
        Activity wallet = start(MyWalletActivity.class);
        waitForText(wallet, "退押金");
        clickText(wallet, "退押金");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog names the 500.00 deposit. After confirming, the row's action becomes
        // 已申请退押金.
        assertTrue(((TextView) dialog.findViewById(R.id.tvDialogContent)).getText().toString().contains("￥500.00"));
        dialog.findViewById(R.id.tvConfirm).performClick();
        waitForToast("申请成功");
        waitForText(wallet, "已申请退押金");
    }

    @Test
    public void partOfTheBalanceIsWithdrawnButNotMoreThanIt() throws Exception {
        String code = signUp("13911360301", null);
        signUp("13911360302", code);
        verify();
        signUp("13911360303", code);
        verify();
        logIn("13911360301");
        Activity wallet = start(MyWalletActivity.class);
        // Two verified invitees give 2 × 10.00 = 20.00.
        waitForText(wallet, "20.00");
        click(wallet, R.id.tvWithdrawal);
        Activity withdrawal = follow(wallet);
        waitForText(withdrawal, "￥20.00");
        type(withdrawal, R.id.etInputWithdrawalNum, "21");
        type(withdrawal, R.id.etInputAlipayName, "张三");
        type(withdrawal, R.id.etInputAlipayAccount, "zhangsan@example.com");
        click(withdrawal, R.id.btnWithdrawal);
        // 21 exceeds the 20.00 balance, so the request is refused and the screen stays open.
        waitForToast("请输入正确的金额");
        assertFalse(withdrawal.isFinishing());
        type(withdrawal, R.id.etInputWithdrawalNum, "9999999999"); // too long for an Int
        click(withdrawal, R.id.btnWithdrawal);
        assertFalse(withdrawal.isFinishing());
        type(withdrawal, R.id.etInputWithdrawalNum, "15");
        click(withdrawal, R.id.btnWithdrawal);
        waitForToast("提现成功");
        assertTrue(withdrawal.isFinishing());
        Activity again = start(MyWalletActivity.class);
        // A fresh wallet screen reloads the balance: 20.00 − 15 = 5.00.
        waitForText(again, "5.00");
    }

    @Test
    public void myCouponsListsTheClaimedCoupons() throws Exception {
        signUp("13911360401", null);
        // Coupons 1 and 2 are claimed through the API, so the list must hold exactly those two.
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
    public void balanceDetailsShowInvitesAndWithdrawalsWithTheirDates() throws Exception {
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
        // One verified invitee gives 10.00, and withdrawing 4 through the API leaves 6.00.
        waitForText(wallet, "6.00");
        clickText(wallet, "明细");
        Activity details = follow(wallet);
        waitForText(details, "+10.00");
        String screen = screenText(details);
        assertTrue(screen, screen.contains("邀请好友") && screen.contains("提现") && screen.contains("-4.00"));
        // (?m) makes ^ and $ match at each line, so some line of the detail screen must be exactly
        // four digits, a dot, two digits, a dot and two digits.
        assertTrue(screen, java.util.regex.Pattern.compile("(?m)^\\d{4}\\.\\d{2}\\.\\d{2}$").matcher(screen).find());
    }

    @Test
    public void inviteScreenShowsTheStatsAndTheShareDialog() throws Exception {
        String code = signUp("13911360601", null);
        signUp("13911360602", code);
        verify();
        signUp("13911360603", code);
        logIn("13911360601");
        Activity invite = fromDrawer("我的邀请");
        assertTrue(invite instanceof MyInviteActivity);
        waitForText(invite, "10.00");
        // Both sign-ups count as invited friends, but only the verified one counts as activated
        // and earns the 10.00.
        assertEquals("2", text(invite, R.id.tvInviteFriendNum));
        assertEquals("1", text(invite, R.id.tvActivatedFriendNum));
        click(invite, R.id.btnInvite);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.flWx).performClick();
        idle();
        waitForToast("敬请期待");
        // Tapping the WeChat share only toasts 敬请期待 and closes the share dialog.
        assertFalse(dialog.isShowing());
    }
}
