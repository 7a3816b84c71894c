/*
 * Robolectric tests of parts reached from outside the screens: message notifications, the download
 * content provider and its database, the sliding screen and the framework HTTP client, each run
 * with a reset stub server and a fresh app. notify() posts a message through NotificationHelper
 * and returns the intent saved in the notification's content PendingIntent, so the tests can check
 * which screen a tap opens. The provider tests go through ContentResolver with one fixed download
 * URI. They cover insert, update, query and delete by id, the errors for malformed URIs, and that
 * a failed bulk insert leaves the data readable from another connection.
 */
package com.daltavio.cn.reader;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;

import com.beltetec.data.DataConstants;
import com.beltetec.framework.httpclient.ClientConnManagerFactory;
import com.beltetec.framework.httpclient.FrameworkHttpClient;
import com.beltetec.framework.util.Logger;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.newui.activity.WebViewActivity;
import com.beltetec.reader.ui.activity.BookCommentActivity;
import com.beltetec.reader.ui.widget.slideActivity.IntentUtils;
import com.beltetec.reader.ui.widget.slideActivity.SlideActivity;
import com.beltetec.reader.ui.widget.slideActivity.SlidingLayout;
import com.beltetec.reader.util.NotificationHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The parts the app offers to others: notifications, its data provider, sliding screens, the HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {

    private Application app;

    @Before
    public void setUp() {
        ReaderServer.start().reset();
        app = AppRun.freshApp();
    }

    /**
     * Checks that the notification posted under id 121 has the given title and text and is the
     * only one, then returns its saved intent; repeated calls in one test reuse that id, so the
     * count stays 1.
     */
    private Intent notify(String extras) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.showMessageNotification(app, nm, "新回复", "有人回复了你的书评", new JSONObject(extras));
        Notification posted = shadowOf(nm).getNotification(121);
        assertEquals("新回复", shadowOf(posted).getContentTitle().toString());
        assertEquals("有人回复了你的书评", shadowOf(posted).getContentText().toString());
        assertEquals(1, shadowOf(nm).size());
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageNotificationOpensTheScreenItsActionNames() throws Exception {
        // action_id 1 opens the comment screen with the comment id as single-top, action_id 3
        // opens the web page with its URL and the 活动 title, and extras with no action open the
        // main screen.
        Intent replies = notify("{\"action_id\":1,\"comment_id\":\"77\"}");
        assertEquals(BookCommentActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals("77", replies.getStringExtra("comment_id"));
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, replies.getFlags());

        Intent page = notify("{\"action_id\":3,\"url\":\"https://reader-host.example:19062/data/activity/index.html\"}");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://reader-host.example:19062/data/activity/index.html", page.getStringExtra(WebViewActivity.URL));
        assertEquals("活动", page.getStringExtra("title"));

        assertEquals(MainNewUIActivity.class.getName(), notify("{}").getComponent().getClassName());
    }

    /**
     * The provider's download table, which the provider also exposes as DataConstants.downloadUri.
     */
    private static final Uri DOWNLOAD = Uri.parse("content://com.daltavio.cn.reader.Settings/download");

    private static Uri download() {
        return DOWNLOAD;
    }

    @Test
    public void theDataProviderKeepsDownloadRows() {
        ContentResolver resolver = app.getContentResolver();
        ContentValues row = new ContentValues();
        row.put("url", "https://content.example:19062/data/books/1001.json");
        row.put("fileName", "1001.json");
        row.put("state", 0);
        Uri inserted = resolver.insert(download(), row);
        assertEquals(download(), DataConstants.downloadUri);
        assertEquals(app.getFilesDir().getPath() + "/", DataConstants.filesDir);
        // The inserted row's URI ends in its id, and the later query by state must return that id.
        long id = Long.parseLong(inserted.getLastPathSegment());

        ContentValues done = new ContentValues();
        done.put("state", 2);
        // An update through the row URI changes exactly one row, and the query then finds that row
        // by its new state 2.
        assertEquals(1, resolver.update(inserted, done, null, null));
        Cursor c = resolver.query(download(), new String[]{"_id", "fileName", "state"}, "state=?",
                new String[]{"2"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(id, c.getLong(0));
        assertEquals("1001.json", c.getString(1));
        c.close();

        // A delete through the row URI removes the one row, leaving the table of the fresh app
        // empty.
        assertEquals(1, resolver.delete(inserted, null, null));
        c = resolver.query(download(), null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void theDataProviderRefusesMalformedUris() {
        ContentResolver resolver = app.getContentResolver();
        Uri row = Uri.withAppendedPath(download(), "1");
        // A row URI with a selection throws UnsupportedOperationException, an insert into a row
        // URI throws IllegalArgumentException, and a table segment with a trailing ';' is refused.
        try {
            resolver.update(row, new ContentValues(), "state=0", null);
            fail("an id URI takes no selection");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            resolver.insert(row, new ContentValues());
            fail("rows are inserted into a table URI");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.query(Uri.parse("content://com.daltavio.cn.reader.Settings/download;"), null, null, null, null);
            fail("a table name is a plain identifier");
        } catch (IllegalArgumentException expected) {
        }
        // The MIME types follow the Android dir and item convention, with the table name as
        // subtype.
        assertEquals("vnd.android.cursor.dir/download", resolver.getType(download()));
        assertEquals("vnd.android.cursor.item/download", resolver.getType(row));
    }

    private ActivityController<SlideActivity> slideScreen(byte[] preview) {
        Intent intent = new Intent(app, SlideActivity.class);
        if (preview != null) {
            intent.putExtra(IntentUtils.KEY_PREVIEW_IMAGE, preview);
        }
        // Create is kept apart from start so that a layout can be set before the screen starts;
        // the preview extra is added only when bytes are given.
        ActivityController<SlideActivity> controller = Robolectric.buildActivity(SlideActivity.class, intent).create();
        controller.get().setContentView(R.layout.fragment_guide_1);
        return controller.start().resume().visible();
    }

    /** A finger swiping the screen from its left edge to the right, then the panel settling. */
    private static void swipeRight(SlideActivity screen) {
        SlidingLayout layout = (SlidingLayout) screen.findViewById(R.id.slide_layout);
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 100, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty moves of 14 pixels each, 10 ms apart, carry the finger from x 5 to 285 at a
            // fixed y, and it lifts at 285.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 5 + i * 14, 100, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 285, 100, 0));
        // Then advances the clock in 16 ms frames and lets the layout scroll, for up to 100
        // frames, stopping early once the screen finishes.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            AppRun.advance(16);
            layout.computeScroll();
        }
    }

    @Test
    public void aSlidingScreenClosesWhenSwipedAwayOnlyWithAPreview() {
        // An 8×8 bitmap encoded as PNG gives the preview bytes passed in the intent.
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        SlideActivity screen = slideScreen(png.toByteArray()).get();
        swipeRight(screen);
        assertTrue(screen.isFinishing());
        // After the swipe the preview view is fully opaque; without a preview the same swipe
        // leaves the screen open.
        assertEquals(1f, screen.findViewById(R.id.iv_preview).getAlpha(), 0f);

        SlideActivity plain = slideScreen(null).get();
        swipeRight(plain);
        assertFalse(plain.isFinishing());
    }

    @Test
    public void theFrameworkClientFetchesThroughItsLoggingConnections() throws Exception {
        // Logging is switched on for this fetch and switched back off in finally, so it does not
        // carry into other tests.
        Logger.enabled = true;
        try {
            FrameworkHttpClient client = new FrameworkHttpClient();
            // The parameter names the connection manager factory class, so the client builds a
            // ClientConnManager, as the instanceof check confirms.
            client.getParams().setParameter("http.connection-manager.factory-class-name",
                    ClientConnManagerFactory.class.getName());
            HttpResponse response = client.execute(new HttpGet("https://reader-host.example:19062/data/activity/index.html"));
            assertEquals(200, response.getStatusLine().getStatusCode());
            assertTrue(EntityUtils.toString(response.getEntity(), "UTF-8").contains("<html"));
            assertTrue(client.getConnectionManager() instanceof com.beltetec.framework.httpclient.ClientConnManager);
            // Shutting the manager down closes its connections before the test ends.
            client.getConnectionManager().shutdown();
        } finally {
            Logger.enabled = false;
        }
    }

    @Test
    public void aFailedBulkInsertLeavesNoTransactionOpen() {
        ContentResolver resolver = app.getContentResolver();
        try {
            // The bulk insert into a row URI fails; a plain insert afterwards must still work.
            resolver.bulkInsert(Uri.withAppendedPath(download(), "1"), new ContentValues[]{new ContentValues()});
            fail("rows are inserted into a table URI");
        } catch (IllegalArgumentException expected) {
        }
        ContentValues row = new ContentValues();
        row.put("fileName", "1001.json");
        resolver.insert(download(), row);
        // A second, read-only connection to push.db sees the inserted row, which it could not if
        // the failed bulk insert had left a write transaction open.
        SQLiteDatabase other = SQLiteDatabase.openDatabase(app.getDatabasePath("push.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(1, DatabaseUtils.queryNumEntries(other, "download"));
        } finally {
            other.close();
        }
    }
}
