/*
 * Drives the app's start-up path in Robolectric against the stub ReaderServer: the launch screen,
 * the first-run guide, the login screen and the main screen with its shelf. Each test starts from
 * setUp, which resets the server and takes the application from AppRun.freshApp before any
 * activity is built. Tests build activities directly, act on their views through AppRun.click, and
 * judge where the app went by reading the next started intent through nextScreen. Background work
 * is awaited with AppRun.waitFor and a condition, and delayed navigation is driven by
 * AppRun.advance.
 */
package com.daltavio.cn.reader;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.reader.domain.setting.dao.SettingDao;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.ui.activity.GuideActivity;
import com.beltetec.reader.ui.activity.LaunchActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, first-run guide, login, and where the app goes next. */
@RunWith(RobolectricTestRunner.class)
public class SpineTest {

    /**
     * The application under test, replaced in each setUp; permission grants, the DAOs, SPUtils and
     * the started-intent checks all go through it.
     */
    private Application app;

    @Before
    public void setUp() {
        // The server is reset before the app is created, so any request made while the app starts
        // meets the server's initial data; reset is called on the instance that start returns.
        ReaderServer.start().reset();
        app = AppRun.freshApp();
    }

    /**
     * Grants the three permissions LaunchActivity's normal path needs;
     * deniedPermissionShowsTheFailureDialog leaves this out to reach the refusal branch.
     */
    private void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Returns the class name of the next intent AppRun reports as started, or null when there is
     * none; several tests use a null result to prove that no further screen was opened.
     */
    private String nextScreen() {
        Intent next = AppRun.nextStarted(app);
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The launch settings are stored in the background, so the test polls until the row exists. No
     * screen has started at that point. After advancing 3000 the guide must start, and a second
     * advance of 3000 must start nothing, so the delayed start fires only once.
     */
    @Test
    public void firstRunStoresTheLaunchReportAndOpensTheGuideOnce() {
        grantPermissions();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        final SettingDao settingDao = new SettingDao(app);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settingDao.select() != null;
            }
        }));
        // Only the ending of the stored launch image path is checked, so its directory part is not
        // fixed.
        assertTrue(settingDao.select().getLaunch_img().endsWith("launch.png"));
        assertNull(nextScreen());
        AppRun.advance(3000);
        assertEquals(GuideActivity.class.getName(), nextScreen());
        AppRun.advance(3000);
        assertNull(nextScreen());
    }

    /**
     * Tapping skip must start the guide without any clock advance; the later advance of 3000 must
     * then start nothing, so the delayed start does not run a second time after a skip.
     */
    @Test
    public void skipGoesOnAtOnceAndOnlyOnce() {
        grantPermissions();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AppRun.click(launch.findViewById(R.id.btnSkip));
        assertEquals(GuideActivity.class.getName(), nextScreen());
        AppRun.advance(3000);
        assertNull(nextScreen());
    }

    /**
     * No permissions are granted here. The test passes request code 1001 and the grant result -1
     * (PackageManager.PERMISSION_DENIED) straight to onRequestPermissionsResult, as the system
     * would after a refusal.
     */
    @Test
    public void deniedPermissionShowsTheFailureDialog() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{-1});
        // Even after the delay no next screen may start; the latest dialog must be showing
        // instead.
        AppRun.advance(3000);
        assertNull(nextScreen());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Two launches in one test. With is_first_launch stored as false and no user row, the first
     * launch goes to login. After a user row is added through UserDao, a new LaunchActivity goes
     * to the main screen.
     */
    @Test
    public void laterStartsRouteByTheStoredUser() {
        grantPermissions();
        SPUtils.put(app, "is_first_launch", false);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        AppRun.advance(3000);
        assertEquals(LoginNewActivity.class.getName(), nextScreen());

        User user = new User();
        user.setSuserid(7);
        user.setUser_name("13800138000");
        new UserDao(app).add(user);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        AppRun.advance(3000);
        assertEquals(MainNewUIActivity.class.getName(), nextScreen());
    }

    /**
     * settle(100) runs before and after the pager is moved to page index 2 without animation.
     * Tapping tv_go_home on that page must store is_first_launch as false, start login and finish
     * the guide.
     */
    @Test
    public void guideLastPageStoresTheFlagAndOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        AppRun.settle(100);
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2, false);
        AppRun.settle(100);
        AppRun.click(guide.findViewById(R.id.tv_go_home));
        // The default true passed to SPUtils.get makes this assertion fail if the flag was never
        // written.
        assertFalse((Boolean) SPUtils.get(app, "is_first_launch", true));
        assertEquals(LoginNewActivity.class.getName(), nextScreen());
        assertTrue(guide.isFinishing());
    }

    /**
     * Builds a fresh login screen and fills both fields without tapping login, so each caller
     * chooses the next step.
     */
    private LoginNewActivity typeLogin(String account, String password) {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        return login;
    }

    /**
     * Login runs in the background, so the test waits for the stored user row. It then expects the
     * main screen, and a session id in SPUtils equal to the one the stub server issued for that
     * account.
     */
    @Test
    public void knownAccountLogsInAndOpensTheMainScreen() {
        LoginNewActivity login = typeLogin("13800138000", "reader123");
        AppRun.click(login.findViewById(R.id.tv_login));
        final UserDao userDao = new UserDao(app);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return userDao.select() != null;
            }
        }));
        assertEquals(MainNewUIActivity.class.getName(), nextScreen());
        assertEquals(ReaderServer.start().sessionOf("13800138000"), SPUtils.get(app, "session_id", ""));
    }

    /**
     * Waits for the toast text the app shows for this refusal, then checks that no user row was
     * stored.
     */
    @Test
    public void wrongPasswordIsRefusedWithTheCodesMessage() {
        AppRun.click(typeLogin("13800138000", "wrong1").findViewById(R.id.tv_login));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertNull(new UserDao(app).select());
    }

    /**
     * The button's clickable state follows both fields. With an empty password it is off, and
     * typing one character turns it on with no other event.
     */
    @Test
    public void loginButtonWaitsForBothFields() {
        LoginNewActivity login = typeLogin("13800138000", "");
        TextView button = (TextView) login.findViewById(R.id.tv_login);
        assertFalse(button.isClickable());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("x");
        assertTrue(button.isClickable());
    }

    /**
     * Visitor login goes through a tips dialog. The test checks the label on its tv_cancel button
     * and taps it. That tap must store a user with a session id before the main screen starts.
     */
    @Test
    public void visitorLoginMakesAGuestAndOpensTheMainScreen() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        AppRun.click(login.findViewById(R.id.tv_visitor));
        android.app.Dialog tips = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("继续游客登录", ((TextView) tips.findViewById(R.id.tv_cancel)).getText().toString());
        AppRun.click(tips.findViewById(R.id.tv_cancel));
        final UserDao userDao = new UserDao(app);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return userDao.select() != null;
            }
        }));
        assertNotNull(userDao.select().getSession_id());
        assertEquals(MainNewUIActivity.class.getName(), nextScreen());
    }

    /**
     * Logs in through the login screen and waits until any activity start is recorded. It then
     * opens that intent as the main screen; the cast fails if some other screen was started.
     */
    private MainNewUIActivity mainScreenAfterLogin(String account, String password) {
        AppRun.click(typeLogin(account, password).findViewById(R.id.tv_login));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        }));
        return (MainNewUIActivity) AppRun.open(AppRun.nextStarted(app)).get();
    }

    /**
     * Waits for three books in the grid and a non-empty sign label together, since both load after
     * start. The stub server's shelf for the account must also hold 3 books, the sign label must
     * show the not-yet-signed text, and the empty-case view must be gone.
     */
    @Test
    public void mainScreenShelfListsTheUsersBooksWithBannerAndSignStatus() {
        final MainNewUIActivity main = mainScreenAfterLogin("13800138000", "reader123");
        final android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.gv_books);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 3
                        && ((TextView) main.findViewById(R.id.tv_sign)).getText().length() > 0;
            }
        }));
        assertEquals(ReaderServer.start().shelfOf("13800138000").size(), 3);
        assertEquals("立即签到", ((TextView) main.findViewById(R.id.tv_sign)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals(android.view.View.GONE, main.findViewById(R.id.v_empty_case).getVisibility());
    }

    /**
     * Guest login followed by the main screen. The guest has no books, so the test waits for the
     * empty-case view to become visible.
     */
    @Test
    public void aGuestsEmptyShelfShowsTheEmptyCase() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        AppRun.click(login.findViewById(R.id.tv_visitor));
        AppRun.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        }));
        final MainNewUIActivity main = (MainNewUIActivity) AppRun.open(AppRun.nextStarted(app)).get();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.v_empty_case).getVisibility() == android.view.View.VISIBLE;
            }
        }));
    }

    /**
     * First lets the online shelf fill BookRackDao with three books. It then stops the server and
     * builds a new main screen, whose grid must still show those three after settling. The finally
     * block restarts the server even if the assertion fails, so later tests are not left without
     * it.
     */
    @Test
    public void withoutNetworkTheShelfShowsTheBooksStoredLocally() {
        mainScreenAfterLogin("13800138000", "reader123");
        final com.beltetec.reader.domain.bookrack.dao.BookRackDao shelf =
                new com.beltetec.reader.domain.bookrack.dao.BookRackDao(app);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shelf.selectAll().size() == 3;
            }
        }));
        ReaderServer.stop();
        try {
            final MainNewUIActivity offline = Robolectric.buildActivity(MainNewUIActivity.class).setup().get();
            AppRun.settle(1000);
            android.widget.GridView grid = (android.widget.GridView) offline.findViewById(R.id.gv_books);
            assertEquals(3, grid.getAdapter().getCount());
        } finally {
            ReaderServer.start();
        }
    }
}
