/*
 * Tests the book detail page, adding books to the shelf, and the comment screen, all as the user
 * 13700137000. Before each test the server is reset, a fresh app is made and that user logs in.
 * open waits for the book name and then settles, so chapters, comments and galleries are filled
 * before any check. The rows helper builds each row from the adapter rather than reading drawn
 * children, so rows off screen are counted too. Some tests pass hand-built pages to showPage, or
 * open two comment screens at once, to cover rules the server data alone does not reach.
 */
package com.daltavio.cn.reader;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.book.BookDetailPage;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.domain.bookrack.dao.BookRackDao;
import com.beltetec.reader.newui.activity.BookDirsActivity;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.ui.activity.BookCommentActivity;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.ui.activity.SearchActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book detail page, adding to the shelf, and the comments. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private Application app;

    @Before
    public void setUp() {
        ReaderServer.start().reset();
        app = AppRun.freshApp();
        // logIn needs the reset server and the fresh database, so it runs last.
        login();
    }

    /** 13700137000 has 1001, 1002 and 1005 on the shelf. */
    private void login() {
        // logIn fails the test unless a user row gets stored; the intent of the screen it opened
        // is not used here.
        AppRun.logIn(app, "13700137000", "reader789");
    }

    private BookDetailActivity open(String bookId) {
        final BookDetailActivity detail = AppRun.<BookDetailActivity>open(
                BookDetailActivity.getLaunchIntent(app, bookId)).get();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty name means the page has not loaded yet.
                return text(detail, R.id.tv_book_name).length() > 0;
            }
        }));
        // The name arrives before the lists and galleries, so a further half second lets them
        // fill.
        AppRun.settle(500);
        return detail;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of one view id in each row of a list, headers left out. */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Starts after the header views; getView with a null convert view builds a fresh row for
        // every position.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> gallery(BookDetailActivity detail, int id) {
        List<String> names = new ArrayList<>();
        ViewGroup gallery = (ViewGroup) detail.findViewById(id);
        for (int i = 0; i < gallery.getChildCount(); i++) {
            // Each gallery child holds one text view with the book name.
            names.add(((TextView) gallery.getChildAt(i).findViewById(R.id.id_index_gallery_item_text)).getText().toString());
        }
        return names;
    }

    private static int imageOf(BookDetailActivity detail, int id) {
        // Compares images by the resource id the drawable was created from.
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean waitForToast(final String text) {
        return AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent toast is compared, so an earlier match is lost once another
                // toast appears.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theDetailPageShowsTheServersBook() {
        BookDetailActivity detail = open("1001");
        assertEquals("雾港灯塔", text(detail, R.id.tv_book_name));
        assertEquals("林栖舟", text(detail, R.id.tv_book_author));
        // Type and progress are shown with a " | " prefix.
        assertEquals(" | 悬疑", text(detail, R.id.tv_book_type));
        assertEquals(" | 连载", text(detail, R.id.tv_book_progress));
        assertEquals("120小时前更新", text(detail, R.id.tv_chapter_last_update_time));
        // The word count must be a number with no leading zero, followed by 字.
        assertTrue(text(detail, R.id.tv_book_words).matches("[1-9]\\d*字"));
        assertTrue(text(detail, R.id.tv_book_detail_all).startsWith("简介：离家十二年的许知遥"));
        assertEquals("第三章 守塔人的日记", text(detail, R.id.tv_chapter_title));
        ListView chapters = (ListView) detail.findViewById(R.id.lv_book_dir);
        assertEquals("第一章 雾夜来客", rows(chapters, R.id.tv_chapter).get(0));
        assertEquals(3, chapters.getAdapter().getCount());
        assertEquals("评论(2)", text(detail, R.id.tv_comment_count));
        ListView comments = (ListView) detail.findViewById(R.id.lv_book_comment);
        assertEquals("第三章的日记看得我起鸡皮疙瘩。", rows(comments, R.id.tv_content).get(0));
        assertEquals(2, rows(comments, R.id.tv_content).size());
        List<String> others = gallery(detail, R.id.id_gallery_2);
        assertTrue(others.contains("星河拾光"));
        assertFalse(others.contains("青竹剑歌"));
        // 1001 is already on this user's shelf, so the icon is on_boorack.
        assertEquals(R.drawable.on_boorack, imageOf(detail, R.id.tv_add_rack));
    }

    @Test
    public void addingABookPutsItOnTheShelf() {
        BookDetailActivity detail = open("1003");
        // 1003 is not on the shelf, so the add button is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_add_bookrack).getVisibility());
        AppRun.click(detail.findViewById(R.id.ll_add_bookrack));
        assertTrue(waitForToast("加入书架成功！"));
        // The book must reach both the server's shelf and the local BookRackDao table.
        assertTrue(ReaderServer.start().shelfOf("13700137000").contains("1003"));
        List<String> local = new ArrayList<>();
        for (BookRack rack : new BookRackDao(app).selectAll()) {
            local.add(rack.getBook_id());
        }
        assertTrue(local.contains("1003"));
        assertEquals(R.drawable.on_boorack, imageOf(detail, R.id.tv_add_rack));

        AppRun.click(detail.findViewById(R.id.ll_add_bookrack));
        // A second tap on a shelved book shows a toast whose view is an image, not the success
        // text.
        assertTrue(ShadowToast.getLatestToast().getView() instanceof ImageView);
    }

    @Test
    public void returningFromTheReaderOffersToShelveTheBook() {
        BookDetailActivity detail = open("1004");
        AppRun.click(detail.findViewById(R.id.ll_read));
        // The reader is started for a result; the shadow records the intent and request code.
        ShadowActivity.IntentForResult read = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ReadBookActivity2.class.getName(), read.intent.getComponent().getClassName());
        // Returning from the reader with a cancel result is enough to bring up the shelf dialog
        // for a book not on the shelf.
        shadowOf(detail).receiveResult(read.intent, android.app.Activity.RESULT_CANCELED, null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否加入书架？", ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        AppRun.click(ask.findViewById(R.id.tv_dialog_positive));
        assertTrue(waitForToast("加入书架成功！"));
        assertTrue(ReaderServer.start().shelfOf("13700137000").contains("1004"));
    }

    @Test
    public void theButtonsOpenTheReaderCatalogueDownloadCommentsAndOtherBooks() {
        BookDetailActivity detail = open("1001");
        AppRun.click(detail.findViewById(R.id.ll_read));
        ShadowActivity.IntentForResult read = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ReadBookActivity2.class.getName(), read.intent.getComponent().getClassName());
        // The reader receives the whole Book in the "book" extra, and its request code is 1003.
        assertEquals("1001", ((Book) read.intent.getSerializableExtra("book")).getBook_id());
        assertEquals(1003, read.requestCode);

        AppRun.click(detail.findViewById(R.id.rl_book_dir));
        Intent dir = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookDirsActivity.class.getName(), dir.getComponent().getClassName());
        // The catalogue starts BookDirsActivity on page 0, and the download button starts it on
        // page 1.
        assertEquals(0, dir.getIntExtra(BookDirsActivity.CURPAGE, -1));
        AppRun.click(detail.findViewById(R.id.ll_download_book));
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra(BookDirsActivity.CURPAGE, -1));

        AppRun.click(detail.findViewById(R.id.tv_comment));
        Intent write = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookCommentActivity.class.getName(), write.getComponent().getClassName());
        // Writing a comment opens the comment screen with the "write" flag set.
        assertTrue(write.getBooleanExtra("write", false));

        AppRun.click(detail.findViewById(R.id.author_search));
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), author.getComponent().getClassName());
        // Tapping the author searches by the author's name as the keyword.
        assertEquals("林栖舟", author.getStringExtra("keyword"));

        ViewGroup others = (ViewGroup) detail.findViewById(R.id.id_gallery_2);
        AppRun.click(others.getChildAt(0).findViewById(R.id.id_index_gallery_item_image));
        Intent other = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), other.getComponent().getClassName());
        // The first other book in the gallery opens a different detail page.
        assertNotEquals("1001", other.getStringExtra("bookid"));

        // The share stand-in opens no screen and the page stays.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // Drains every intent recorded so far, so the null check below sees only what the
            // share tap started.
            continue;
        }
        AppRun.click(detail.findViewById(R.id.iv_search));
        // The settle covers any work the tap posted, so nothing is started late.
        AppRun.settle(100);
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theBlurbExpandsAndCollapses() {
        BookDetailActivity detail = open("1002");
        TextView blurb = (TextView) detail.findViewById(R.id.tv_book_detail_all);
        int before = blurb.getMaxLines();
        AppRun.click(detail.findViewById(R.id.rl_content));
        int after = blurb.getMaxLines();
        AppRun.click(detail.findViewById(R.id.rl_content));
        assertEquals(before, blurb.getMaxLines());
        assertNotEquals(before, after);
        // Each tap toggles the blurb between 4 lines and Integer.MAX_VALUE, and two taps return it
        // to where it started.
        assertTrue(Math.min(before, after) == 4 && Math.max(before, after) == Integer.MAX_VALUE);
    }

    @Test
    public void aWrittenCommentAppearsInTheListAndOnThePage() {
        final BookDetailActivity detail = open("1004");
        ListView onPage = (ListView) detail.findViewById(R.id.lv_book_comment);
        // With no comments, the page list holds one header view and no rows.
        assertEquals(1, onPage.getHeaderViewsCount());
        assertEquals(0, rows(onPage, R.id.tv_content).size());

        AppRun.click(detail.findViewById(R.id.tv_comment));
        BookCommentActivity comments = AppRun.<BookCommentActivity>open(shadowOf(detail).getNextStartedActivity()).get();
        // Lets the comment screen finish its first load before typing.
        AppRun.settle(1000);
        ((EditText) comments.findViewById(R.id.et_comment)).setText("凌晨五点的汤最香");
        AppRun.click(comments.findViewById(R.id.tv_send));
        assertTrue(waitForToast("发表成功！"));
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                comments.findViewById(R.id.lv_comments)).getRefreshableView();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list, R.id.tv_content).contains("凌晨五点的汤最香");
            }
        }));
        // The new comment is first, and its nickname is the account number.
        assertEquals("13700137000", rows(list, R.id.tv_nickname).get(0));
        assertEquals("书评(1)", text(comments, R.id.tv_title));

        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail page must update its count to 评论(1) after the comment is sent.
                return "评论(1)".equals(text(detail, R.id.tv_comment_count));
            }
        }));
        // Once a comment exists, the header view is removed from the page list.
        assertEquals(0, onPage.getHeaderViewsCount());
        assertEquals("凌晨五点的汤最香", rows(onPage, R.id.tv_content).get(0));
    }

    private BookCommentActivity commentsOf(String bookId) {
        // The false argument opens the list without the write flag used by tv_comment.
        BookCommentActivity comments = AppRun.<BookCommentActivity>open(
                BookCommentActivity.getLaunchIntent(app, bookId, false)).get();
        final ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                comments.findViewById(R.id.lv_comments)).getRefreshableView();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready once the adapter holds at least one row beyond the headers.
                return list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        }));
        return comments;
    }

    /** The first comment's row, as the list draws it now. */
    private static View firstRow(BookCommentActivity comments) {
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                comments.findViewById(R.id.lv_comments)).getRefreshableView();
        // Builds the first comment's row fresh from the adapter, so it shows the adapter's current
        // data even after the row was redrawn.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void aPraiseCountsOncePerUserAndRepliesShowUnderTheComment() {
        BookCommentActivity first = commentsOf("1001");
        // Two comment screens for the same book and user, so the second keeps the praise count it
        // loaded before the first praised.
        BookCommentActivity second = commentsOf("1001");
        AppRun.click(firstRow(first).findViewById(R.id.tv_praise));
        AppRun.settle(1000);
        assertEquals("赞 1", ((TextView) firstRow(first).findViewById(R.id.tv_praise)).getText().toString());
        AppRun.click(firstRow(second).findViewById(R.id.tv_praise));
        // The server refuses a second praise from the same user, and the second screen keeps
        // showing 0.
        assertTrue(waitForToast("您已经赞过了"));
        assertEquals("赞 0", ((TextView) firstRow(second).findViewById(R.id.tv_praise)).getText().toString());
        AppRun.click(firstRow(first).findViewById(R.id.tv_praise));
        AppRun.settle(1000);
        // A second praise from the first screen brings the count back to 0.
        assertEquals("赞 0", ((TextView) firstRow(first).findViewById(R.id.tv_praise)).getText().toString());

        AppRun.click(firstRow(first).findViewById(R.id.tv_reply));
        AppRun.settle(1000);
        // Opening replies shows the existing reply as "nickname：text".
        assertEquals("13900139000：同感，守塔人姓许！", ((TextView) firstRow(first).findViewById(R.id.tv_replies)).getText().toString());
        ((EditText) first.findViewById(R.id.et_comment)).setText("我也觉得");
        AppRun.click(first.findViewById(R.id.tv_send));
        assertTrue(waitForToast("回复成功！"));
        AppRun.settle(1000);
        // A sent reply is added after a line break at the end of the replies, under the user's
        // account number.
        assertTrue(((TextView) firstRow(first).findViewById(R.id.tv_replies)).getText().toString()
                .endsWith("\n13700137000：我也觉得"));
    }

    @Test
    public void wordsEndTypeAndShelfFlagFollowTheRules() {
        BookDetailActivity detail = open("1001");
        Gson gson = new Gson();
        // The template fills words, end_type, update_time and is_local; single quotes are accepted
        // by Gson's lenient parsing.
        String page = "{'status':0,'book':{'book_id':'1001','book_name':'x','words':%d,'end_type':'%s',"
                + "'update_time':'%d','is_local':'%s','comment':{'count':0,'comments':[]},'chapter_list':[]},"
                + "'rec_books':[],'category_books':[]}";
        // One extra second makes the age just over two hours: 2 × 3600 × 1000 + 1000 = 7,201,000
        // ms.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 3600 * 1000L - 1000;
        detail.showPage(gson.fromJson(String.format(page, 123456, "0", twoHoursAgo, "0"), BookDetailPage.class));
        // 123456 words are shown in units of 10000, truncated to 12万字, while 10000 is shown as
        // 10000字.
        assertEquals("12万字", text(detail, R.id.tv_book_words));
        assertEquals(" | 完结", text(detail, R.id.tv_book_progress));
        // With the same update time, the finished book (end_type "0") shows an empty update text,
        // while the serial one shows 2小时前更新.
        assertEquals("", text(detail, R.id.tv_chapter_last_update_time));
        // is_local "0" shows the add button; "1" shows the on-shelf icon.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_add_bookrack).getVisibility());

        detail.showPage(gson.fromJson(String.format(page, 10000, "1", twoHoursAgo, "1"), BookDetailPage.class));
        assertEquals("10000字", text(detail, R.id.tv_book_words));
        assertEquals(" | 连载", text(detail, R.id.tv_book_progress));
        assertEquals("2小时前更新", text(detail, R.id.tv_chapter_last_update_time));
        assertEquals(R.drawable.on_boorack, imageOf(detail, R.id.tv_add_rack));
    }

    @Test
    public void anUnknownBookShowsTheConnectionError() {
        final BookDetailActivity detail = AppRun.<BookDetailActivity>open(
                BookDetailActivity.getLaunchIntent(app, "9999")).get();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An unknown book id ends with the error frame shown and the loading frame hidden.
                return detail.findViewById(R.id.fl_connect_error).getVisibility() == View.VISIBLE
                        && detail.findViewById(R.id.fl_loading).getVisibility() == View.GONE;
            }
        }));
        // No book data is filled in, so the name stays empty.
        assertEquals("", text(detail, R.id.tv_book_name));
    }

    @Test
    public void theShareIconBeforeThePageHasLoadedDoesNothing() {
        BookDetailActivity detail = AppRun.<BookDetailActivity>open(
                BookDetailActivity.getLaunchIntent(app, "9999")).get();
        // The share icon is tapped before any page has loaded, and the screen must stay open.
        AppRun.click(detail.findViewById(R.id.iv_search));
        assertFalse(detail.isFinishing());
    }
}
