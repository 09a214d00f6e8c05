/*
 * Profile tests, each under its own newly signed-up number, that build the home screen with
 * Robolectric and open the profile from the drawer header. The home controller is kept in a field
 * so that later steps can return to it, or open other screens from its drawer. Editing screens are
 * followed from the profile or the home screen; back pauses and resumes a kept controller, and the
 * assertions then check both the text shown after that resume and the user stored through
 * UserUtils.
 */
package com.app.snailrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.snailrun.component.utils.UserUtils;
import com.app.snailrun.home.MainActivity;
import com.app.snailrun.mine.user_auth.UserAuthActivity;
import com.app.snailrun.mine.user_info.UserInfoActivity;
import com.app.snailrun.setting.update_nick_pwd.UpdatePwdActivity;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.imageio.ImageIO;

/** Profile, from the drawer header of a logged-in user: view, avatar, nickname, sex, password, real name, log out. */
public class ProfileTest extends AppTest {

    /**
     * Set by openProfile; the real-name and log-out tests return to it.
     */
    private ActivityController<MainActivity> home;

    /** A new user logged in, on the home screen, opening the profile from the drawer header. */
    private ActivityController<UserInfoActivity> openProfile(String phone) throws Exception {
        // The home screen is built only after sign-up, so it starts with a logged-in user.
        signUp(phone, null);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        click(home.get(), R.id.rlHeader);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // The header must open the profile and nothing else.
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class, next).setup();
        idle();
        return profile;
    }

    private static void back(ActivityController<?> to) {
        // A pause followed by a resume gives the screen the same calls it gets when a screen on
        // top of it closes.
        to.pause().resume();
        idle();
    }

    @Test
    public void viewProfile() throws Exception {
        UserInfoActivity profile = openProfile("13990091001").get();
        String screen = screenText(profile);
        // A new user's defaults: a generated nickname, no sex set, the sign-up number and no real
        // name.
        for (String shown : new String[]{"用户1001", "未设置", "13990091001", "未实名"}) assertTrue(screen, screen.contains(shown));
    }

    @Test
    public void changeAvatarPickedUploadedAndSaved() throws Exception {
        grantAll();
        UserInfoActivity profile = openProfile("13990091002").get();
        click(profile, R.id.llHeader);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The header opens the picker for a result, under PictureConfig.CHOOSE_REQUEST.
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);

        Uri photo = Uri.parse("content://media/external/images/media/42");
        // A 64×64 RGB image, black by default, encoded as PNG so the app can decode what it reads.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Reading the content URI now returns those PNG bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Hands the picked URI back through the result, as the picker would on success.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        waitForToast("修改成功");
        String avatar = UserUtils.getUserInfoBean().getAvatar();
        // The saved avatar points under the server's files path, so the upload reached the server.
        assertTrue(avatar, avatar.startsWith(server.rootUrl() + "files/"));
    }

    @Test
    public void editNickname() throws Exception {
        ActivityController<UserInfoActivity> profile = openProfile("13990091003");
        profile.get().findViewById(R.id.itemNick).performClick();
        UpdatePwdActivity edit = (UpdatePwdActivity) follow(profile.get());
        // The nickname editor opens filled with the current nickname.
        assertEquals("用户1003", text(edit, R.id.etInputNick));
        type(edit, R.id.etInputNick, "小蜗牛");
        click(edit, com.app.lib_common.R.id.tvRight); // 完成
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        back(profile);
        // The profile shows the new nickname once it is resumed.
        assertTrue(screenText(profile.get()).contains("小蜗牛"));
    }

    @Test
    public void setSex() throws Exception {
        UserInfoActivity profile = openProfile("13990091004").get();
        profile.findViewById(R.id.itemSex).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(com.app.lib_common.R.id.rcDialogItem);
        // Option rows exist only after the sheet's list has been laid out, so the test waits for
        // the first one.
        waitUntil(() -> options.findViewHolderForAdapterPosition(0) != null);
        options.findViewHolderForAdapterPosition(0).itemView.performClick(); // 男
        waitForToast("修改成功");
        // The choice shows on the profile row and is saved in the stored user.
        assertEquals("男", ((TextView) profile.findViewById(R.id.itemSex).findViewById(com.app.lib_common.R.id.tvRightText)).getText().toString());
        assertEquals("男", UserUtils.getUserInfoBean().getSex());
    }

    @Test
    public void changePassword() throws Exception {
        UserInfoActivity profile = openProfile("13990091005").get();
        profile.findViewById(R.id.itemUpdatePwd).performClick();
        UpdatePwdActivity edit = (UpdatePwdActivity) follow(profile);
        type(edit, R.id.etInputOld, "secret123");
        type(edit, R.id.etInputNew1, "better456");
        type(edit, R.id.etInputNew2, "better457");
        click(edit, com.app.lib_common.R.id.tvRight); // 保存
        // Two different new passwords are refused with a toast.
        waitForToast("两次密码输入不一致");

        type(edit, R.id.etInputNew2, "better456");
        // System.out is swapped for a buffer only while saving, and put back in finally so a
        // failure does not leave the console redirected.
        PrintStream console = System.out;
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream(); // the server logs each request's URL
        System.setOut(new PrintStream(serverLog, true));
        try {
            click(edit, com.app.lib_common.R.id.tvRight);
            waitForToast("修改成功");
        } finally {
            System.setOut(console);
        }
        // The save reached the password endpoint.
        assertTrue(serverLog.toString().contains("users/editPwd"));
        // The new password must not appear anywhere in the logged output.
        assertFalse(serverLog.toString(), serverLog.toString().contains("better456"));
        assertTrue(edit.isFinishing());
        // Changing the password keeps the user logged in.
        assertTrue(UserUtils.INSTANCE.isUserLogin());
    }

    @Test
    public void realNameAuthenticationFromTheDrawer() throws Exception {
        openProfile("13990091006");
        // The real-name form is opened from the drawer's auth state on the home screen.
        click(home.get(), R.id.tvAuthState);
        UserAuthActivity auth = (UserAuthActivity) follow(home.get());
        type(auth, R.id.etRealName, "张三");
        type(auth, R.id.etCardNum, "3301061990");
        click(auth, R.id.tvCommit);
        // A 10-digit number is refused before anything is submitted.
        waitForToast("身份证号码格式不正确");

        // 18 characters ending in X are accepted.
        type(auth, R.id.etCardNum, "33010619900101123X");
        click(auth, R.id.tvCommit);
        waitForToast("提交审核成功");
        assertTrue(auth.isFinishing());
        back(home);
        // After resuming, the drawer shows the new state.
        assertEquals("已认证", text(home.get(), R.id.tvAuthState));
    }

    @Test
    public void logOut() throws Exception {
        UserInfoActivity profile = openProfile("13990091007").get();
        click(profile, R.id.tvLogout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) confirm.findViewById(R.id.tvTipContent)).getText().toString());
        // Confirming logs out, finishes the profile and clears the stored user.
        confirm.findViewById(R.id.tvYes).performClick();
        idle();
        assertTrue(profile.isFinishing());
        assertFalse(UserUtils.INSTANCE.isUserLogin());
        assertNull(UserUtils.getUserInfoBean());
        back(home);
        // The drawer shows the logged-out prompt and hides the auth state.
        assertEquals("点击头像登录", text(home.get(), R.id.tvUserName));
        assertEquals(View.GONE, home.get().findViewById(R.id.tvAuthState).getVisibility());
    }

}
