/*
 * Robolectric tests drive the book reader end to end against a stub server, then check the paging,
 * encryption and purchase rules beneath it directly. Each test starts from a reset server and
 * wiped reader state, opens ReadBookActivity2 with a book and an optional chapter, and waits until
 * the page widget is prepared. It then acts through simulated touches, key events and view clicks,
 * and reads the result from the static ChapterCache, Page, TouchAreaDefine and Setting state. at()
 * gives the position as "chapter/page", page() joins the lines on screen, and preview() recognises
 * an unbought paid chapter by its trailing ellipsis.
 */
package com.daltavio.cn.reader;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.book.MapEntry;
import com.beltetec.reader.domain.readbook.BookDir;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.BookDirsActivity;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.support.BookDirRequestHelper;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.ui.activity.BookCommentActivity;
import com.beltetec.reader.ui.activity.FeedBackActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.PaymentActivity;
import com.beltetec.reader.util.ReaderUtils;
import com.beltetec.reader.util.SPUtils;
import com.daltavio.cn.reader.R;
import com.selvobex.reader.core.AbReadStateChangeListener;
import com.selvobex.reader.core.BookStatus;
import com.selvobex.reader.core.Chapter;
import com.selvobex.reader.core.ChapterCache;
import com.selvobex.reader.core.Controller;
import com.selvobex.reader.core.Page;
import com.selvobex.reader.core.ReadController;
import com.selvobex.reader.core.client.PanelManager;
import com.selvobex.reader.core.client.PanelParentView;
import com.selvobex.reader.core.client.ReaderEngine;
import com.selvobex.reader.core.finals.ChapterSaveManager;
import com.selvobex.reader.core.finals.LineSpaceDefine;
import com.selvobex.reader.core.finals.Setting;
import com.selvobex.reader.core.finals.TouchAreaDefine;
import com.selvobex.reader.core.finals.TypefaceDefine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ReaderHandlers;
import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader: opening a book, turning pages, the panel, paid chapters, coupons, leaving. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * The application built by freshReader before each test; nextScreen, post and the server-side
     * checks read their context from it.
     */
    private Application app;

    /**
     * Runs before every test because chapters, touch areas, spacing and settings live in static
     * singletons that outlive any activity and would otherwise carry one test's state into the
     * next.
     */
    @Before
    public void setUp() {
        app = freshReader();
    }

    /**
     * Closes the engine so the next test's read() starts a reader without an activity still
     * attached from this one.
     */
    @After
    public void tearDown() {
        closeReader();
    }

    /** A new app process as far as the reader goes: nothing of an earlier book in memory or stored. */
    static Application freshReader() {
        // Resets in order: the stub server first, so coins, shelves and purchases return to their
        // starting values, then the app, then the reader singletons.
        ReaderServer.start().reset();
        Application app = AppRun.freshApp();
        // Deletes every saved chapter file, so chapters must be fetched again rather than read
        // from files an earlier test saved.
        ChapterSaveManager.deleteAll();
        // Passes no book id and no chapter list, so the cache holds nothing from an earlier book.
        ChapterCache.CACHE.setChapterInfos(null, null, 1);
        ChapterCache.CACHE.setBook(new Book());
        // Buy, charge and coupon areas exist only after a preview page sets them, which is why
        // tests can assert that the area not offered is null.
        TouchAreaDefine.INSTANCE.setAllNull();
        // Restores the standard2 row space and margins; the line counts asserted below (4 lines at
        // 240 or 260 px high) depend on these values.
        LineSpaceDefine.INSTANCE.setLineSpace(LineSpaceDefine.standard2_rowSpace);
        LineSpaceDefine.INSTANCE.setMarginHeight(LineSpaceDefine.standard2_marginHeight);
        LineSpaceDefine.INSTANCE.setMarginWidth(LineSpaceDefine.standard2_marginWidth);
        // Reloads Setting's values from storage so font size, typeface and night mode follow the
        // new app rather than what an earlier test left in memory.
        Setting.INSTANCE.loadSetting();
        return app;
    }

    /**
     * Calls onFinish only when an activity is attached, so tests that never open the reader, such
     * as the encryption and purchase checks, pass through untouched.
     */
    static void closeReader() {
        if (ReaderEngine.getInstance().getActivity() != null) {
            ReaderEngine.getInstance().onFinish();
        }
    }

    /**
     * Builds a minimal Book: the name is a fixed prefix plus the id, and isLocal is passed
     * through; "0" is what makes leaving the book ask to add it to the shelf.
     */
    static Book book(String id, String isLocal) {
        Book book = new Book();
        book.setBook_id(id);
        book.setBook_name("书" + id);
        book.setIs_local(isLocal);
        return book;
    }

    /**
     * Signs in as a visitor from the login screen and cancels the dialog that follows. It then
     * waits until UserDao holds a user and consumes the next started intent so nextScreen only
     * sees what the test itself opens. The tests rely on this visitor having too few coins to buy
     * a chapter.
     */
    static void visitor(Application app) {
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        AppRun.click(login.findViewById(R.id.tv_visitor));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        final UserDao users = new UserDao(app);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return users.select() != null;
            }
        }));
        AppRun.nextStarted(app);
    }

    /** Starts the reader as the detail page (chapter) or the shelf (-1) does, and waits for a page. */
    static ReadBookActivity2 read(Application app, Book book, int chapter) {
        // A chapter above 0 goes in as the "chapter" extra; -1 or 0 leaves it out, and the reader
        // then resumes where the book was last read, as the reopening test checks.
        Intent intent = new Intent(app, ReadBookActivity2.class).putExtra("book", book);
        if (chapter > 0) {
            intent.putExtra("chapter", chapter);
        }
        // AppRun.open returns an ActivityController and get() takes its activity; waitForPage then
        // blocks until the first page is ready.
        ReadBookActivity2 reader = AppRun.<ReadBookActivity2>open(intent).get();
        waitForPage();
        return reader;
    }

    /**
     * Polls through AppRun.waitFor until the engine has a page widget whose isPrepared flag is
     * set, and fails the test if that never happens.
     */
    static void waitForPage() {
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReaderEngine.getInstance().getPageWidget() != null
                        && ReaderEngine.getInstance().getPageWidget().isPrepared;
            }
        }));
    }

    /** The text of the page on screen. */
    static String page() {
        // Line breaks are stripped so a page compares as one string; lines "第一段\n" and "第二段" give
        // "第一段第二段".
        StringBuilder text = new StringBuilder();
        for (String line : ChapterCache.CACHE.getCurrentCharacter().getLines()) {
            text.append(line.replace("\r\n", "").replace("\n", ""));
        }
        return text.toString();
    }

    /**
     * Sends a down event, then two moves through the midpoint when downX and upX differ, then an
     * up event 120 ms after the down, all at the same y. Equal x values give a plain tap with only
     * down and up. For example, touch(250, 50, 120) moves through 150 to 50, a right-to-left swipe
     * that turns forward. The 50 ms settle lets the page turn finish before the caller reads the
     * position.
     */
    private static void touch(float downX, float upX, float y) {
        View widget = ReaderEngine.getInstance().getPageWidget();
        long t = SystemClock.uptimeMillis();
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, y, 0));
        if (downX != upX) {
            widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (downX + upX) / 2, y, 0));
            widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, upX, y, 0));
        }
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, upX, y, 0));
        AppRun.settle(50);
    }

    static void tap(float x, float y) {
        touch(x, x, y);
    }

    /**
     * Taps the centre of an area; the area must be non-null, since reading a field of null throws
     * a NullPointerException.
     */
    private static void tap(TouchAreaDefine.TouchArea area) {
        tap((area.left + area.right) / 2, (area.top + area.bottom) / 2);
    }

    /**
     * An unbought paid chapter shows only a preview that ends in "...", and the tests treat that
     * ending as the mark of a preview.
     */
    private static boolean preview() {
        return page().endsWith("...");
    }

    /**
     * Returns the class name of the next started activity taken from AppRun.nextStarted, or null
     * when nothing was started.
     */
    private String nextScreen() {
        Intent next = AppRun.nextStarted(app);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static int lines() {
        return ChapterCache.CACHE.getCurrentCharacter().getLines().size();
    }

    /**
     * Combines the cache's chapter index with Page's page index; "2/0" is the first page of
     * chapter 2, so pages count from 0 while chapters count as requested.
     */
    static String at() {
        return ChapterCache.CACHE.getCurrentIndex() + "/" + Page.getCurPage();
    }

    /**
     * Polls until the chapter file has been saved; tests use this to know a chapter was fetched
     * ahead before they turn into it.
     */
    static void waitForCached(final String bookId, final String chapterId) {
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChapterSaveManager.hasCached(bookId, chapterId);
            }
        }));
    }

    /**
     * Opening at chapter 2 lands on its first page and shows its title and more than 20 characters
     * of text. The wait for chapter 3's file checks that the following chapter is fetched in
     * advance.
     */
    @Test
    public void aBookOpensAtTheChapterAskedPagedAndFetchesTheNextChaptersAhead() {
        read(app, book("1004", "1"), 2);
        assertEquals("2/0", at());
        assertEquals("第二章", ChapterCache.CACHE.getCurrentCharacter().getTitle().substring(0, 3));
        assertTrue(page(), page().length() > 20);
        waitForCached("1004", "3");
    }

    /**
     * On a 320x240 screen chapter 1 of book 1004 takes two pages. Taps at x=300 turn forward and
     * at x=20 turn back, a right-to-left swipe turns forward and the reverse turns back. Volume up
     * turns back and volume down turns forward. Volume up on the first page shows the
     * no-previous-page toast and does not move.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void tapsSwipesAndVolumeKeysTurnPagesAndTheFirstPageSaysSo() {
        ReadBookActivity2 reader = read(app, book("1004", "1"), 1);
        String first = page();
        // Waiting for chapter 2's file lets the turn from 1/1 to 2/0 happen at once instead of
        // through a fetch.
        waitForCached("1004", "2");
        tap(300, 120);
        assertEquals("1/1", at());
        tap(300, 120);
        assertEquals("2/0", at());
        tap(20, 120);
        assertEquals("1/1", at());
        touch(250, 50, 120);
        assertEquals("2/0", at());
        touch(50, 250, 120);
        assertEquals("1/1", at());
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("1/0", at());
        assertEquals(first, page());
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("没有上一页啦", ShadowToast.getTextOfLatestToast());
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("1/1", at());
    }

    /**
     * A logged-in user with enough coins sees a buy area and no charge area on the preview; buying
     * replaces the preview with the full chapter and lowers the balance on both the server and the
     * local user record. The records screen then lists three purchases with this chapter first,
     * and the book at the top of the reading list.
     */
    @Test
    public void aPaidChapterShowsAPreviewAndItsBuyButtonBuysItWithCoins() {
        AppRun.logIn(app, "13800138000", "reader123");
        read(app, book("1002", "1"), 2);
        assertTrue(page(), preview());
        assertNull(TouchAreaDefine.INSTANCE.getCharge());
        tap(TouchAreaDefine.INSTANCE.getBuyChapter());
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChapterCache.CACHE.getCurrentIndex() == 2 && !preview();
            }
        }));
        // 10 coins, less the members' 20%.
        assertEquals(492, ReaderServer.start().coinsOf("13800138000"));
        assertEquals("492", new UserDao(app).select().getCoin());

        // RecordActivity is built directly, so it reads the records the stub server now holds.
        final com.beltetec.reader.newui.activity.RecordActivity records =
                Robolectric.buildActivity(com.beltetec.reader.newui.activity.RecordActivity.class).setup().get();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserCentreTest.rows(records, R.id.lv_buy).getCount() == 3;
            }
        }));
        assertEquals("青竹剑歌 第二回 三年之约", ((TextView) UserCentreTest.row(records, R.id.lv_buy, 0)
                .findViewById(R.id.tv_record_title)).getText().toString());
        assertEquals("青竹剑歌", ((TextView) UserCentreTest.row(records, R.id.lv_read, 0)
                .findViewById(R.id.tv_record_title)).getText().toString());
    }

    /**
     * Books 1007 and 1012 both open chapter 2 as a preview; only after buying does 1012's chapter
     * show its full text, recognised by its closing sentence.
     */
    @Test
    public void paidChaptersOnceShorterThanThePreviewShowOnlyThePreviewUntilBought() {
        AppRun.logIn(app, "13800138000", "reader123");
        ReadBookActivity2 reader = read(app, book("1007", "1"), 2);
        assertTrue(page(), preview());
        // The first reader is finished before the second book opens, so the engine serves only one
        // book at a time.
        reader.finish();
        read(app, book("1012", "1"), 2);
        assertTrue(page(), preview());
        tap(TouchAreaDefine.INSTANCE.getBuyChapter());
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChapterCache.CACHE.getCurrentIndex() == 2 && page().endsWith("却一直没有出鞘。");
            }
        }));
    }

    /**
     * A visitor lacks the coins to buy, so the preview offers a charge area instead of a buy area,
     * and tapping it starts PaymentActivity.
     */
    @Test
    public void withTooFewCoinsThePanelOffersARechargeThatOpensThePaymentScreen() {
        visitor(app);
        read(app, book("1002", "1"), 2);
        assertTrue(preview());
        assertNull(TouchAreaDefine.INSTANCE.getBuyChapter());
        tap(TouchAreaDefine.INSTANCE.getCharge());
        assertEquals(PaymentActivity.class.getName(), nextScreen());
    }

    /**
     * The buy_not_mention preference, set before opening, makes the reader buy chapter 3 on
     * arrival with no preview; the balance drops by the same amount as a single buy from the
     * button.
     */
    @Test
    public void withAutoBuyOnAPaidChapterIsBoughtWithoutAsking() {
        AppRun.logIn(app, "13800138000", "reader123");
        SPUtils.put(app, "buy_not_mention", true);
        read(app, book("1002", "1"), 3);
        assertEquals(3, ChapterCache.CACHE.getCurrentIndex());
        assertFalse(preview());
        assertEquals(492, ReaderServer.start().coinsOf("13800138000"));
    }

    /**
     * Tapping the coupon area and confirming the dialog unlocks the book. A toast gives the
     * coupon's validity, and the local user shows one reading coupon. The server balance stays at
     * 500, so no coins were spent, and chapter 3 is marked purchased as well as the one that was
     * opened.
     */
    @Test
    public void aReadingCouponUnlocksTheBookAsTheServerSays() {
        AppRun.logIn(app, "13800138000", "reader123");
        read(app, book("1005", "1"), 2);
        assertTrue(preview());
        tap(TouchAreaDefine.INSTANCE.getUseCard());
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChapterCache.CACHE.getCurrentIndex() == 2 && !preview();
            }
        }));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("畅读卷有效期至"));
        assertEquals(1, new UserDao(app).select().getCoupon_read());
        assertEquals(500, ReaderServer.start().coinsOf("13800138000"));
        assertEquals("1", ChapterCache.CACHE.getChapterById(3).getPurchase());
    }

    /**
     * At 320x260 the first page holds 4 lines. A tap at the centre opens the panel. Big font
     * leaves the position at 1/0 but drops the page to 3 lines, and line spacing standar3 brings
     * it back to 4. The font choice shows its name, night mode changes the text colour, and
     * brightness progress 40 sets the window brightness to 0.4. Reopening the book shows that all
     * of these settings were kept.
     */
    @Test
    @Config(qualifiers = "w320dp-h260dp")
    public void thePanelsSettingsChangeThePageAndAreKeptForTheNextOpening() {
        ReadBookActivity2 reader = read(app, book("1004", "1"), 1);
        assertEquals(4, lines());
        tap(160, 130);
        assertTrue(PanelManager.getInstance().isShow(PanelParentView.class));
        AppRun.click(reader.findViewById(R.id.rl_setting));
        AppRun.click(reader.findViewById(R.id.tv_big_font));
        assertEquals("1/0", at());
        assertEquals(3, lines());
        AppRun.click(reader.findViewById(R.id.linespace_standar3));
        assertEquals(4, lines());
        AppRun.click(reader.findViewById(R.id.tv_font));
        AppRun.click(reader.findViewById(R.id.rl_fzzy));
        assertEquals("方正准圆", ((TextView) reader.findViewById(R.id.tv_font)).getText().toString());
        AppRun.click(reader.findViewById(R.id.rl_toggle_night_day));
        assertEquals(Color.parseColor("#707070"), Setting.INSTANCE.getColorContent());
        ((SeekBar) reader.findViewById(R.id.seek_bar_brightness)).setProgress(40);
        assertEquals(0.4f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        reader.finish();

        read(app, book("1004", "1"), 1);
        assertEquals(Setting.FONT_SIZE_MAX, Setting.INSTANCE.getFontSize(), 0f);
        assertEquals(3, LineSpaceDefine.INSTANCE.getCurrentType());
        assertEquals(2, TypefaceDefine.INSTANCE.getCurrent());
        assertTrue(Setting.INSTANCE.isNightMode());
    }

    /**
     * A tap at 160,200 opens the panel. The previous-chapter button loads chapter 1, hence the
     * wait, while next returns to the cached chapter 2 at once. The chapter seek bar's progress is
     * the chapter index less one. The panel's directory, download and feedback buttons start their
     * screens, and its auto-buy and auto-cache switches store their preferences.
     */
    @Test
    public void thePanelMovesBetweenChaptersAndOpensTheDirectoryDownloadsAndFeedback() {
        ReadBookActivity2 reader = read(app, book("1004", "1"), 2);
        waitForCached("1004", "3");
        tap(160, 200);
        AppRun.click(reader.findViewById(R.id.tv_last));
        waitForPage();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChapterCache.CACHE.getCurrentIndex() == 1 && page().startsWith("山城的坡道");
            }
        }));
        AppRun.click(reader.findViewById(R.id.tv_next));
        assertEquals("2/0", at());
        SeekBar chapters = (SeekBar) reader.findViewById(R.id.seek_bar);
        assertEquals(1, chapters.getProgress());
        chapters.setProgress(2);
        // The chapter jump is made through the stop-tracking callback, which setProgress does not
        // call on its own, so the test calls it by hand.
        shadowOf(chapters).getOnSeekBarChangeListener().onStopTrackingTouch(chapters);
        assertEquals("3/0", at());

        AppRun.click(reader.findViewById(R.id.rl_directory));
        Intent directory = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(BookDirsActivity.class.getName(), directory.getComponent().getClassName());
        AppRun.click(reader.findViewById(R.id.iv_download));
        // The download button opens the directory screen with its CURPAGE extra set to 1.
        assertEquals(1, shadowOf(reader).getNextStartedActivity().getIntExtra(BookDirsActivity.CURPAGE, 0));
        AppRun.click(reader.findViewById(R.id.img_feedback));
        assertEquals(FeedBackActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        AppRun.click(reader.findViewById(R.id.rl_setting));
        AppRun.click(reader.findViewById(R.id.sb_auto_buy));
        AppRun.click(reader.findViewById(R.id.sb_auto_cache));
        assertTrue((Boolean) SPUtils.get(app, "buy_not_mention", false));
        assertTrue((Boolean) SPUtils.get(app, "is_auto_cache", false));
    }

    /**
     * A bookmark added on page 1/1 survives a move back to 1/0, and choosing it from the bookmark
     * list returns to the same page with the same text.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void aBookmarkKeepsAPageAndOpensIt() {
        ReadBookActivity2 reader = read(app, book("1004", "1"), 1);
        tap(300, 120);
        assertEquals("1/1", at());
        String marked = page();
        tap(160, 120);
        AppRun.click(reader.findViewById(R.id.iv_marker));
        PopupWindow bookmarks = shadowOf(app).getLatestPopupWindow();
        AppRun.click(bookmarks.getContentView().findViewById(R.id.tv_add_bookmark));
        assertEquals("已添加书签", ShadowToast.getTextOfLatestToast());
        // The popup is dismissed so the next tap reaches the page widget rather than the popup.
        bookmarks.dismiss();
        tap(20, 120);
        assertEquals("1/0", at());

        tap(160, 120);
        AppRun.click(reader.findViewById(R.id.iv_marker));
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_bookmarks);
        // Robolectric creates the list rows only when populateItems is called, and both the count
        // and the item click need them.
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("1/1", at());
        assertEquals(marked, page());
    }

    /**
     * For a logged-in user the panel shows the unread-message dot once the server answers. The map
     * popup lists nearby readers with the nearest at position 0, and its distance is kept as the
     * server's string.
     */
    @Test
    public void nearbyReadersAreListedNearestFirst() {
        AppRun.logIn(app, "13800138000", "reader123");
        ReadBookActivity2 reader = read(app, book("1004", "1"), 1);
        tap(160, 200);
        final View dot = reader.findViewById(R.id.img_unread_msg);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        }));
        AppRun.click(reader.findViewById(R.id.iv_map));
        final ListView people = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_people);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return people.getAdapter().getCount() > 0;
            }
        }));
        MapEntry.People nearest = (MapEntry.People) people.getAdapter().getItem(0);
        assertEquals(10002, nearest.uid);
        assertEquals("2.66", nearest.distance);
    }

    /**
     * A book with is_local "0" is not on the shelf, so back asks to add it and leaves the reader
     * open until the question is answered. Confirming finishes the reader and adds the book to the
     * user's shelf on the server.
     */
    @Test
    public void leavingABookNotOnTheShelfAsksToAddIt() {
        AppRun.logIn(app, "13800138000", "reader123");
        ReadBookActivity2 reader = read(app, book("1004", "0"), 1);
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否将本书加入书架？", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(reader.isFinishing());
        AppRun.click(ask.findViewById(R.id.tv_ok));
        assertTrue(reader.isFinishing());
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReaderServer.start().shelfOf("13800138000").contains("1004");
            }
        }));
    }

    /**
     * Chapter 3 is the last of book 1004, so turning forward from its page shows the finish view.
     * Its comment button opens BookCommentActivity, and its back-to-shelf button opens the main
     * screen and finishes the reader.
     */
    @Test
    public void theEndOfTheBookShowsTheFinishPage() {
        ReadBookActivity2 reader = read(app, book("1004", "1"), 3);
        tap(300, 200);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_finish_page).getVisibility());
        AppRun.click(reader.findViewById(R.id.tv_comment));
        assertEquals(BookCommentActivity.class.getName(), nextScreen());
        AppRun.click(reader.findViewById(R.id.tv_back_rack));
        assertEquals(MainNewUIActivity.class.getName(), nextScreen());
        assertTrue(reader.isFinishing());
    }

    /**
     * The first reader is kept as a controller so that pause, stop, finish and destroy can run in
     * order and save the position 2/1. The second opening passes -1, sends no chapter extra, and
     * resumes at 2/1. Volume down then reaches 3/0, so chapter 2 has exactly two pages at this
     * size.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void reopeningTheBookResumesAtTheSavedChapterAndPage() {
        ActivityController<ReadBookActivity2> first = AppRun.open(new Intent(app, ReadBookActivity2.class)
                .putExtra("book", book("1004", "1")).putExtra("chapter", 2));
        waitForPage();
        tap(300, 120);
        assertEquals("2/1", at());
        first.pause().stop();
        first.get().finish();
        first.destroy();

        ReadBookActivity2 again = read(app, book("1004", "1"), -1);
        assertEquals("2/1", at());
        again.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("3/0", at());
    }

    // The rules the jobs rest on.

    private static Chapter chapter(String id) {
        // Builds a chapter whose title is made from its id, so the cache can be filled without a
        // server.
        Chapter chapter = new Chapter();
        chapter.setChapterId(id);
        chapter.setTitle("第" + id + "章");
        return chapter;
    }

    /**
     * The controller runs with no activity, on a 320x240 bitmap canvas, over two chapters of book
     * 9001 whose files are saved encrypted as the server sends them.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void aKnownTextIsPagedByTheLinesThatFitAndChapterBoundsHold() {
        List<Chapter> chapters = new ArrayList<>();
        chapters.add(chapter("a"));
        chapters.add(chapter("b"));
        ChapterCache.CACHE.setChapterInfos("9001", chapters, 1);
        // 132 px of text height (240 less margins, title and gaps) give 4 lines of 18 + 11 px,
        // and each paragraph's 11-px gap costs a line from the third on.
        ChapterSaveManager.saveChapterFile("9001", "a", ReaderHandlers.encrypt("第一段\n第二段\n第三段\n第四段\n第五段"));
        ChapterSaveManager.saveChapterFile("9001", "b", ReaderHandlers.encrypt("下一章"));
        final List<String> failures = new ArrayList<>();
        // The listener records each load failure as the chapter number followed by the message,
        // which lets the test check the failure that openBook reports.
        Controller page = new ReadController(app);
        page.addOnReadStateChangeListener(new AbReadStateChangeListener() {
            @Override
            public void onLoadChapterFailure(int chapter, String msg) {
                failures.add(chapter + msg);
            }
        });
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        // Page 0 holds three paragraphs and page 1 the other two; prePage at the start of chapter
        // 1 reports NO_PRE_PAGE, and nextPage at the end of chapter 2 reports NO_NEXT_PAGE.
        assertTrue(page.openBook("9001", 1, 0));
        page.onDraw(canvas);
        assertEquals("第一段第二段第三段", page());
        assertEquals(BookStatus.NO_PRE_PAGE, page.prePage());
        assertEquals(BookStatus.LOAD_SUCCESS, page.nextPage());
        assertEquals("第四段第五段", page());
        assertEquals(BookStatus.LOAD_SUCCESS, page.nextPage());
        assertEquals("2/0", at());
        assertEquals(BookStatus.NO_NEXT_PAGE, page.nextPage());
        assertEquals(BookStatus.LOAD_SUCCESS, page.prePage());
        assertEquals("1/1", at());

        // Chapter 3 has no saved file, so openBook returns false, the cache stays on chapter 2,
        // and the listener receives chapter 3 with the missing-file message.
        assertFalse(page.openBook("9001", 3, 0));
        assertEquals(2, ChapterCache.CACHE.getCurrentIndex());
        assertEquals("3小说文件不存在", failures.get(0));
    }

    @Test
    public void chapterTextRoundTripsThroughTheServersEncryption() throws Exception {
        String text = "第一章 雾夜来客\n入秋以后，雾港镇的雾一天比一天浓。";
        // The round trip is compared after trim, while the sixteen-byte text below is compared
        // exactly as returned.
        assertEquals(text, ReaderUtils.desEncrypt(ReaderHandlers.encrypt(text)).trim());
        // A whole block needs no padding; text that is not a whole block does not decrypt.
        assertEquals("sixteen bytes ok", ReaderUtils.desEncrypt(ReaderHandlers.encrypt("sixteen bytes ok")));
        assertEquals("", ReaderUtils.desEncrypt("c2hvcnQ="));
    }

    /**
     * A one-slot holder that the request callbacks fill with either the parsed response or the
     * VolleyError; post clears it before each request and polls until it is filled.
     */
    private final Object[] answer = new Object[1];

    /**
     * Sends a POST through the app's Volley queue to the stub content endpoint, with HPGsonRequest
     * parsing the reply into the given type. An error answer reaches the caller as a
     * ClassCastException from type.cast, which fails the test.
     */
    private <T> T post(Class<T> type, final Map<String, String> params) {
        answer[0] = null;
        ReaderApplication.getRequestQueue().add(new HPGsonRequest<T>(app, Request.Method.POST,
                "https://content.example:19062/", type, new IRequestCallback<T>() {
            @Override
            public void onResponse(T response) {
                answer[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                answer[0] = error;
            }

            @Override
            public Map<String, String> getRequestParams() {
                // The device id is always sent, and the session id only when one is stored, so the
                // server treats the request as coming from the same user as the app.
                params.put("uuid", "test-device");
                String session = (String) SPUtils.get(app, "session_id", "");
                if (!session.isEmpty()) {
                    params.put("session_id", session);
                }
                return params;
            }
        }));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        }));
        return type.cast(answer[0]);
    }

    /**
     * Asks for the book's directory with funid 24 and writes one mark per chapter: "-" for a
     * chapter whose price is 0 or less, otherwise its purchase flag. "--0" therefore means two
     * free chapters followed by an unbought paid one.
     */
    private String purchases(String bookId) {
        Map<String, String> params = new HashMap<>();
        params.put("funid", "24");
        params.put("bookid", bookId);
        StringBuilder marks = new StringBuilder();
        for (Chapter chapter : BookDirRequestHelper.getChapterList(post(BookDir.class, params))) {
            marks.append(chapter.getPrice() > 0 ? chapter.getPurchase() : "-");
        }
        return marks.toString();
    }

    @Test
    public void purchaseMarksSayWhatTheUserBoughtOrMayRead() {
        // Before any login no paid chapter counts as bought.
        assertEquals("--0", purchases("1001"));
        AppRun.logIn(app, "13800138000", "reader123");
        // Chapter 3 bought; 1003 is a members' book and this user is a member; 1002 neither.
        assertEquals("--1", purchases("1001"));
        assertEquals("-11", purchases("1003"));
        assertEquals("-00", purchases("1002"));
    }

    /**
     * A visitor with auto-buy on opens a paid chapter. The buy is refused with the low-balance
     * toast, and the dialog that follows offers a recharge leading to PaymentActivity. The chapter
     * file is never saved, so a refused buy stores nothing.
     */
    @Test
    public void aBuyRefusedForTooFewCoinsOffersTheRecharge() {
        visitor(app);
        SPUtils.put(app, "buy_not_mention", true);
        AppRun.open(new Intent(app, ReadBookActivity2.class).putExtra("book", book("1002", "1")).putExtra("chapter", 2));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "余额不足".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        Dialog offer = ShadowDialog.getLatestDialog();
        TextView recharge = (TextView) offer.findViewById(R.id.tv_ok);
        assertEquals("充值", recharge.getText().toString());
        AppRun.click(recharge);
        assertEquals(PaymentActivity.class.getName(), nextScreen());
        assertFalse(ChapterSaveManager.hasCached("1002", "2"));
    }

    /**
     * After chapter 3 is cached, a swipe near the top of the screen from chapter 2 lands on
     * chapter 3's preview, and tapping its buy area buys that chapter rather than the one first
     * opened.
     */
    @Test
    public void aTapOnBuyAfterASwipeBuysTheChapter() {
        AppRun.logIn(app, "13800138000", "reader123");
        read(app, book("1002", "1"), 2);
        waitForCached("1002", "3");
        touch(250, 50, 30);
        assertEquals("3/0", at());
        tap(TouchAreaDefine.INSTANCE.getBuyChapter());
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChapterCache.CACHE.getCurrentIndex() == 3 && !preview();
            }
        }));
    }

    /**
     * The drag moves 100 px left and then back past where it started, so on release the page stays
     * at 1/0 with the same text.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void aDragBroughtBackBeforeTheReleaseKeepsThePage() {
        read(app, book("1004", "1"), 1);
        String first = page();
        View widget = ReaderEngine.getInstance().getPageWidget();
        long t = SystemClock.uptimeMillis();
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 120, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 120, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 255, 120, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 255, 120, 0));
        assertEquals("1/0", at());
        assertEquals(first, page());
    }

    /**
     * The loading ends with the network-error toast, and the dialog shown during loading is no
     * longer showing.
     */
    @Test
    public void aChapterTheServerRefusesEndsTheLoadingWithATip() {
        // Chapter 4 of a three-chapter book: the server answers that it has no such chapter.
        AppRun.open(new Intent(app, ReadBookActivity2.class).putExtra("book", book("1004", "1")).putExtra("chapter", 4));
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "网络连接异常".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Chapter 3's cached file is overwritten with encrypted empty text. Moving to it from the
     * panel shows the open-failed toast and leaves the reader on 2/0 with the same page.
     */
    @Test
    public void aChapterThatOpensToNothingLeavesThePageShown() {
        ReadBookActivity2 reader = read(app, book("1004", "1"), 2);
        waitForCached("1004", "3");
        String shown = page();
        ChapterSaveManager.saveChapterFile("1004", "3", ReaderHandlers.encrypt(""));
        tap(160, 200);
        AppRun.click(reader.findViewById(R.id.tv_next));
        assertEquals("打开章节失败", ShadowToast.getTextOfLatestToast());
        assertEquals("2/0", at());
        assertEquals(shown, page());
    }

    /**
     * No archive exists yet at the book's zip path, but its parent directory does, so an archive
     * can be written there.
     */
    @Test
    public void theBookZipPathIsLeftFreeForTheArchive() {
        java.io.File zip = new java.io.File(ReaderUtils.getBookPathZip("1004"));
        assertFalse(zip.exists());
        assertTrue(zip.getParentFile().isDirectory());
    }
}
