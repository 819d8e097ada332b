package com.xj.commercial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.xj.commercial.control.login.RegisterControl;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.XjStringUtils;
import com.xj.commercial.view.WelcomeActivity;
import com.xj.commercial.view.login.ForgetActivity;
import com.xj.commercial.view.login.LoginActivity;
import com.xj.commercial.view.login.ProtocolActivity;
import com.xj.commercial.view.login.RegisterActivity;
import com.xj.commercial.view.main.MainActivity;
import com.xj.commercial.view.more.ModifyPassWordActivity;
import com.xj.commercial.view.more.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account jobs: log in, register, forgotten password, change password, log out, welcome with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The saved login (phone filled, password masked) logs in again. */
    @Test
    public void savedLoginLogsInAgain() {
        AppRunner.freshServer();
        AppRunner.login();
        Activity login = AppRunner.launch(LoginActivity.class, new Intent());
        assertEquals("13800000000", AppRunner.text(login, R.id.login_phone_edit));
        assertEquals("******", AppRunner.text(login, R.id.login_phone_password));
        AppRunner.clickVisible(login, R.id.login_btn);
        assertTrue(AppRunner.next(5000) instanceof MainActivity);
    }

    /** Empty or malformed fields and a wrong password give the login screen's own messages; nothing is saved. */
    @Test
    public void loginRefusesBadInput() {
        AppRunner.freshServer();
        Activity login = AppRunner.launch(LoginActivity.class, new Intent());
        String[][] cases = {
                {"13800000000", "", login.getString(R.string.password_null)},
                {"", "123456", login.getString(R.string.phone_null)},
                {"1380000000", "123456", login.getString(R.string.phone_error)},
                {"13800000000", "12345", login.getString(R.string.password_error)},
                {"13800000000", "654321", login.getString(R.string.retry_later, "登录请求")}};
        for (String[] c : cases) {
            ShadowToast.reset();
            fill(login, R.id.login_phone_edit, c[0], R.id.login_phone_password, c[1]);
            AppRunner.clickVisible(login, R.id.login_btn);
            AppRunner.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()), 5000);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull(AppRunner.next(500));
        assertNull(SPUtils.isLogin(login));
    }

    /** The phone and password rules of XjStringUtils. */
    @Test
    public void phoneAndPasswordRules() {
        assertTrue(XjStringUtils.isPhoneNumber("13800000000"));
        assertFalse(XjStringUtils.isPhoneNumber("23800000000"));
        assertFalse(XjStringUtils.isPhoneNumber("138000000001"));
        assertFalse(XjStringUtils.isPhoneNumber("1380000000a"));
        assertTrue(XjStringUtils.isPassword("abc123"));
        assertTrue(XjStringUtils.isPassword("1234567890123456"));
        assertFalse(XjStringUtils.isPassword("12345"));
        assertFalse(XjStringUtils.isPassword("12345678901234567"));
        assertFalse(XjStringUtils.isPassword("123 456"));
    }

    /** Register from the login screen: agreement, verify code from the server, register, automatic login; the new merchant logs in again. */
    @Test
    public void registerThenLogIn() {
        MerchantServer server = AppRunner.freshServer();
        Activity reg = openRegister();
        AppRunner.clickVisible(reg, R.id.protocol);
        Activity protocol = AppRunner.next(2000);
        assertTrue(protocol instanceof ProtocolActivity);
        assertTrue(AppRunner.texts(protocol).contains(protocol.getString(R.string.protocol_content)));
        fill(reg, R.id.register_phone_ed, "13911112222", R.id.register_psw_ed, "abc123", R.id.again_register_psw_ed, "abc123");
        AppRunner.clickVisible(reg, R.id.register_verifiy_btn);
        AppRunner.waitFor(() -> server.code("13911112222") != null, 5000);
        fill(reg, R.id.register_verifiy_ed, server.code("13911112222"));
        assertFalse(reg.findViewById(R.id.register_commit).isEnabled());
        AppRunner.clickVisible(reg, R.id.register_checkbox);
        AppRunner.clickVisible(reg, R.id.register_commit);
        assertTrue(AppRunner.next(5000) instanceof MainActivity);
        assertTrue(reg.isFinishing());
        assertTrue(AppRunner.login("13911112222", "abc123") instanceof MainActivity);
    }

    /** A code the server did not issue is refused with its message; no merchant is stored and no main screen opens. */
    @Test
    public void registerWithWrongCodeIsRefused() {
        AppRunner.freshServer();
        Activity reg = openRegister();
        fill(reg, R.id.register_phone_ed, "13911113333", R.id.register_psw_ed, "abc123", R.id.again_register_psw_ed, "abc123",
                R.id.register_verifiy_ed, "000000");
        AppRunner.clickVisible(reg, R.id.register_checkbox);
        AppRunner.clickVisible(reg, R.id.register_commit);
        AppRunner.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.next(500));
        assertNull(AppRunner.login("13911113333", "abc123"));
    }

    /** A failed automatic login after registering leaves the register screen without opening the main screen. */
    @Test
    public void failedAutoLoginOpensNoMainScreen() {
        AppRunner.server();
        RegisterActivity reg = AppRunner.launch(RegisterActivity.class, new Intent());
        new RegisterControl(reg, reg).loginCall(false, "");
        assertNull(AppRunner.next(300));
        assertFalse(reg.isFinishing());
    }

    /** Forgotten password: verify code, new password; the new one logs in, the old one no longer does. */
    @Test
    public void resetForgottenPassword() {
        MerchantServer server = AppRunner.freshServer();
        Activity login = AppRunner.launch(LoginActivity.class, new Intent());
        AppRunner.clickVisible(login, R.id.login_forget_btn);
        Activity forget = AppRunner.next(2000);
        assertTrue(forget instanceof ForgetActivity);
        fill(forget, R.id.forget_psw_phone_ed, "13800000000", R.id.forget_psw_password_ed, "newpass1");
        AppRunner.clickVisible(forget, R.id.forget_psw_verifiy);
        AppRunner.waitFor(() -> ShadowToast.showedToast("验证码已经发送至13800000000，请注意查收"), 5000);
        fill(forget, R.id.forget_psw_iput_verifiy_ed, server.code("13800000000"));
        AppRunner.clickVisible(forget, R.id.forget_psw_commit);
        AppRunner.waitFor(forget::isFinishing, 5000);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.login("13800000000", "123456"));
        assertTrue(AppRunner.login("13800000000", "newpass1") instanceof MainActivity);
    }

    /** Change password from the main screen's account page; the server checks the old one first. */
    @Test
    public void changePassword() {
        AppRunner.freshServer();
        Activity main = AppRunner.login();
        openMenu(main);
        AppRunner.clickVisible(main, R.id.rlt_user_info);
        Activity info = AppRunner.next(3000);
        assertTrue(info instanceof UserInfoActivity);
        AppRunner.clickVisible(info, R.id.rlt_modify_pwd);
        Activity modify = AppRunner.next(3000);
        assertTrue(modify instanceof ModifyPassWordActivity);
        fill(modify, R.id.old_password, "000000", R.id.new_password, "654321", R.id.again_new_password, "654321");
        AppRunner.clickVisible(modify, R.id.modify_psw_commit);
        AppRunner.waitFor(() -> "修改失败：原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(modify.isFinishing());
        fill(modify, R.id.old_password, "123456");
        AppRunner.clickVisible(modify, R.id.modify_psw_commit);
        assertTrue(AppRunner.waitFor(modify::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.login("13800000000", "123456"));
        assertTrue(AppRunner.login("13800000000", "654321") instanceof MainActivity);
    }

    /** Log out from the account page: the server ends the session, the login flag goes, the login screen opens. */
    @Test
    public void logOut() {
        MerchantServer server = AppRunner.freshServer();
        Activity main = AppRunner.login();
        String token = SPUtils.isLogin(main);
        assertTrue(server.session(token));
        openMenu(main);
        AppRunner.clickVisible(main, R.id.btn_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppRunner.next(5000) instanceof LoginActivity);
        assertFalse(server.session(token));
        assertNull(SPUtils.isLogin(main));
        assertTrue(main.isFinishing());
    }

    /** The server no longer knows the session: its reply (obj "1") to the order tab's request logs the main screen out. */
    @Test
    public void expiredSessionForcesLogout() {
        AppRunner.freshServer();
        Activity main = AppRunner.login();
        AppRunner.freshServer();
        AppRunner.clickVisible(main, R.id.main_order);
        Activity login = AppRunner.next(5000);
        assertTrue(login instanceof LoginActivity);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK; // the task with its screens goes
        assertEquals(flags, login.getIntent().getFlags() & flags);
        assertNull(SPUtils.isLogin(main));
        assertTrue(main.isFinishing());
    }

    /** Welcome with a valid saved login goes to the main screen. */
    @Test
    public void welcomeWithValidLoginOpensMain() {
        AppRunner.freshServer();
        Activity main = AppRunner.login();
        SPUtils.setEntryPreference(main, SPUtils.KEY_FRIST_START, true);
        AppRunner.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(AppRunner.next(6000) instanceof MainActivity);
    }

    /** Welcome with a login the server no longer knows clears it and goes to the login screen. */
    @Test
    public void welcomeWithExpiredLoginOpensLogin() {
        AppRunner.freshServer();
        Activity main = AppRunner.login();
        SPUtils.setEntryPreference(main, SPUtils.KEY_FRIST_START, true);
        AppRunner.freshServer();
        AppRunner.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(AppRunner.next(6000) instanceof LoginActivity);
        assertNull(SPUtils.isLogin(main));
    }

    private static Activity openRegister() {
        Activity login = AppRunner.launch(LoginActivity.class, new Intent());
        AppRunner.clickVisible(login, R.id.reg_btn);
        Activity reg = AppRunner.next(2000);
        assertTrue(reg instanceof RegisterActivity);
        return reg;
    }

    /** Opens the account page (MoreFragment) from the main screen's avatar. */
    private static void openMenu(Activity main) {
        AppRunner.clickVisible(main, R.id.iv_usercenter);
        AppRunner.waitFor(() -> main.findViewById(R.id.btn_logout).isShown(), 3000);
    }


    /** Types into fields: id, text, id, text, ... */
    private static void fill(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }
}
