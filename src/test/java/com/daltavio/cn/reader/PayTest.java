/*
 * Robolectric tests of the paid parts of the reader: the recharge list, monthly VIP plans,
 * exchange codes, reading coupons, the pay result screen and pay feedback, each run against a
 * reset stub server and a fresh app. Most tests log in on the login screen and drive a screen
 * through AppRun clicks and waits. They then check both the local UserDao row and what the server
 * recorded through ordersOf, coinsOf and feedbacks. The payment SDKs are steered by the static
 * fields PayTask.resultStatus and WXAPIFactory.payResultCode, which a test sets before paying and
 * the @After method sets back. Helpers wait for the next started screen of a given class, tap
 * adapter rows by position or by plan title, and keep at most one recharge screen built at a time.
 */
package com.daltavio.cn.reader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.GetThroughActivit;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.newui.activity.OpenVipActivity;
import com.beltetec.reader.newui.activity.PayFeedBackActivity;
import com.beltetec.reader.newui.activity.PayResultActivity;
import com.beltetec.reader.newui.activity.RechargeActivity;
import com.beltetec.reader.support.SettingRequestHelper;
import com.beltetec.reader.domain.setting.Setting;
import com.beltetec.reader.domain.setting.interactor.LaunchReport;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.PayActivity;
import com.beltetec.reader.ui.activity.PaymentActivity;
import com.beltetec.reader.util.SPUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge, monthly VIP, exchange codes, reading coupons, pay result and pay feedback. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** Known accounts of the server data: 500 coins (VIP, coupons), and 2000 coins. */
    static final String READER = "13800138000";
    /**
     * The 2000-coin account, used where the monthly plan must be affordable and where no coupons
     * should be listed.
     */
    static final String RICH = "13300133000";

    private Application app;
    /**
     * This test's stub server, kept so the tests can read back the orders, coins and feedback it
     * recorded.
     */
    private ReaderServer server;
    /** The recharge screen open last; closed before the next one, as finishing it would. */
    private org.robolectric.android.controller.ActivityController<PaymentActivity> recharge;

    @Before
    public void setUp() {
        server = ReaderServer.start();
        server.reset();
        app = AppRun.freshApp();
    }

    @After
    public void unpaid() {
        // The static SDK answers outlive a test, so each test ends with them set back to the
        // unpaid values; a test that pays sets its own answer before paying.
        PayTask.resultStatus = "6001";
        WXAPIFactory.payResultCode = -2;
    }

    /** Logs in on the login screen as a user would. */
    static void logIn(final Application app, final String account, String password) {
        // Builds the login screen, types the account and password, and taps login, the same path a
        // user takes.
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        AppRun.click(login.findViewById(R.id.tv_login));
        // The login counts as done once the saved session_id equals the session the server issued
        // for this account and a local user row exists.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String session = ReaderServer.start().sessionOf(account);
                return session != null && session.equals(SPUtils.get(app, "session_id", ""))
                        && new UserDao(app).select() != null;
            }
        }));
        // Reads past the screen the login started, so that later checks of the next started screen
        // meet the screens the test itself opens.
        AppRun.nextStarted(app);
    }

    /**
     * A wait condition that holds when the latest toast's text equals the given text; a toast with
     * the same text shown before the wait also satisfies it.
     */
    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * A wait condition that holds once the list has an adapter with at least count rows; a null
     * adapter counts as not yet loaded.
     */
    static Callable<Boolean> filled(final AdapterView<?> list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= count;
            }
        };
    }

    /**
     * Polls the started intents and passes over those for other screens until one for the given
     * class appears, then returns it; the one-slot array carries the match out of the anonymous
     * Callable.
     */
    private Intent waitForScreen(final Class<? extends Activity> screen) {
        final Intent[] found = new Intent[1];
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = AppRun.nextStarted(app);
                while (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
                    next = AppRun.nextStarted(app);
                }
                found[0] = next;
                return next != null;
            }
        }));
        return found[0];
    }

    /**
     * Clicks the row the way the list reports a tap, with no view and the adapter's item id, then
     * settles 50 ms so the click's work can run.
     */
    private static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        AppRun.settle(50);
    }

    private PaymentActivity openRecharge() {
        // Destroys the recharge screen from the previous call before building another, so at most
        // one recharge screen built here is alive.
        if (recharge != null) {
            recharge.destroy();
        }
        recharge = Robolectric.buildActivity(PaymentActivity.class).setup();
        PaymentActivity payment = recharge.get();
        // The list is ready once it holds at least the three plans that row() looks up by title.
        assertTrue(AppRun.waitFor(filled((AdapterView<?>) payment.findViewById(R.id.lv_pay), 3)));
        return payment;
    }

    /** The plan's row: 5元 (500), 10元 (1000), 包月 (1500). */
    private static int row(PaymentActivity payment, String title) {
        AdapterView<?> list = (AdapterView<?>) payment.findViewById(R.id.lv_pay);
        // Matches on the rendered tv_name text rather than on position, building each row's view
        // without a recycled view; if no row has the title, the test fails with an AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no plan " + title);
    }

    @Test
    public void alipayRechargeIsReportedUnpaidAndTheResultScreenOffersRetryAndFeedback() {
        logIn(app, READER, "reader123");
        PaymentActivity payment = openRecharge();
        // The READER account starts with 500 coins, which the balance field shows.
        assertEquals("500", ((TextView) payment.findViewById(R.id.tv_accountMoney)).getText().toString());
        // Picking the 10元 row without choosing WeChat pays through Alipay, which the order records
        // as paytype 5; the unpaid SDK answer leads to PAY_STATUS 1.
        tapItem((AdapterView<?>) payment.findViewById(R.id.lv_pay), row(payment, "10元"));

        Intent result = waitForScreen(PayResultActivity.class);
        assertEquals(1, result.getIntExtra(PayResultActivity.PAY_STATUS, -1));
        List<JsonObject> orders = server.ordersOf(READER);
        // One order of 1000 is recorded with result 1, and the server balance stays at 500.
        assertEquals(1, orders.size());
        assertEquals(1000, orders.get(0).get("amount").getAsInt());
        assertEquals(5, orders.get(0).get("paytype").getAsInt());
        assertEquals(1, orders.get(0).get("result").getAsInt());
        assertEquals(500, server.coinsOf(READER));

        PayResultActivity screen = AppRun.<PayResultActivity>open(result).get();
        assertEquals("非常抱歉，充值失败", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_pay_fail).getVisibility());
        // The feedback link on the failure panel starts PayFeedBackActivity and finishes the
        // result screen.
        AppRun.click(screen.findViewById(R.id.tv_feedback));
        assertEquals(PayFeedBackActivity.class.getName(), AppRun.nextStarted(app).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** The WeChat stand-in answers through WXPayEntryActivity, as WeChat would. */
    private void payWithWeChat(int errCode) {
        // The code that WXPayEntryActivity will report is set before the pay starts.
        WXAPIFactory.payResultCode = errCode;
        PaymentActivity payment = openRecharge();
        // Choosing WeChat before tapping the plan gives the order paytype 6, as the test below
        // checks.
        AppRun.click(payment.findViewById(R.id.tv_pay_wechat));
        tapItem((AdapterView<?>) payment.findViewById(R.id.lv_pay), row(payment, "5元"));
        // Opens by hand the WXPayEntryActivity intent that the pay started, which hands the WeChat
        // answer back to the app.
        AppRun.open(waitForScreen(com.daltavio.cn.reader.wxapi.WXPayEntryActivity.class));
    }

    @Test
    public void weChatCodesMapToTheReportedResults() {
        logIn(app, READER, "reader123");
        // Code -2 gives the 支付失败 toast and PAY_STATUS 1, and code -1 gives PAY_STATUS 2; the two
        // orders keep results 1 and 2 in the order they were placed.
        payWithWeChat(-2);
        assertTrue(AppRun.waitFor(toast("支付失败！")));
        assertEquals(1, waitForScreen(PayResultActivity.class).getIntExtra(PayResultActivity.PAY_STATUS, -1));
        payWithWeChat(-1);
        assertEquals(2, waitForScreen(PayResultActivity.class).getIntExtra(PayResultActivity.PAY_STATUS, -1));

        List<JsonObject> orders = server.ordersOf(READER);
        assertEquals(6, orders.get(0).get("paytype").getAsInt());
        assertEquals(1, orders.get(0).get("result").getAsInt());
        assertEquals(2, orders.get(1).get("result").getAsInt());
    }

    @Test
    public void paidAnswersShowSuccessButTheServerGrantsOnlyWhatTheProviderConfirmed() {
        logIn(app, READER, "reader123");
        payWithWeChat(0);
        // WeChat code 0 gives the 支付成功 toast, PAY_STATUS 0 and the success text on the result
        // screen.
        assertTrue(AppRun.waitFor(toast("支付成功！")));
        Intent result = waitForScreen(PayResultActivity.class);
        assertEquals(0, result.getIntExtra(PayResultActivity.PAY_STATUS, -1));
        assertEquals("恭喜您，充值成功", ((TextView) AppRun.<PayResultActivity>open(result).get()
                .findViewById(R.id.tv_status)).getText().toString());

        // An Alipay paid answer also reaches PAY_STATUS 0, yet the server records result 0 for the
        // order, and the coins stay at 500 both on the server and in the local user row.
        PayTask.resultStatus = "9000";
        PaymentActivity payment = openRecharge();
        tapItem((AdapterView<?>) payment.findViewById(R.id.lv_pay), row(payment, "10元"));
        assertEquals(0, waitForScreen(PayResultActivity.class).getIntExtra(PayResultActivity.PAY_STATUS, -1));
        assertEquals(0, server.ordersOf(READER).get(1).get("result").getAsInt());
        assertEquals(500, server.coinsOf(READER));
        assertEquals("500", new UserDao(app).select().getCoin());
    }

    @Test
    public void theMonthlyAmountRefreshesTheUserOtherAmountsTakeTheRepliedCoins() {
        logIn(app, READER, "reader123");
        UserDao userDao = new UserDao(app);
        // The local row is set to 1 coin and no VIP first, so any value read back after paying
        // must come from the server's reply.
        User local = userDao.select();
        local.setCoin("1");
        local.setVip(0);
        userDao.update(local);

        PaymentActivity payment = openRecharge();
        tapItem((AdapterView<?>) payment.findViewById(R.id.lv_pay), row(payment, "5元"));
        waitForScreen(PayResultActivity.class);
        // A non-monthly amount finishes the recharge screen, writes the replied 500 coins into the
        // local row and leaves VIP at 0.
        assertTrue(payment.isFinishing());
        assertEquals("500", userDao.select().getCoin());
        assertEquals(0, userDao.select().getVip());

        payment = openRecharge();
        // The 包月 row, amount 1500, makes the screen refresh the user, and the refreshed local row
        // has VIP 1.
        tapItem((AdapterView<?>) payment.findViewById(R.id.lv_pay), row(payment, "包月"));
        // A final copy is needed because payment is reassigned above and the anonymous Callable
        // can only read final or effectively final locals.
        final PaymentActivity monthly = payment;
        // The wait is on the screen finishing, since this path is checked without awaiting a
        // result screen.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return monthly.isFinishing();
            }
        }));
        assertEquals(1, new UserDao(app).select().getVip());
        assertEquals(1500, server.ordersOf(READER).get(1).get("amount").getAsInt());
    }

    @Test
    public void aGuestIsWarnedFirstAndMayLogInInsteadOrGoOn() {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // Taps the visitor entry and cancels its dialog to go on as a guest; a local user row
        // appearing marks the guest login as done.
        AppRun.click(login.findViewById(R.id.tv_visitor));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        final UserDao userDao = new UserDao(app);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return userDao.select() != null;
            }
        }));
        // Reads past the screen the guest login started, then keeps the guest's generated user
        // name to look up its orders.
        AppRun.nextStarted(app);
        String guest = userDao.select().getUser_name();

        PaymentActivity payment = openRecharge();
        // A guest tapping any plan gets a tips dialog first; its ok button offers the account
        // login, starts LoginNewActivity and places no order.
        tapItem((AdapterView<?>) payment.findViewById(R.id.lv_pay), 0);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("切换到账号登录", ((TextView) tips.findViewById(R.id.tv_ok)).getText().toString());
        AppRun.click(tips.findViewById(R.id.tv_ok));
        assertEquals(LoginNewActivity.class.getName(), AppRun.nextStarted(app).getComponent().getClassName());
        // Settling 300 ms gives any stray order request time to reach the server before the check
        // that none was placed.
        AppRun.settle(300);
        assertTrue(server.ordersOf(guest).isEmpty());

        // Cancel on the same dialog goes on with the payment as a guest, and the server then
        // records one order.
        tapItem((AdapterView<?>) payment.findViewById(R.id.lv_pay), 0);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        waitForScreen(PayResultActivity.class);
        assertEquals(1, server.ordersOf(guest).size());
    }

    @Test
    public void openVipPaysThePickedPlanWithThePickedType() {
        logIn(app, READER, "reader123");
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) vip.findViewById(R.id.gv_recharge);
        assertTrue(AppRun.waitFor(filled(grid, 3)));
        // The plan at index 2 shows its gift text in tv_give.
        View yearly = grid.getAdapter().getView(2, null, grid);
        assertEquals("赠送书券1000", ((TextView) yearly.findViewById(R.id.tv_give)).getText().toString());
        // Picks the plan at index 1 and Alipay, so the single order has amount 4000 and paytype 5
        // and stays unpaid under the default SDK answer.
        tapItem(grid, 1);
        AppRun.click(vip.findViewById(R.id.img_alipay));
        AppRun.click(vip.findViewById(R.id.tv_submit));

        assertEquals(1, waitForScreen(PayResultActivity.class).getIntExtra(PayResultActivity.PAY_STATUS, -1));
        JsonObject order = server.ordersOf(READER).get(0);
        assertEquals(4000, order.get("amount").getAsInt());
        assertEquals(5, order.get("paytype").getAsInt());
        assertEquals(1, order.get("result").getAsInt());
    }

    /**
     * Builds a new exchange screen on each call, types the code into it and submits.
     */
    private RechargeActivity redeem(String code) {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ((EditText) recharge.findViewById(R.id.et_recharge)).setText(code);
        AppRun.click(recharge.findViewById(R.id.b_charge));
        return recharge;
    }

    @Test
    public void anExchangeCodeGrantsItsItemsOnceAndRefreshesTheUser() {
        logIn(app, READER, "reader123");
        final RechargeActivity recharge = redeem("QZ7K2M9P4X1B8N6D");
        final UserDao userDao = new UserDao(app);
        // A valid code takes the local coins from 500 to 800; the wait polls the user row, which
        // the screen refreshes after redeeming.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "800".equals(userDao.select().getCoin());
            }
        }));
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.ll_success).getVisibility());
        AdapterView<?> items = (AdapterView<?>) recharge.findViewById(R.id.lv);
        // The code grants two items, 300 coins and reading coupons, shown in the success list, and
        // the local row ends with 3 reading coupons.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("300阅读币", ((TextView) items.getAdapter().getView(0, null, items)
                .findViewById(R.id.tv_name)).getText().toString());
        assertEquals(3, userDao.select().getCoupon_read());

        // Reusing the code and entering an unknown one are refused with their own toasts, and the
        // server balance stays at 800, so the code is granted once.
        redeem("QZ7K2M9P4X1B8N6D");
        assertTrue(AppRun.waitFor(toast("该兑换码已被使用")));
        redeem("AAAABBBBCCCCDDDD");
        assertTrue(AppRun.waitFor(toast("兑换码不存在")));
        assertEquals(800, server.coinsOf(READER));
    }

    @Test
    public void anExchangeLinkFromAnotherAppFillsTheCodeAndBackGoesToTheMainScreen() throws Exception {
        logIn(app, READER, "reader123");
        // The exchange screen must be exported for a link from another app to reach it.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, RechargeActivity.class), 0).exported);
        // The excode query parameter of the link fills the code field.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("reader://exchange?excode=QZ7K2M9P4X1B8N6D"))
                .setClassName(app, RechargeActivity.class.getName());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, link).setup().get();
        assertEquals("QZ7K2M9P4X1B8N6D", ((EditText) recharge.findViewById(R.id.et_recharge)).getText().toString());
        AppRun.click(recharge.findViewById(R.id.b_charge));
        assertTrue(AppRun.waitFor(() -> server.coinsOf(READER) == 800));
        // Back from a screen opened by link starts the main screen and finishes this one.
        AppRun.click(recharge.findViewById(R.id.iv_back));
        assertEquals(MainNewUIActivity.class.getName(), AppRun.nextStarted(app).getComponent().getClassName());
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void aCodeOfAnotherLengthIsRefusedBeforeAnyRequest() {
        logIn(app, READER, "reader123");
        // A 15-character code and an empty one both fail the length check with the same toast;
        // after a 300 ms settle the balance is still 500, so no request reached the server.
        redeem("QZ7K2M9P4X1B8N6");
        assertEquals("请输入正确的16位兑换码！", ShadowToast.getTextOfLatestToast());
        redeem("");
        assertEquals("请输入正确的16位兑换码！", ShadowToast.getTextOfLatestToast());
        AppRun.settle(300);
        assertEquals(500, server.coinsOf(READER));
    }

    /** A finger dragging from fromY to toY over the view, slowly enough to pass the slop. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves at 10 ms steps cover the distance in equal parts; from 400 to 50 each move
        // goes 35 pixels up, and the up event at 120 ms ends the gesture.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void couponsShowTheirStatesAndPageOnPullUp() {
        logIn(app, READER, "reader123");
        GetThroughActivit coupons = Robolectric.buildActivity(GetThroughActivit.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) coupons.findViewById(R.id.lv_throuth);
        final ListView list = pull.getRefreshableView();
        // The first page holds 11 coupons; row 1 is in use and names its book, and row 2 is
        // unused, hides the book name and shows an expiry date.
        assertTrue(AppRun.waitFor(filled(list, 11)));
        assertEquals(11, list.getAdapter().getCount());
        View inUse = list.getAdapter().getView(1, null, list);
        assertEquals("正在阅读《雾港灯塔》", ((TextView) inUse.findViewById(R.id.tv_book_name)).getText().toString());
        View unused = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, unused.findViewById(R.id.tv_book_name).getVisibility());
        assertTrue(((TextView) unused.findViewById(R.id.tv_endtime)).getText().toString().startsWith("有效期至："));

        // Selecting the last row before dragging up lets the pull-up load the next page, bringing
        // the count to 13; a second pull shows 没有更多了 and the count stays the same.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppRun.settle(100);
        drag(pull, 400, 50);
        assertTrue(AppRun.waitFor(filled(list, 13)));
        list.setSelection(list.getAdapter().getCount() - 1);
        AppRun.settle(100);
        drag(pull, 400, 50);
        assertTrue(AppRun.waitFor(toast("没有更多了")));
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void noCouponsShowTheEmptyCase() {
        // The RICH account has no coupons, so the empty view becomes visible.
        logIn(app, RICH, "reader789");
        final GetThroughActivit coupons = Robolectric.buildActivity(GetThroughActivit.class).setup().get();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coupons.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE;
            }
        }));
    }

    @Test
    public void payFeedbackNeedsAContactAndIsKeptByTheServer() {
        logIn(app, READER, "reader123");
        PayFeedBackActivity feedback = Robolectric.buildActivity(PayFeedBackActivity.class).setup().get();
        // Picks the reason at index 2 and types the content; sending with no contact is refused by
        // a toast.
        tapItem((AdapterView<?>) feedback.findViewById(R.id.gv_error), 2);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("扣款了没到账");
        AppRun.click(feedback.findViewById(R.id.btn_send));
        assertEquals("联系方式不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_contact)).setText(" ");
        // A blank contact keeps the send button unclickable, and a phone number makes it
        // clickable.
        assertFalse(feedback.findViewById(R.id.btn_send).isClickable());
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800138000");
        assertTrue(feedback.findViewById(R.id.btn_send).isClickable());
        AppRun.click(feedback.findViewById(R.id.btn_send));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The thanks dialog showing marks the send as done.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        // The server keeps the text as 充值反馈：, then the reason followed by a semicolon, then the
        // content, then a bar and the contact.
        assertEquals("充值反馈：个人原因;  扣款了没到账|13800138000", server.feedbacks().get(0));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) thanks.findViewById(R.id.tv_msg)).getText().toString().startsWith("十分感谢您的反馈"));
        AppRun.click(thanks.findViewById(R.id.tv_ok));
        assertTrue(feedback.isFinishing());
    }

    /** The stored launch report, as the splash leaves it (the monthly days count from its time). */
    static void launchReport(Application app) {
        final boolean[] done = new boolean[1];
        // Runs the launch report through SettingRequestHelper and waits for its callback; a
        // connection error is ignored, which would leave the wait to fail.
        SettingRequestHelper.launchReport(app, new LaunchReport.Callback() {
            @Override
            public void onLaunchReportLoaded(Setting setting) {
                done[0] = true;
            }

            @Override
            public void onConnectionError(com.android.volley.VolleyError dataError) {
            }
        });
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        }));
        // The extra 50 ms settle gives the work after the callback time to finish before a monthly
        // screen is opened.
        AppRun.settle(50);
    }

    private AdapterView<?> openMonthlyGrid() {
        // Opens PayActivity through the user centre's pay entry and waits for its grid to hold at
        // least four plans.
        PayActivity pay = AppRun.fromUserCentre(app, R.id.rl_pay);
        AdapterView<?> grid = (AdapterView<?>) pay.findViewById(R.id.gv_pay);
        assertTrue(AppRun.waitFor(filled(grid, 4)));
        return grid;
    }

    @Test
    public void tooFewCoinsForTheMonthlyPlanSaysHowManyAreMissing() {
        logIn(app, READER, "reader123");
        launchReport(app);
        tapItem(openMonthlyGrid(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // READER's 500 coins are 1000 short, which puts the plan's price at 1500 coins; the dialog
        // button then buys nothing, and the balance stays at 500.
        assertEquals("您当前有500阅读币，余额不够无法购买包月，还需要1000阅读币, 请充值后再购买。",
                ((TextView) dialog.findViewById(R.id.tv_baoyue_info)).getText().toString());
        AppRun.click(dialog.findViewById(R.id.btn_save));
        AppRun.settle(300);
        assertEquals(500, server.coinsOf(READER));
    }

    @Test
    public void enoughCoinsBuyTheMonthlyPlanAndItsDaysAreShown() {
        logIn(app, RICH, "reader789");
        launchReport(app);
        final AdapterView<?> grid = openMonthlyGrid();
        tapItem(grid, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("购 买 包 月", ((TextView) dialog.findViewById(R.id.btn_save)).getText().toString());
        // RICH's 2000 coins cover the plan: 2000 − 1500 leaves 500, both on the server and in the
        // local row.
        AppRun.click(dialog.findViewById(R.id.btn_save));
        assertTrue(AppRun.waitFor(toast("购买包月成功！")));
        assertEquals(500, server.coinsOf(RICH));
        assertEquals("500", new UserDao(app).select().getCoin());
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The plan row then shows the days left; the pattern accepts 30 or 31, depending
                // on the time the stored launch report gives.
                return grid.getAdapter().getItem(0).toString().matches("阅读币包月（剩余3[01]天）");
            }
        }));

        // The row at index 2 starts the recharge screen, which then opens normally.
        tapItem(grid, 2);
        Intent payment = AppRun.nextStarted(app);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertNotNull(AppRun.open(payment).get());
    }
}
