package com.daltavio.cn.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.ui.activity.LoginNewActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the tests: starts screens from intents, lets the main looper run while
 * the network and worker threads answer, and hands on the screens the app opens.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean waitFor(Callable<Boolean> condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                looper.idle();
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(30);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the network answer for a while with the main looper running. */
    public static void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** Moves the main looper's clock on, running what falls due (e.g. a delayed post). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Logs an account in through the login screen, waits until the user is stored, and returns
     * the screen the login opened next.
     */
    public static Intent logIn(Application app, String account, String password) {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        click(login.findViewById(R.id.tv_login));
        final UserDao users = new UserDao(app);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return users.select() != null;
            }
        }));
        return nextStarted(app);
    }

    /** The next screen of this app the app asked to open, or null (system screens skipped). */
    public static Intent nextStarted(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the user centre, taps one of its rows and opens the screen that row started. */
    public static <T extends Activity> T fromUserCentre(Application app, int row) {
        Activity user = Robolectric.buildActivity(com.beltetec.reader.newui.activity.UserActivity.class).setup().get();
        while (nextStarted(app) != null) {
            continue;
        }
        click(user.findViewById(row));
        return AppRun.<T>open(nextStarted(app)).get();
    }

    /** A tap, then the main looper runs what the tap posted (e.g. re-enabling debounced clicks). */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new app for each test: the database helpers are process-wide singletons that would
     * otherwise keep the previous test's database open.
     */
    public static Application freshApp() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        try {
            java.lang.reflect.Field instance = com.beltetec.reader.support.db.DatabaseHelper.class
                    .getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.selvobex.reader.core.DBEngine.DAO.destroy();
        com.selvobex.reader.core.DBEngine.DAO.init(app, "reader.db");
        return app;
    }

    /** Opens the screen an intent names, as the system would, through onResume. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
