/*
 * Robolectric tests that drive the account screens against the stub ReaderServer and check what
 * the user would see: toasts, field errors, which screen starts next, and whether a screen
 * finishes. They also check what ends up stored in UserDao and in the session_id preference. Each
 * test starts from a reset server and a fresh app from AppRun. Helpers fill fields, click, wait
 * for toasts, and read the codes and sessions the stub server handed out. obtainCode, register and
 * logIn string these together into the flows shared by several tests.
 */
package com.daltavio.cn.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.beltetec.reader.domain.login.LoginUser;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.newui.activity.UserActivity;
import com.beltetec.reader.ui.activity.ForgetActivity;
import com.beltetec.reader.ui.activity.LaunchActivity;
import com.beltetec.reader.ui.activity.LoginActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.RegisterActivity;
import com.beltetec.reader.ui.activity.ResetPasswrodActivity;
import com.beltetec.reader.ui.activity.SettingActivity;
import com.beltetec.reader.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, forgotten password, third-party login, logging out and the older login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Tests expect registration with this number to succeed, so it must not be one of the stub
     * server's existing accounts, unlike 13800138000.
     */
    private static final String NEW_PHONE = "13500135000";

    private Application app;
    private ReaderServer server;
    private UserDao userDao;

    /**
     * Runs before every test, so no test sees another test's registrations, stored user or
     * preferences.
     */
    @Before
    public void setUp() {
        server = ReaderServer.start();
        server.reset();
        app = AppRun.freshApp();
        userDao = new UserDao(app);
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The expected text is the failure message, so a missing toast is named in the report.
     */
    private static void waitForToast(String text) {
        assertTrue(text, AppRun.waitFor(() -> ShadowToast.showedToast(text)));
    }

    /**
     * Class name of the next intent AppRun.nextStarted returns, or null when it returns none.
     */
    private String nextScreen() {
        Intent next = AppRun.nextStarted(app);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Asks for the SMS code on a screen with et_phone_number and btn_obtain_auth_code; returns it. */
    private String obtainCode(Activity screen, String phone) {
        // The code is read from the server rather than the screen; the toast check comes after the
        // server has recorded a code for the phone.
        type(screen, R.id.et_phone_number, phone);
        AppRun.click(screen.findViewById(R.id.btn_obtain_auth_code));
        assertTrue(AppRun.waitFor(() -> server.smsCodeOf(phone) != null));
        waitForToast("正在向您发送短信...");
        return server.smsCodeOf(phone);
    }

    /** Fills the registration form and submits it; returns the screen. */
    private RegisterActivity register(Intent intent, String phone, String code, String password) {
        RegisterActivity register = AppRun.<RegisterActivity>open(intent).get();
        String sent = obtainCode(register, phone);
        // null types the code just sent; any other value, including "", is typed as given to test
        // refusals.
        type(register, R.id.et_auth_code, code == null ? sent : code);
        type(register, R.id.et_pass_word, password);
        AppRun.click(register.findViewById(R.id.btn_register));
        return register;
    }

    private void assertLoggedInAs(String phone) {
        // Waits because the user row may be saved only after the click has returned.
        assertTrue(AppRun.waitFor(() -> userDao.select() != null));
        assertEquals(phone, userDao.select().getUser_name());
        // The stored session must be the one the server issued to this phone, not just any
        // non-empty value.
        assertEquals(server.sessionOf(phone), SPUtils.get(app, "session_id", ""));
    }

    @Test
    public void registerFromTheLoginScreenLogsTheNewUserIn() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        AppRun.click(login.findViewById(R.id.tv_register));
        // The login screen starts registration for a result, and that is the request the test
        // follows.
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), toRegister.intent.getComponent().getClassName());

        RegisterActivity register = register(toRegister.intent, NEW_PHONE, null, "secret12");
        assertTrue(AppRun.waitFor(register::isFinishing));
        // Robolectric does not pass a finished activity's result back by itself, so the test hands
        // the register screen's code and intent to the login screen.
        shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        assertLoggedInAs(NEW_PHONE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registrationRefusesABadPasswordAnEmptyFieldAWrongCodeAndAKnownPhone() {
        Intent intent = new Intent(app, RegisterActivity.class);
        // "abc" is shorter than the 6-16 characters the form accepts.
        RegisterActivity register = register(intent, NEW_PHONE, null, "abc");
        waitForToast("密码长度应为6-16位！");

        register = register(intent, NEW_PHONE, "", "secret12");
        waitForToast("输入错误");
        // An empty code also marks the field with an error, beyond the toast.
        assertNotNull(((EditText) register.findViewById(R.id.et_auth_code)).getError());

        register = register(intent, NEW_PHONE, "999999x", "secret12");
        waitForToast("验证码错误或已失效");
        // 13800138000 is an account the stub server already has.
        register = register(intent, "13800138000", null, "secret12");
        waitForToast("该手机号已注册");
        assertFalse(register.isFinishing());
        // None of the four attempts may have created a session for NEW_PHONE.
        assertNull(server.sessionOf(NEW_PHONE));
    }

    private LoginNewActivity logIn(String phone, String password) {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        type(login, R.id.et_account, phone);
        type(login, R.id.et_pwd, password);
        AppRun.click(login.findViewById(R.id.tv_login));
        return login;
    }

    @Test
    public void forgottenPasswordIsReplacedByTheNewOne() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        AppRun.click(login.findViewById(R.id.tv_forget_pwd));
        Intent next = AppRun.nextStarted(app);
        assertEquals(ForgetActivity.class.getName(), next.getComponent().getClassName());
        ForgetActivity forget = AppRun.<ForgetActivity>open(next).get();
        // The code is typed on the forgotten-password screen, which then starts the reset screen
        // opened below.
        type(forget, R.id.et_auth_code, obtainCode(forget, "13800138000"));
        AppRun.click(forget.findViewById(R.id.btn_forget_next));

        ResetPasswrodActivity reset = AppRun.<ResetPasswrodActivity>open(AppRun.nextStarted(app)).get();
        type(reset, R.id.et_pass_word, "newpass9");
        type(reset, R.id.et_pass_word_again, "newpass9");
        AppRun.click(reset.findViewById(R.id.btn_reset));
        waitForToast("密码重置成功！");
        assertEquals(LoginNewActivity.class.getName(), nextScreen());
        assertTrue(reset.isFinishing());

        // The old password must now be refused before the new one is accepted.
        logIn("13800138000", "reader123");
        waitForToast("帐号或密码错误");
        logIn("13800138000", "newpass9");
        assertLoggedInAs("13800138000");
    }

    @Test
    public void resetRefusesUnequalPasswordsAWrongCodeAndAnUnknownAccount() {
        // Opens the reset screen straight from a launch intent, skipping the code step. "123456"
        // is not a code obtained from the server, which answers with the wrong-code toast.
        LoginUser user = new LoginUser();
        user.setUser_name("13900139000");
        user.setAuth_code("123456");
        ResetPasswrodActivity reset = AppRun.<ResetPasswrodActivity>open(
                ResetPasswrodActivity.getLaunchIntent(app, user)).get();
        type(reset, R.id.et_pass_word, "newpass9");
        type(reset, R.id.et_pass_word_again, "newpass8");
        AppRun.click(reset.findViewById(R.id.btn_reset));
        // Read at once without waiting, so the mismatch check must toast before any request is
        // made.
        assertEquals("密码两次输入不一致！！", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.et_pass_word_again, "newpass9");
        AppRun.click(reset.findViewById(R.id.btn_reset));
        waitForToast("验证码错误或已失效");

        // An unknown account with matching passwords gets the server's not-found reply.
        user.setUser_name("13600136000");
        reset = AppRun.<ResetPasswrodActivity>open(ResetPasswrodActivity.getLaunchIntent(app, user)).get();
        type(reset, R.id.et_pass_word, "newpass9");
        type(reset, R.id.et_pass_word_again, "newpass9");
        AppRun.click(reset.findViewById(R.id.btn_reset));
        waitForToast("该帐号不存在");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void thirdPartyButtonsShowTheSignInFailure() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        for (int id : new int[]{R.id.img_wx_login, R.id.img_qq_login, R.id.img_sina_login}) {
            // Clearing toasts makes each button prove its own failure toast instead of matching an
            // earlier one.
            ShadowToast.reset();
            AppRun.click(login.findViewById(id));
            waitForToast("授权失败");
        }
        assertNull(userDao.select());
        assertFalse(login.isFinishing());
    }

    @Test
    public void exitLoginAndChangeAccountLogOutSoTheNextStartAsksToLogIn() {
        for (Class<? extends Activity> screen : new Class[]{SettingActivity.class, UserActivity.class}) {
            logIn("13800138000", "reader123");
            assertLoggedInAs("13800138000");
            Activity from = Robolectric.buildActivity(screen).setup().get();
            AppRun.click(from.findViewById(screen == SettingActivity.class ? R.id.tv_exit_login : R.id.b_change_count));
            // Other screens may start before the login screen, so they are skipped until it
            // appears.
            Intent next;
            do {
                next = AppRun.nextStarted(app);
            } while (!LoginNewActivity.class.getName().equals(next.getComponent().getClassName()));
            AppRun.open(next);
            assertNull(userDao.select());
            assertEquals("", SPUtils.get(app, "session_id", ""));
        }
        // Marks the app as past its first launch and grants the listed permissions before
        // LaunchActivity is built, so its run can end at the login screen that is asserted.
        SPUtils.put(app, "is_first_launch", false);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Drains earlier starts so that nextScreen sees only what LaunchActivity starts.
        while (AppRun.nextStarted(app) != null) {
            continue;
        }
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Moves the clock 3000 ms so the launch screen's delayed next step runs.
        AppRun.advance(3000);
        assertEquals(LoginNewActivity.class.getName(), nextScreen());
    }

    @Test
    public void olderLoginScreenLogsOutLogsInAndRegisters() {
        User stored = new User();
        stored.setSuserid(10002);
        stored.setUser_name("13900139000");
        userDao.add(stored);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Just opening the older login screen clears the stored user.
        assertNull(userDao.select());

        type(login, R.id.et_user_name, "13800138000");
        type(login, R.id.et_pass_word, "reader123");
        AppRun.click(login.findViewById(R.id.btn_login));
        assertLoggedInAs("13800138000");
        // The older screen reports a successful login with result code 1003.
        assertEquals(1003, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.click(login.findViewById(R.id.tv_right_text));
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        // That screen asks for registration with request code 100.
        assertEquals(100, toRegister.requestCode);
        RegisterActivity register = register(toRegister.intent, NEW_PHONE, null, "secret12");
        assertTrue(AppRun.waitFor(register::isFinishing));
        shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        assertLoggedInAs(NEW_PHONE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void anotherAccountLoggingInKeepsItsBoughtChapters() {
        User stored = new User();
        stored.setSuserid(10002);
        stored.setUser_name("13900139000");
        userDao.add(stored);
        logIn("13700137000", "reader789");
        assertTrue(AppRun.waitFor(() -> "13700137000".equals(userDao.select().getUser_name())));
        // The newly logged-in account ends up with two bought books, as the stub server has them
        // for that account, with the previous account's row replaced.
        assertEquals(2, userDao.select().getDb_buy_books().size());
    }

    @Test
    public void registerWithAnEmailAddressLogsTheNewUserIn() {
        RegisterActivity register = AppRun.<RegisterActivity>open(new Intent(app, RegisterActivity.class)).get();
        // The email option takes an address and password only, with no SMS code step.
        AppRun.click(register.findViewById(R.id.rb_email));
        type(register, R.id.et_email_account, "reader@mail.example");
        type(register, R.id.et_pass_word_email, "secret12");
        AppRun.click(register.findViewById(R.id.btn_register));
        assertTrue(AppRun.waitFor(register::isFinishing));
        logIn("reader@mail.example", "secret12");
        assertLoggedInAs("reader@mail.example");
    }
}
