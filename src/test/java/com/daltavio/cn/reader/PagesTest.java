/*
 * Robolectric tests of the in-app web page screen and the event screen, each run against a freshly
 * reset stub server and a fresh application. The helpers build a WebViewActivity from an intent
 * carrying a URL and a title, then read back the URL its WebView last loaded through the
 * Robolectric shadow. Each web-page test compares that loaded URL with the one it passed in.
 * Logging in first makes the screen append the user's ids, and without a login the URL is left as
 * given. Other tests drive the back and close buttons, tel: links sent through the WebView client
 * with the permission denied and then granted, and the event list's header.
 */
package com.daltavio.cn.reader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.beltetec.reader.newui.activity.WebViewActivity;
import com.beltetec.reader.ui.activity.EventActivity;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page and the event page. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * The event page URL the web-page tests open; the expected loaded URLs are built by adding a
     * query to it.
     */
    private static final String PAGE = "https://reader-host.example:19062/data/activity/index.html";

    private Application app;

    @Before
    public void setUp() {
        // Resetting the shared server before building the fresh app keeps accounts, sessions and
        // orders from earlier tests out of this one.
        ReaderServer.start().reset();
        app = AppRun.freshApp();
    }

    private void login() {
        AppRun.logIn(app, "13700137000", "reader789");
    }

    /**
     * Runs the web page screen through its full lifecycle with the URL under WebViewActivity.URL
     * and a fixed title, and returns the live activity.
     */
    private WebViewActivity open(String url) {
        Intent intent = new Intent(app, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL, url);
        intent.putExtra("title", "活动");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * The URL the screen's WebView last loaded, read from its Robolectric shadow; every assertion
     * below compares against it.
     */
    private static String loaded(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void theWebPageLoadsTheUrlWithTheUsersIds() {
        login();
        WebViewActivity page = open(PAGE);
        // The expected suffix is uid, then the device UUID from AppUtils, then the session the
        // server issued at login, in that order.
        String ids = "uid=10040&uuid=" + AppUtils.getUID(app) + "&session_id="
                + ReaderServer.start().sessionOf("13700137000");
        assertEquals(PAGE + "?" + ids, loaded(page));
        assertEquals(ReaderServer.start().sessionOf("13700137000"), SPUtils.get(app, "session_id", ""));
        // A URL that already has a query gets the ids after an '&'. A trailing '?' or '&' is not
        // doubled, so PAGE + "?" loads the same as PAGE, and PAGE + "?a=1&" loads the same as PAGE
        // + "?a=1".
        assertEquals(PAGE + "?a=1&" + ids, loaded(open(PAGE + "?a=1")));
        assertEquals(PAGE + "?" + ids, loaded(open(PAGE + "?")));
        assertEquals(PAGE + "?a=1&" + ids, loaded(open(PAGE + "?a=1&")));
    }

    @Test
    public void withoutAUserTheUrlIsLoadedAsGiven() {
        assertEquals(PAGE, loaded(open(PAGE)));
    }

    @Test
    public void backReturnsResult2001AndCloseReturnsNone() {
        WebViewActivity page = open(PAGE);
        AppRun.click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
        // Back sets WebViewActivity.RESULT_CODE as the result, while close, below, leaves the
        // default RESULT_CANCELED.
        assertEquals(WebViewActivity.RESULT_CODE, shadowOf(page).getResultCode());

        WebViewActivity closed = open(PAGE);
        AppRun.click(closed.findViewById(R.id.tv_close));
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    @Test
    public void aTelLinkCallsThroughCallPhoneUtils() {
        WebViewActivity page = open(PAGE);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // Calls the WebView client directly, as the WebView would for a clicked link; without
        // CALL_PHONE the screen asks for it with request code 1, and a denial shows a toast.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567");
        assertEquals(1, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您需要开启拨打电话权限", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the same link starts an ACTION_CALL intent that carries
        // the tel: URI unchanged.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());

        // A tel: link with no number is refused with a toast, and a non-tel URL is loaded by the
        // WebView itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:");
        assertEquals("号码不合法", ShadowToast.getTextOfLatestToast());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "#next");
        assertEquals(PAGE + "#next", loaded(page));
    }

    @Test
    public void theEventPageShowsItsHeaderForAnEventId() {
        // Opens the event screen for event id "1" and lets it settle for a second so its header is
        // in place.
        EventActivity event = AppRun.<EventActivity>open(EventActivity.getLaunchIntent(app, "1")).get();
        AppRun.settle(1000);
        ListView list = ((PullToRefreshListView) event.findViewById(R.id.lv_books)).getRefreshableView();
        // The list gets the event header and no adapter, as coded.
        int bare = new PullToRefreshListView(event).getRefreshableView().getHeaderViewsCount();
        // Comparing with a fresh list's header count isolates the one header the event screen
        // adds, whatever headers PullToRefreshListView puts in by itself.
        assertEquals(bare + 1, list.getHeaderViewsCount());
        assertEquals(null, list.getAdapter());
        assertFalse(event.isFinishing());
    }
}
