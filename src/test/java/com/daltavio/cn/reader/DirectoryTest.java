/*
 * Drives the book directory screen under Robolectric and checks what it shows and does, from
 * chapter marks and colours to the download panel's counts, prices and the stored chapters it
 * leaves behind. Each test starts from a fresh reader application and closes it afterwards. The
 * helpers open the directory with a book and a mode, wait until chapter rows exist, and read
 * single rows, view texts and toasts, so the tests can assert on what a user would see. A last
 * test checks the unzip helper on archives built on the spot.
 */
package com.daltavio.cn.reader;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.BookDirsActivity;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.support.BookDirRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.ui.activity.PaymentActivity;
import com.beltetec.reader.util.ZIP;
import com.daltavio.cn.reader.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvobex.reader.core.ChapterCache;
import com.selvobex.reader.core.client.ReaderEngine;
import com.selvobex.reader.core.finals.ChapterSaveManager;
import com.selvobex.reader.core.pojo.BuyChapters;
import com.selvobex.reader.core.utils.SharedPreTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The book directory and its download panel. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    /**
     * The application returned by the fresh reader; intents and the user store are built against
     * it, so it must be set before any helper runs.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before every test, so no login, coin balance or stored chapter carries over from an
        // earlier test.
        app = ReaderTest.freshReader();
    }

    @After
    public void tearDown() {
        // Paired with the fresh reader in setup, so each test starts from the same state.
        ReaderTest.closeReader();
    }

    /** Opens the directory as the detail page does: mode 0 the list, 1 the download panel. */
    private BookDirsActivity directory(Book book, int mode) {
        // The activity is built straight from the intent, as the detail page would start it, and
        // the method returns only once chapter rows have loaded.
        BookDirsActivity directory = AppRun.<BookDirsActivity>open(new Intent(app, BookDirsActivity.class)
                .putExtra("book", book).putExtra(BookDirsActivity.CURPAGE, mode)).get();
        waitForRows(directory);
        return directory;
    }

    /**
     * The pull-to-refresh view wraps a plain ListView; item clicks and row views are taken from
     * that inner list.
     */
    private static ListView list(BookDirsActivity directory) {
        return ((PullToRefreshListView) directory.findViewById(R.id.lv_dirs)).getRefreshableView();
    }

    private static void waitForRows(final BookDirsActivity directory) {
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count above one means at least one chapter row has arrived besides the pull
                // indicator at position 0.
                return list(directory).getAdapter().getCount() > 1;
            }
        }));
    }

    /** The row of a 1-based chapter as the list draws it (the pull indicator is position 0). */
    private static View row(BookDirsActivity directory, int chapter) {
        ListView list = list(directory);
        // Passing no view to reuse makes the adapter build the row afresh, so this works whether
        // or not the row is on screen.
        return list.getAdapter().getView(chapter, null, list);
    }

    private static String mark(BookDirsActivity directory, int chapter) {
        return ((TextView) row(directory, chapter).findViewById(R.id.tv_chapter_price)).getText().toString();
    }

    private static int nameColor(BookDirsActivity directory, int chapter) {
        return ((TextView) row(directory, chapter).findViewById(R.id.tv_chapter_name)).getCurrentTextColor();
    }

    private static String text(BookDirsActivity directory, int id) {
        return ((TextView) directory.findViewById(id)).getText().toString();
    }

    private static void click(BookDirsActivity directory, int id) {
        AppRun.click(directory.findViewById(id));
    }

    private static void pick(BookDirsActivity directory, int chapter) {
        shadowOf(list(directory)).performItemClick(chapter);
        // Lets the click's follow-up work run before the test reads the panel.
        AppRun.settle(20);
    }

    /**
     * Polls until the most recent toast carries exactly this text; an earlier toast with other
     * text does not count.
     */
    private static void waitForToast(final String text) {
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    /**
     * The flag passed in is stored on the book as its for_vip value; the tests use 1 only for the
     * members' book 1003.
     */
    private static Book book(String id, int forVip) {
        Book book = ReaderTest.book(id, "1");
        book.setFor_vip(forVip);
        return book;
    }

    @Test
    public void theDirectoryMarksChaptersAndOpensTheOneTapped() {
        AppRun.logIn(app, "13800138000", "reader123");
        // The directory is reached from an open reader at chapter 2, so the test can check what
        // the directory returns to that reader.
        ActivityController<ReadBookActivity2> reader = AppRun.open(new Intent(app, ReadBookActivity2.class)
                .putExtra("book", book("1001", 0)).putExtra("chapter", 2));
        ReaderTest.waitForPage();
        ReaderTest.waitForCached("1001", "3");
        // The tap on the page is made before the directory entry is clicked, and only after that
        // click is the directory intent taken.
        ReaderTest.tap(160, 200);
        AppRun.click(reader.get().findViewById(R.id.rl_directory));
        // The reader starts the directory for a result; that same intent is then used to open it
        // here.
        Intent opened = shadowOf(reader.get()).getNextStartedActivityForResult().intent;
        // The reader is paused, as it would be when the directory covers it.
        reader.pause();
        BookDirsActivity directory = AppRun.<BookDirsActivity>open(opened).get();

        // Chapter 1 is marked free and chapter 3 bought; the bought chapter is the one already
        // stored by the wait above.
        assertEquals("免费", mark(directory, 1));
        assertEquals("已购", mark(directory, 3));
        // The three names are drawn in three different colours: chapter 1 grey, chapter 2 (the one
        // being read) blue, chapter 3 black.
        assertEquals(Color.GRAY, nameColor(directory, 1));
        assertEquals(Color.parseColor("#5d92e1"), nameColor(directory, 2));
        assertEquals(Color.BLACK, nameColor(directory, 3));
        pick(directory, 3);
        // Opened for a result, picking a chapter finishes the directory instead of starting a new
        // reader, and the reader then moves to chapter 3, page 0.
        assertTrue(directory.isFinishing());
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3/0".equals(ReaderTest.at());
            }
        }));

        reader.get().finish();
        // With the reader gone, the directory is opened on its own.
        directory = directory(book("1001", 0), 0);
        pick(directory, 2);
        // Opened this way, a pick starts a new reader and passes the chapter number as an extra.
        Intent read = AppRun.nextStarted(app);
        assertEquals(ReadBookActivity2.class.getName(), read.getComponent().getClassName());
        assertEquals(2, read.getIntExtra("chapter", 0));
    }

    @Test
    public void pullingTheListDownReloadsItFromTheServer() {
        AppRun.logIn(app, "13800138000", "reader123");
        BookDirsActivity directory = directory(book("1002", 0), 0);
        // Before the purchase, chapter 2 shows its price of 10 reading coins.
        assertEquals("10阅读币", mark(directory, 2));
        // Bought meanwhile on another device.
        final BuyChapters[] bought = new BuyChapters[1];
        // The purchase goes through the request helper and not the directory, so the open list
        // does not know of it until it reloads.
        BookDirRequestHelper.buyCharpterNew(new IResponseCallBack<BuyChapters>() {
            @Override
            public void onResponse(BuyChapters response) {
                bought[0] = response;
            }

            @Override
            public void onErrorResponse(DataError error) {
            }
        }, "2", "1002", app);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bought[0] != null;
            }
        }));

        View pull = directory.findViewById(R.id.lv_dirs);
        long t = SystemClock.uptimeMillis();
        // All four events share one down time; the finger goes down near the top of the list at y
        // 20 and moves down in steps.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 80, 0));
        // The long move to y 450 drags the list far enough to trigger the refresh when the finger
        // lifts.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 450, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 450, 0));
        // The anonymous class below needs a final reference to the activity.
        final BookDirsActivity shown = directory;
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已购".equals(mark(shown, 2));
            }
        }));
    }

    @Test
    public void downloadingBuysAndStoresTheChaptersWhichThenOpenWithoutTheNetwork() {
        // Not the reader's first start, which clears all stored chapters.
        SharedPreTool.P.put("isFrist", false);
        AppRun.logIn(app, "13800138000", "reader123");
        BookDirsActivity directory = directory(book("1005", 0), 1);
        // The 20-chapter button selects only chapters not yet stored, so for book 1005 this count
        // is 2.
        click(directory, R.id.tv_download20);
        assertEquals("2", text(directory, R.id.tv_select_chapters));
        // A worked price: the full price is 24, and the logged-in member pays 80 percent, 19.2,
        // rounded up to 20 coins.
        assertEquals("24", text(directory, R.id.tv_total_price));
        assertEquals("20书币", text(directory, R.id.tv_buy_price));
        assertEquals("您是包月用户，享受8折优惠", text(directory, R.id.tv_open_baoyue));
        assertEquals("下载", text(directory, R.id.tv_action));
        click(directory, R.id.tv_action);
        waitForToast("下载完成");
        // The balance drops from 500 to 480 both on the server and in the local user record.
        assertEquals(480, ReaderServer.start().coinsOf("13800138000"));
        assertEquals("480", new UserDao(app).select().getCoin());
        assertTrue(ChapterSaveManager.hasCached("1005", "3"));

        ReadBookActivity2 reader = AppRun.<ReadBookActivity2>open(new Intent(app, ReadBookActivity2.class)
                .putExtra("book", book("1005", 0)).putExtra("chapter", 3)).get();
        // The page is checked at once, with no wait for the network, so the text must come from
        // the stored chapter.
        assertTrue(ReaderEngine.getInstance().getPageWidget().isPrepared);
        assertEquals("3/0", ReaderTest.at());
        reader.finish();
    }

    @Test
    public void tooFewCoinsTurnTheButtonIntoARecharge() {
        ReaderTest.visitor(app);
        BookDirsActivity directory = directory(book("1002", 0), 1);
        // A visitor picks the 100-chapter option for book 1002.
        click(directory, R.id.tv_download100);
        // The panel shows the coins still missing, 20, and the action button switches to recharge.
        assertEquals("还需:20书币", text(directory, R.id.tv_need_coin));
        assertEquals("去充值", text(directory, R.id.tv_action));
        assertEquals("购买会员", text(directory, R.id.tv_open_baoyue));
        // In this state the action button starts the payment screen and does not download.
        click(directory, R.id.tv_action);
        assertEquals(PaymentActivity.class.getName(), AppRun.nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void theWholeBookDownloadsAsAZipAndIsUnpacked() {
        AppRun.logIn(app, "13800138000", "reader123");
        BookDirsActivity directory = directory(book("1001", 0), 1);
        // For book 1001 the whole-book choice selects all 3 chapters.
        click(directory, R.id.tv_download_all);
        assertEquals("3", text(directory, R.id.tv_select_chapters));
        click(directory, R.id.tv_action);
        waitForToast("下载完成");
        assertTrue(ChapterSaveManager.hasCached("1001", "1"));
        assertTrue(ChapterSaveManager.hasCached("1001", "2"));
        assertTrue(ChapterSaveManager.hasCached("1001", "3"));
        // The balance stays at 500 after the whole-book download.
        assertEquals(500, ReaderServer.start().coinsOf("13800138000"));
    }

    @Test
    public void aReadingCouponPaysForTheDownload() {
        AppRun.logIn(app, "13800138000", "reader123");
        BookDirsActivity directory = directory(book("1005", 0), 1);
        click(directory, R.id.tv_download20);
        // The coupon option is shown once chapters are selected for a logged-in user.
        assertEquals(View.VISIBLE, directory.findViewById(R.id.tv_use_coupon).getVisibility());
        click(directory, R.id.tv_use_coupon);
        // Confirming the coupon dialog starts the download without a second tap on the action
        // button.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitForToast("下载完成");
        assertEquals(500, ReaderServer.start().coinsOf("13800138000"));
        // The coins stay at 500, and the local user record then holds one reading coupon.
        assertEquals(1, new UserDao(app).select().getCoupon_read());
        assertTrue(ChapterSaveManager.hasCached("1005", "2"));
    }

    // The rules the panel rests on.

    @Test
    public void selectionsCountOnlyThisBooksChaptersNotStoredAndFreeTakesOnlyFreeOnes() {
        ReaderTest.visitor(app);
        BookDirsActivity directory = directory(book("1001", 0), 1);
        // The free choice takes only free chapters, so the price line is hidden and one chapter is
        // selected.
        click(directory, R.id.tv_download_free);
        assertEquals("1", text(directory, R.id.tv_select_chapters));
        assertEquals(View.GONE, directory.findViewById(R.id.tv_buy_price).getVisibility());
        click(directory, R.id.tv_action);
        waitForToast("下载完成");
        assertTrue(ChapterSaveManager.hasCached("1001", "2"));

        // Another book's directory in between; the stored list of this one is read again.
        directory(book("1002", 0), 1);
        // Opening book 1002 in between makes the panel read book 1001's stored chapters again
        // instead of keeping what it had in memory.
        directory = directory(book("1001", 0), 1);
        // Chapter 2 is stored by now, so the 20-chapter choice selects one chapter, priced at 15
        // coins.
        click(directory, R.id.tv_download20);
        assertEquals("1", text(directory, R.id.tv_select_chapters));
        assertEquals("15书币", text(directory, R.id.tv_buy_price));
        // Picking a stored chapter only shows the already-cached toast and leaves the selection
        // alone.
        pick(directory, 2);
        assertEquals("本章已缓存", ShadowToast.getTextOfLatestToast());
        // After these two picks two chapters are selected, yet the price stays at 15.
        pick(directory, 1);
        pick(directory, 3);
        assertEquals("2", text(directory, R.id.tv_select_chapters));
        assertEquals("15书币", text(directory, R.id.tv_buy_price));
    }

    @Test
    public void membersPayEightyPercentRoundedUpAndMembersBooksNothing() {
        AppRun.logIn(app, "13800138000", "reader123");
        BookDirsActivity directory = directory(book("1005", 0), 1);
        pick(directory, 2);
        assertEquals("12", text(directory, R.id.tv_total_price));
        // A worked price: one chapter at 12 costs a member 9.6, rounded up to 10 coins, so the
        // balance goes from 500 to 490.
        assertEquals("10书币", text(directory, R.id.tv_buy_price));
        click(directory, R.id.tv_action);
        waitForToast("下载完成");
        assertEquals(490, ReaderServer.start().coinsOf("13800138000"));

        // Book 1003 is flagged for members, so a member downloads it whole at no cost.
        directory = directory(book("1003", 1), 1);
        assertEquals("您是包月用户，享受全本免费下载", text(directory, R.id.tv_open_baoyue));
        click(directory, R.id.tv_download_all);
        assertEquals("下载", text(directory, R.id.tv_action));
        // With nothing to pay, the price line is hidden and the button reads download.
        assertEquals(View.GONE, directory.findViewById(R.id.tv_buy_price).getVisibility());
    }

    @Test
    public void unzippingWritesEveryEntryAndRefusesOnesOutsideTheFolder() throws Exception {
        File dir = new File(app.getCacheDir(), "unzip");
        File zip = new File(app.getCacheDir(), "book.zip");
        // The second entry sits in a subfolder, which the unzip must create.
        write(zip, "1.txt", "第一章", "sub/2.txt", "第二章");
        ZIP.UnZipFolder(zip.getPath(), dir.getPath());
        assertEquals("第一章", read(new File(dir, "1.txt")));
        assertEquals("第二章", read(new File(dir, "sub/2.txt")));

        // Rewriting the archive with one entry whose name climbs one folder up, out of the target.
        write(zip, "../outside.txt", "x");
        try {
            ZIP.UnZipFolder(zip.getPath(), dir.getPath());
            fail();
        } catch (IOException expected) {
            // The unzip must throw, and the cache folder holding the target must not receive the
            // file.
            assertFalse(new File(app.getCacheDir(), "outside.txt").exists());
        }
    }

    private static void write(File zip, String... namesAndTexts) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Arguments come in name and text pairs; an odd count would fail when reading the
            // missing text.
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    private static String read(File file) throws IOException {
        // Read back as UTF-8, the same encoding the archive entries were written in.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
