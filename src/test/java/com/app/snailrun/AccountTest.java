/*
 * Drives the account screens end to end against the local server from AppTest, by clicking, typing
 * and idling the main looper, and checks toasts, started activities and the stored login state.
 * Most tests create an account through the API with signUp on their own phone number, log out, and
 * then go through a screen, so accounts never clash on the one server that lasts the whole run.
 * The row, clickRow and input helpers reach into RecyclerView rows.
 */
package com.app.snailrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib_common.constant.SPConstant;
import com.app.snailrun.component.utils.UserUtils;
import com.app.snailrun.home.MainActivity;
import com.app.snailrun.login_register.login.LoginActivity;
import com.app.snailrun.login_register.register.RegisterActivity;
import com.app.snailrun.mine.instructions.InstructionsActivity;
import com.app.snailrun.mine.user_info.UserInfoActivity;
import com.app.snailrun.mine.wallet.MyWalletActivity;
import com.app.snailrun.setting.SettingActivity;
import com.app.snailrun.setting.about.AboutActivity;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Account: drawer header, register, log in, reset password, forced re-login, settings, exit. */
public class AccountTest extends AppTest {

    @Test
    public void drawerHeaderShowsLoginThenTheUserAndGatesItsEntries() throws Exception {
        MainActivity home = start(MainActivity.class);
        click(home, R.id.ivMenu);
        DrawerLayout drawer = home.findViewById(R.id.drawerHome);
        // The drawer slides open on an animation that moves only when frames are drawn, so each
        // settle draws one frame and advances 100 ms, for at most 20 frames.
        for (int frame = 0; frame < 20 && !drawer.isDrawerOpen(GravityCompat.START); frame++) settle(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("点击头像登录", text(home, R.id.tvUserName));
        assertEquals(View.GONE, home.findViewById(R.id.tvAuthState).getVisibility());
        // Logged out, the wallet row does not open the wallet; it shows a toast and sends the user
        // to login.
        clickRow(home.findViewById(R.id.rcItemFunction), 0); // 我的钱包
        waitForToast("请先登录");
        assertStarted(home, LoginActivity.class);
        // Settings opens without a login.
        clickRow(home.findViewById(R.id.rcItemFunction), 6); // 设置
        assertStarted(home, SettingActivity.class);
        click(home, R.id.rlHeader);
        assertStarted(home, LoginActivity.class);

        // signUp logs in through the API only; a new MainActivity is started because the first one
        // was built while logged out. The expected name ends in the phone's last four digits, 0001
        // for 13990090001.
        signUp("13990090001", null);
        home = start(MainActivity.class);
        assertEquals("用户0001", text(home, R.id.tvUserName));
        assertEquals("未实名认证", text(home, R.id.tvAuthState));
        click(home, R.id.rlHeader);
        assertStarted(home, UserInfoActivity.class);
    }

    @Test
    public void registerWithSmsCodeAndInviteCode() throws Exception {
        // The first account's invite code is entered in the second registration.
        String inviteCode = signUp("13990090002", null);
        // signUp left the user logged in; logging out makes LoginActivity show its form.
        loggedOut();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btnRegister);
        RegisterActivity register = (RegisterActivity) follow(login);
        RecyclerView rows = register.findViewById(R.id.rcInput);
        TextView sendCode = row(rows, 1).findViewById(R.id.tvSendCode);
        // Row 0 is still empty here, so the code request is refused before it reaches the server.
        sendCode.performClick();
        waitForToast("请输入正确的手机号");

        input(rows, 0, "13990090003");
        sendCode.performClick();
        waitForToast("验证码发送成功");
        // While the countdown runs, the button shows seconds such as "59s" instead of its label.
        assertTrue(sendCode.getText().toString().matches("\\d+s"));
        // lastCode reads the code the server issued for this number, as an SMS would deliver it.
        input(rows, 1, server.lastCode("13990090003"));
        input(rows, 2, "secret123");
        input(rows, 3, "secret123");
        input(rows, 4, inviteCode);
        // Confirm goes ahead only with the agreement box ticked.
        register.findViewById(R.id.cbAgreement).performClick();
        click(register, R.id.btnConfirm);
        waitForToast("注册成功");
        assertStarted(register, MainActivity.class);
        assertTrue(register.isFinishing());
        assertTrue(UserUtils.INSTANCE.isUserLogin());
        assertEquals("13990090003", UserUtils.getUserInfoBean().getPhone());

        // The looper clock moves by 61 s at once, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown runs out
        assertEquals("发送验证码", sendCode.getText().toString());
    }

    @Test
    public void loginByPasswordShowsTheServersMessageOnAWrongOne() throws Exception {
        signUp("13990090004", null);
        loggedOut();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etPhone, "13990090004");
        type(login, R.id.etInputPassword, "wrong123");
        click(login, R.id.btnLogin);
        // The toast text comes from the server's error message.
        waitForToast("手机号或密码错误");
        assertFalse(UserUtils.INSTANCE.isUserLogin());

        type(login, R.id.etInputPassword, "secret123");
        click(login, R.id.btnLogin);
        // Login answers on the IO thread, so the test idles until the screen finishes.
        waitUntil(login::isFinishing);
        assertStarted(login, MainActivity.class);
        assertTrue(UserUtils.INSTANCE.isUserLogin());
        assertEquals("用户0004", UserUtils.getUserInfoBean().getNickname());
    }

    @Test
    public void loginBySmsCodeShowsTheServersMessageOnAWrongOne() throws Exception {
        signUp("13990090005", null);
        loggedOut();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvCodeLogin);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rlInputCode).getVisibility());
        type(login, R.id.etPhone, "13990090005");
        click(login, R.id.tvSendCode);
        waitForToast("验证码发送成功");
        String code = server.lastCode("13990090005");
        // Picks a code sure to differ from the issued one: 1111 if the issued code is 0000,
        // otherwise 0000.
        type(login, R.id.etInputCode, code.equals("0000") ? "1111" : "0000");
        click(login, R.id.btnLogin);
        waitForToast("验证码错误");

        type(login, R.id.etInputCode, code);
        click(login, R.id.btnLogin);
        waitUntil(login::isFinishing);
        assertStarted(login, MainActivity.class);
        assertTrue(UserUtils.INSTANCE.isUserLogin());
    }

    @Test
    public void resetForgottenPasswordBySmsCode() throws Exception {
        signUp("13990090006", null);
        loggedOut();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvForgetPassword);
        // The forgot-password page is RegisterActivity in another mode, told apart by its title.
        RegisterActivity reset = (RegisterActivity) follow(login);
        assertTrue(screenText(reset).contains("忘记密码"));
        RecyclerView rows = reset.findViewById(R.id.rcInput);
        input(rows, 0, "13990090006");
        row(rows, 1).findViewById(R.id.tvSendCode).performClick();
        waitForToast("验证码发送成功");
        input(rows, 1, server.lastCode("13990090006"));
        input(rows, 2, "abc");
        input(rows, 3, "abc");
        // In this mode confirm is the title bar's right text from lib_common, not btnConfirm.
        click(reset, com.app.lib_common.R.id.tvRight); // 确定
        // "abc" has three characters and is refused with the six-character rule.
        waitForToast("密码至少6位");

        input(rows, 2, "newpass456");
        input(rows, 3, "newpass456");
        click(reset, com.app.lib_common.R.id.tvRight);
        waitForToast("修改成功");
        // The reset page closes itself; LoginActivity is still alive, so the test types into it
        // directly.
        assertTrue(reset.isFinishing());
        type(login, R.id.etPhone, "13990090006");
        type(login, R.id.etInputPassword, "newpass456");
        click(login, R.id.btnLogin);
        waitUntil(login::isFinishing);
        assertTrue(UserUtils.INSTANCE.isUserLogin());
    }

    @Test
    public void rejectedTokenTakesTheUserBackToLogin() throws Exception {
        // Only a token is stored, one the server rejects, with no user info behind it.
        SPStaticUtils.put(SPConstant.TOKEN, "a-token-the-server-does-not-know");
        MainActivity home = start(MainActivity.class);
        clickRow(home.findViewById(R.id.rcItemFunction), 0); // 我的钱包
        assertTrue(follow(home) instanceof MyWalletActivity);
        // The wallet's request is refused, and the app then logs out and opens login.
        waitUntil(() -> !UserUtils.INSTANCE.isUserLogin());
        assertStarted(home, LoginActivity.class);
        waitForToast("登录已失效，请重新登录");
    }

    @Test
    public void readEachPolicyDocumentFromSettings() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        int[] items = {R.id.itemUserProtocol, R.id.itemPrivacy, R.id.itemPayProtocol, R.id.itemUseAttention};
        String[] titles = {"用户协议", "隐私政策", "支付协议", "用车须知"};
        for (int i = 0; i < items.length; i++) {
            click(settings, items[i]);
            Activity page = follow(settings);
            assertTrue(page instanceof InstructionsActivity);
            WebView web = page.findViewById(R.id.webText);
            String title = titles[i];
            // The page arrives from the server, so each loop waits until its own WebView has been
            // loaded.
            waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>" + title + "</h3>"));
        }
    }

    @Test
    public void checkForUpdates() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.itemUpdate);
        waitForToast("您已经是最新版本了！");
    }

    @Test
    public void clearCache() throws Exception {
        CacheDiskStaticUtils.put("guide", "cached text of some length");
        SettingActivity settings = start(SettingActivity.class);
        // screenText ends every text with a newline, so "B\n" matches a cache size shown in bytes.
        assertTrue(screenText(settings).contains("B\n"));
        click(settings, R.id.itemClearCache);
        waitForToast("清除成功");
        // Clearing removes the entry written before the screen opened.
        assertEquals(null, CacheDiskStaticUtils.getString("guide"));
    }

    @Test
    public void aboutUsShowsTheServersContacts() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.itemAbout);
        AboutActivity about = (AboutActivity) follow(settings);
        // The contacts come from the server, so the test waits for the phone number.
        waitForText(about, "400-800-1234");
        assertTrue(screenText(about).contains("租车服务号"));
        about.findViewById(R.id.itemPhone).findViewById(com.app.lib_common.R.id.tvRightText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the phone opens a confirm dialog instead of dialling.
        assertEquals("确定给400-800-1234拨打电话?", ((TextView) dialog.findViewById(R.id.tvTipContent)).getText().toString());
        about.findViewById(R.id.itemUrl).findViewById(com.app.lib_common.R.id.tvRightText).performClick();
        // The link row starts an activity whose data is the URL the server reported, its root URL.
        assertEquals(server.rootUrl(), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitByPressingBackTwice() throws Exception {
        MainActivity home = start(MainActivity.class);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling lets the first press post its toast; the second press follows at once, within the
        // window, and finishes the screen.
        idle();
        waitForToast("再按一次退出");
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    // ---- helpers

    private static void assertStarted(Activity from, Class<?> type) {
        // getNextStartedActivity takes the intent off the queue, so assertions in a row check the
        // started activities in order; with none, the class name compared is null and the assert
        // fails with a message instead of throwing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private static View row(RecyclerView list, int position) throws Exception {
        waitUntil(() -> {
            // Robolectric gives a RecyclerView no view holders until it is measured and laid out,
            // here 1080 wide and at most 1920 tall; this is repeated because the rows may appear
            // only after data arrives.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
        idle();
    }

    private static void input(RecyclerView rows, int position, String text) throws Exception {
        ((TextView) row(rows, position).findViewById(R.id.etInfoInput)).setText(text);
        idle();
    }
}
