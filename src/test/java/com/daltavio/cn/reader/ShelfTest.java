/*
 * Robolectric tests drive the bookshelf fragment inside MainNewUIActivity against the stub
 * ReaderServer, covering sign-in coins, the banner, opening a book, edit mode, deleting and
 * giving. openShelfOf logs in through AppRun, opens the main screen, finds the BookRackFragment
 * and its grid, and waits for the expected number of visible books. Other helpers read views
 * through that fragment. Results are checked in three places: the grid, the server's records
 * (coinsOf, shelfOf), and the local database through UserDao and BookRackDao.
 */
package com.daltavio.cn.reader;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.domain.bookrack.dao.BookRackDao;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.fragment.book.BookRackFragment;
import com.beltetec.reader.util.ReaderUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bookshelf: daily sign-in, the banner, opening a book, editing, deleting and giving. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    private Application app;
    /**
     * Set by openShelf; view, text, names and cell all read through it, so they need openShelf to
     * have run first.
     */
    private BookRackFragment shelf;
    private GridView grid;
    /**
     * The controller is kept so a test can drive the main screen's lifecycle, as
     * leavingBeforeTheSignReplyStillStoresTheCoins does.
     */
    private ActivityController<MainNewUIActivity> main;

    @Before
    public void setUp() {
        // No field holds the server; tests reach the handle again through later calls to
        // ReaderServer.start().
        ReaderServer.start().reset();
        app = AppRun.freshApp();
    }

    /** Logs in on the login screen, opens the main screen and waits for the server's shelf. */
    private void openShelfOf(String account, String password, final int books) {
        openShelf(AppRun.logIn(app, account, password));
        // The visible-cell count is compared with the server's book count for the account, three
        // in every test here.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names().size() == books;
            }
        }));
        // Another 300 ms lets replies that arrive after the books, such as the sign status, land
        // before the test acts.
        AppRun.settle(300);
    }

    /**
     * Every fragment is checked and the last BookRackFragment found wins. The grid is then looked
     * up in that fragment's view.
     */
    private void openShelf(Intent main) {
        this.main = AppRun.open(main);
        MainNewUIActivity activity = this.main.get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookRackFragment) {
                shelf = (BookRackFragment) f;
            }
        }
        grid = (GridView) view(R.id.gv_books);
    }

    private View view(int id) {
        return shelf.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The names of the books the grid shows, placeholders left out. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.getVisibility() == View.VISIBLE) {
                names.add(((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return names;
    }

    /**
     * Unlike names, visibility is ignored here; a name not found fails the test with an
     * AssertionError.
     */
    private View cell(String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.tv_name)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /**
     * Only the latest toast is compared, so a toast shown after the expected one hides it.
     */
    private boolean waitForToast(final String text) {
        return AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Book ids in the order selectAll returns them, used to compare the local database with the
     * server's shelf.
     */
    private List<String> localShelf() {
        List<String> ids = new ArrayList<>();
        for (BookRack book : new BookRackDao(app).selectAll()) {
            ids.add(book.getBook_id());
        }
        return ids;
    }

    @Test
    public void signingInAddsTheServersCoinsOnceADay() {
        // A first sign-in adds coins: both the server and the stored user must show 520.
        openShelfOf("13800138000", "reader123", 3);
        assertEquals("立即签到", text(R.id.tv_sign));
        AppRun.click(view(R.id.tv_sign));
        assertTrue(waitForToast("签到成功！！"));
        assertEquals("已签到", text(R.id.tv_sign));
        assertEquals(520, ReaderServer.start().coinsOf("13800138000"));
        assertEquals("520", new UserDao(app).select().getCoin());

        // A second tap must show no new toast and leave both coin counts at 520.
        int toasts = ShadowToast.shownToastCount();
        AppRun.click(view(R.id.tv_sign));
        AppRun.settle(1500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(520, ReaderServer.start().coinsOf("13800138000"));
        assertEquals("520", new UserDao(app).select().getCoin());
    }

    @Test
    public void aUserWhoSignedTodaySeesItAndIsRefused() {
        // This account has already signed in today, so the label turns to the signed state. A tap
        // then leaves its coins at 100 on the server and on the device.
        openShelfOf("13700137000", "reader789", 3);
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已签到".equals(text(R.id.tv_sign));
            }
        }));
        AppRun.click(view(R.id.tv_sign));
        AppRun.settle(1500);
        assertEquals(100, ReaderServer.start().coinsOf("13700137000"));
        assertEquals("100", new UserDao(app).select().getCoin());
    }

    @Test
    public void signingInWithoutAUserOpensTheLogin() {
        // The main screen is opened without logging in, so tapping sign starts LoginNewActivity.
        openShelf(new Intent(app, MainNewUIActivity.class));
        AppRun.settle(500);
        AppRun.click(view(R.id.tv_sign));
        assertEquals(LoginNewActivity.class.getName(), AppRun.nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void theBannerShowsTheServersPosterAndOpensIt() {
        openShelfOf("13800138000", "reader123", 3);
        // The banner shows the server's poster; tapping its tag opens the detail of book 1003.
        assertEquals("《星河拾光》会员免费读", text(R.id.tv_title));
        assertEquals("包月专享", text(R.id.tv_tag));
        AppRun.click(view(R.id.tv_tag));
        Intent detail = AppRun.nextStarted(app);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("bookid"));
    }

    @Test
    public void tappingABookOpensTheReaderWithIt() {
        openShelfOf("13800138000", "reader123", 3);
        assertEquals(Arrays.asList("雾港灯塔", "星河拾光", "山城小面馆"), names());
        AppRun.click(cell("星河拾光"));
        Intent read = AppRun.nextStarted(app);
        assertEquals(ReadBookActivity2.class.getName(), read.getComponent().getClassName());
        // The Book passed to the reader carries is_local as the string "1" and for_vip as the int
        // 1.
        Book book = (Book) read.getSerializableExtra("book");
        assertEquals("1003", book.getBook_id());
        assertEquals("1", book.getIs_local());
        assertEquals(1, book.getFor_vip());
    }

    /** Long-presses the first book, selects the second too, and deletes both. */
    private File deleteTwoBooks(boolean withCache) throws IOException {
        openShelfOf("13800138000", "reader123", 3);
        // A chapter file is created in book 1003's cache directory first, so callers can check
        // whether deleting removed it.
        File cached = new File(ReaderUtils.getBookPath("1003"), "1.txt");
        assertTrue(cached.createNewFile());
        // The long press enters edit mode with that book selected, and the click adds a second;
        // the delete button shows the count, 2.
        cell("星河拾光").performLongClick();
        AppRun.click(cell("山城小面馆"));
        assertEquals("删除(2)", text(R.id.btn_del));
        AppRun.click(view(R.id.btn_del));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ticking ll_check in the confirm dialog asks for cached files to be removed as well.
        if (withCache) {
            AppRun.click(dialog.findViewById(R.id.ll_check));
        }
        AppRun.click(dialog.findViewById(R.id.tv_ok));
        assertTrue(waitForToast("删除书架书籍成功！"));
        // The server, the local database and the grid must each keep only book 1001, and edit mode
        // ends.
        assertEquals(Arrays.asList("1001"), ReaderServer.start().shelfOf("13800138000"));
        assertEquals(Arrays.asList("1001"), localShelf());
        assertEquals(Arrays.asList("雾港灯塔"), names());
        assertFalse(shelf.isEditStatus);
        return cached;
    }

    @Test
    public void deletingKeepsTheCachedFilesUnlessAsked() throws IOException {
        assertTrue(deleteTwoBooks(false).exists());
    }

    @Test
    public void deletingWithTheBoxTickedRemovesTheCachedFiles() throws IOException {
        // With the box ticked, the whole cache directory of the book is gone, not just the chapter
        // file.
        assertFalse(deleteTwoBooks(true).getParentFile().exists());
    }

    @Test
    public void givingTheOneGiftableBookWarnsThenShares() {
        openShelfOf("13800138000", "reader123", 3);
        cell("雾港灯塔").performLongClick();
        assertTrue(view(R.id.btn_give).isClickable());
        // Giving first shows a warning dialog; confirming closes it and is followed by the toast
        // the test waits for.
        AppRun.click(view(R.id.btn_give));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("好友领书后\n您所购买的内容将转移给好友", ((TextView) tips.findViewById(R.id.tv_msg)).getText().toString());
        AppRun.click(tips.findViewById(R.id.tv_ok));
        assertFalse(tips.isShowing());
        assertTrue(waitForToast("取消分享"));
    }

    @Test
    public void editModeCountsTheSelectionAndTheGiftableBooks() {
        openShelfOf("13700137000", "reader789", 3);
        cell("雾港灯塔").performLongClick();
        assertTrue(shelf.isEditStatus);
        assertTrue(view(R.id.btn_del).isEnabled());
        assertTrue(view(R.id.btn_give).isClickable());

        // Selecting a second book shows a toast and disables giving, which accepts only one book
        // at a time.
        AppRun.click(cell("青竹剑歌"));
        assertEquals("一次最多只能赠送一本书", ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.btn_give).isClickable());
        AppRun.click(view(R.id.btn_give));
        assertEquals("一次只能赠送一本书", ShadowToast.getTextOfLatestToast());

        // A third book makes the delete count 3. Giving is then refused because the selection
        // includes a book that cannot be given.
        AppRun.click(cell("云端茶园"));
        assertEquals("删除(3)", text(R.id.btn_del));
        AppRun.click(view(R.id.btn_give));
        assertEquals("选中书籍中包含不可赠送书籍!", ShadowToast.getTextOfLatestToast());

        // Deselecting all three sets the count to 0 and disables delete, and giving then asks for
        // one giftable book.
        AppRun.click(cell("雾港灯塔"));
        AppRun.click(cell("青竹剑歌"));
        AppRun.click(cell("云端茶园"));
        assertEquals("删除(0)", text(R.id.btn_del));
        assertFalse(view(R.id.btn_del).isEnabled());
        AppRun.click(view(R.id.btn_give));
        assertEquals("请选择一本可增送的书籍", ShadowToast.getTextOfLatestToast());

        // Done leaves edit mode and hides the bottom bar.
        AppRun.click(view(R.id.btn_done));
        assertFalse(shelf.isEditStatus);
        assertEquals(View.GONE, view(R.id.ll_edit_bottom).getVisibility());
    }

    @Test
    public void aSessionEndedElsewhereSendsTheUserToLogin() {
        openShelfOf("13800138000", "reader123", 3);
        // Resetting the server ends the session the app holds, so the next refresh gets the
        // forced-logout answer.
        ReaderServer.start().reset();
        shelf.refreshList();
        // The sign status reply may bring its own toast after this one.
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast checks every toast shown, not just the latest.
                return ShadowToast.showedToast("帐号在其它设备上登录，您被迫下线！");
            }
        }));
        Intent next = AppRun.nextStarted(app);
        // Other started activities are skipped until the login screen turns up; running out of
        // intents leaves null and fails the test.
        while (next != null && !LoginNewActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppRun.nextStarted(app);
        }
        assertNotNull(next);
        // The forced logout leaves all three books in the local database.
        assertEquals(Arrays.asList("1001", "1003", "1004"), localShelf());
    }

    @Test
    public void leavingBeforeTheSignReplyStillStoresTheCoins() {
        openShelfOf("13800138000", "reader123", 3);
        AppRun.click(view(R.id.tv_sign));
        // The screen is destroyed before the sign reply can arrive; the coins must still reach the
        // stored user.
        main.pause().stop().destroy();
        assertTrue(AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "520".equals(new UserDao(app).select().getCoin());
            }
        }));
    }
}
