/*
 * Covers the recommend and ranking tabs of the main screen and holds static helpers that
 * BookListTest reuses. The helpers scroll, tap and drag lists while pumping the main looper, read
 * row texts, and check the next intent the app started. openTab builds the main screen, switches
 * tabs, waits until the list has more than its two header items, and then drains the screens
 * started on launch, so each later nextStarted returns only what a tap caused. Some tests skip the
 * server and pass Gson-parsed objects straight into the fragments to reach cases the server data
 * lacks.
 */
package com.daltavio.cn.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.rank.RankList;
import com.beltetec.reader.domain.recommend.RecommendBooks;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.newui.activity.BoyGirlLikeActivity;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.newui.activity.WebViewActivity;
import com.beltetec.reader.newui.fragment.RankingFragment;
import com.beltetec.reader.newui.fragment.RecommendFragment;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.ui.activity.BookListActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.PaymentActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.ReaderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The recommend and ranking tabs of the main screen, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private Application app;
    /**
     * Set by openTab, or directly by the network-error test; tests that read it must open the main
     * screen first.
     */
    private MainNewUIActivity main;

    @Before
    public void setUp() {
        ReaderServer.start().reset();
        app = AppRun.freshApp();
    }

    // Shared with BookListTest.

    /** The row at a list position (selectable headers included), scrolled into view. */
    static View row(ListView list, int position) {
        // setSelection scrolls, and settle lets layout run before the children are read.
        list.setSelection(position);
        AppRun.settle(50);
        // A ListView only holds views for visible positions, so the child index is the position
        // minus the first visible one; for example, position 20 with position 15 at the top gives
        // child 5.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A tap on the item at an adapter position of a list or grid. */
    static void tapItem(AdapterView<?> view, int position) {
        // Passes the drawn child, its position and the adapter's item id, as a real tap would, so
        // item-click listeners get the same arguments.
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position,
                view.getItemIdAtPosition(position));
        AppRun.settle(50);
    }

    /** A finger drawn down (or up) across the list, then lifted. */
    static void pull(PullToRefreshBase<?> view, boolean up) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Starts 10 px inside the edge the finger moves away from; an up pull begins near the
        // bottom.
        float y = up ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 60 px, 20 ms apart, cover 600 px; on a list 800 px high, an up pull
            // goes from y 790 to 190.
            y += up ? -60 : 60;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // All events share the down time t, and the lift comes 220 ms after the down, just after
        // the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String screen(Intent intent) {
        // Returns null for a missing intent, so an assertEquals against a class name fails with a
        // mismatch instead of a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The book list of a screen once it has rows: position 0 is the pull indicator. */
    static ListView books(final Activity activity, final int rows) {
        // The list view is checked for null first because it may not be inflated yet. The count
        // must equal 1 + rows exactly, so a list that passes the expected size makes the wait time
        // out.
        assertTrue(AppRun.waitFor(() -> activity.findViewById(R.id.lv_books) != null
                && list(activity).getCount() == 1 + rows));
        return list(activity);
    }

    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_books)).getRefreshableView();
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the pull indicator; every other item must be a Book, or the cast
        // fails.
        for (int i = 1; i < list.getCount(); i++) {
            Book book = (Book) list.getItemAtPosition(i);
            names.add(book.getBook_name() + "/" + book.getType_name());
        }
        return names;
    }

    /** The next screen started must be the book detail of this book. */
    static void assertDetailOpened(Application app, String bookId) {
        Intent next = AppRun.nextStarted(app);
        assertEquals(BookDetailActivity.class.getName(), screen(next));
        // The detail screen reads the book from the "bookid" extra.
        assertEquals(bookId, next.getStringExtra("bookid"));
    }

    /** The next screen started must be the book list of this type; returns its intent. */
    static Intent assertListOpened(Application app, String typeId, String title, int listType) {
        Intent next = AppRun.nextStarted(app);
        assertEquals(BookListActivity.class.getName(), screen(next));
        BookType type = (BookType) next.getSerializableExtra("book_type");
        // All three BookType fields are compared as one string, so a failure shows every field at
        // once.
        assertEquals(typeId + " " + title + " " + listType, type.getType_id() + " " + type.getType_name() + " " + type.getType());
        return next;
    }

    /** Opens the main screen on a tab and waits until its list has rows below the headers. */
    private ListView openTab(int tabId, int listId) {
        main = Robolectric.buildActivity(MainNewUIActivity.class).setup().get();
        // The tab is a view that is clicked through AppRun.click, so the tab's posted work runs
        // before the list is looked up.
        AppRun.click(main.findViewById(tabId));
        final ListView list = ((PullToRefreshListView) main.findViewById(listId)).getRefreshableView();
        // The adapter count includes the two header positions, so more than 2 means at least one
        // loaded row.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getCount() > 2));
        while (AppRun.nextStarted(app) != null) {
            // screens the main screen opened by itself are not the tab's
        }
        return list;
    }

    /** Recommend list positions: 0 pull indicator, 1 shortcuts header, then the sections. */
    private ListView openRecommend() {
        return openTab(R.id.rb_recommend, R.id.lv_recommend);
    }

    @Test
    public void recommendTabShowsTheFreeSectionFirstThenTheSectionsWithLabelsCoversAndTextRows() {
        ListView list = openRecommend();
        // Two headers plus five sections.
        assertEquals(2 + 5, list.getAdapter().getCount());
        View free = row(list, 2);
        assertEquals("今日限免", text(free, R.id.tv_title));
        // The free section hides the labels bar ll_book_types and shows 4 covers.
        assertEquals(View.GONE, free.findViewById(R.id.ll_book_types).getVisibility());
        assertEquals(4, ((AdapterView<?>) free.findViewById(R.id.gv_rec)).getCount());

        View chosen = row(list, 3);
        assertEquals("主编力荐", text(chosen, R.id.tv_title));
        assertEquals("悬疑", text(chosen, R.id.tv_recommend_type1));
        assertEquals("都市", text(chosen, R.id.tv_recommend_type4));
        AdapterView<?> grid = (AdapterView<?>) chosen.findViewById(R.id.gv_rec);
        // The section shows 9 covers in its grid and 3 text rows below them; each text row carries
        // its type in brackets.
        assertEquals(9, grid.getCount());
        assertEquals("雾港灯塔", text(grid.getChildAt(0), R.id.tv_book_name));
        AdapterView<?> rows = (AdapterView<?>) chosen.findViewById(R.id.lv_rec);
        assertEquals(3, rows.getCount());
        assertEquals("【悬疑】", text(rows.getChildAt(0), R.id.tv_rec_name_title));
        assertEquals("夜航信号", text(rows.getChildAt(0), R.id.tv_rec_name));

        View monthly = row(list, 5);
        assertEquals("包月专区", text(monthly, R.id.tv_title));
        // The monthly section hides its third label.
        assertEquals(View.GONE, monthly.findViewById(R.id.tv_recommend_type3).getVisibility());
    }

    @Test
    public void carouselPagesOpenWhatTheirPostersSay() {
        openRecommend();
        // The ViewPager is the first child of a frame that is itself the first child of
        // ll_viewpage.
        ViewGroup frame = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_viewpage)).getChildAt(0);
        ViewPager pager = (ViewPager) frame.getChildAt(0);
        Set<String> opened = new HashSet<>();
        // Only pages the pager has created as children are tapped, and each tap must start a
        // screen, or next is null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            AppRun.click(pager.getChildAt(i));
            Intent next = AppRun.nextStarted(app);
            BookType type = (BookType) next.getSerializableExtra("book_type");
            // Null extras are joined as the text "null", so one string records screen, book id,
            // url and type id; a Set makes the page order irrelevant.
            opened.add(screen(next) + " " + next.getStringExtra("bookid") + " " + next.getStringExtra("url")
                    + " " + (type == null ? null : type.getType_id()));
        }
        assertEquals(new HashSet<>(Arrays.asList(
                BookDetailActivity.class.getName() + " 1012 null null",
                BookListActivity.class.getName() + " null null 65504",
                WebViewActivity.class.getName() + " null https://reader-host.example:19062/data/activity/index.html null")),
                opened);
    }

    @Test
    public void pullingDownReloadsTheSectionsWithoutDoublingThem() {
        ListView list = openRecommend();
        // The section object is kept so the wait can check by identity that a reload replaced it.
        Object before = list.getAdapter().getItem(3);
        PullToRefreshListView refresh = (PullToRefreshListView) main.findViewById(R.id.lv_recommend);
        pull(refresh, false);
        // While loading, the pull header reads the refreshing text.
        assertEquals("正在刷新…", text(refresh, R.id.tv_pull_hint));
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItem(3) != before));
        AppRun.settle(500);
        // After the reload settles, the count is again 2 headers plus 5 sections, not 10 sections.
        assertEquals(2 + 5, list.getAdapter().getCount());
        assertEquals("下拉刷新", text(refresh, R.id.tv_pull_hint));
    }

    @Test
    public void afterANetworkErrorTheReloadButtonLoadsTheTab() {
        // The server is stopped before the main screen is built, so its first load fails.
        ReaderServer.stop();
        main = Robolectric.buildActivity(MainNewUIActivity.class).setup().get();
        // The error frame is looked up from the recommend list's parent, so the frame beside that
        // list is used rather than the first view with this id in the whole screen.
        final View recommendError = ((View) main.findViewById(R.id.lv_recommend).getParent()).findViewById(R.id.fl_connect_error);
        assertTrue(AppRun.waitFor(() -> recommendError.getVisibility() == View.VISIBLE));
        ReaderServer.start();
        AppRun.click(recommendError.findViewById(R.id.btn_reload));
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_recommend)).getRefreshableView();
        // After restarting the server, the reload button must bring back the full 2 + 5 items and
        // hide the error frame.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getCount() == 2 + 5));
        assertEquals(View.GONE, recommendError.getVisibility());
    }

    @Test
    public void moreAndALabelOpenTheSectionsBookList() {
        ListView list = openRecommend();
        View chosen = row(list, 3);
        AppRun.click(chosen.findViewById(R.id.ll_more));
        // More opens the section's own list, id 101 with list type 2, while a label opens its
        // type's list with list type 1.
        Intent more = assertListOpened(app, "101", "主编力荐", 2);
        AppRun.click(chosen.findViewById(R.id.tv_recommend_type2));
        Intent label = assertListOpened(app, "2", "武侠", 1);
        // The intents are opened only after both taps were checked, because each AppRun.open
        // builds a new activity.
        assertEquals("第七颗卫星/科幻", names(books(AppRun.open(more).get(), 12)).get(3));
        assertEquals(Arrays.asList("青竹剑歌/武侠", "长安刀客/武侠", "孤城剑影/武侠", "江湖旧梦/武侠"),
                names(books(AppRun.open(label).get(), 4)));
    }

    @Test
    public void aCoverOrATextRowOpensTheBooksDetail() {
        View chosen = row(openRecommend(), 3);
        // Grid and text-row positions have no header offset: cover 1 is book 1002 and text row 2
        // is book 1020.
        tapItem((AdapterView<?>) chosen.findViewById(R.id.gv_rec), 1);
        assertDetailOpened(app, "1002");
        tapItem((AdapterView<?>) chosen.findViewById(R.id.lv_rec), 2);
        assertDetailOpened(app, "1020");
    }

    @Test
    public void boyAndGirlShortcutsOpenThePicks() {
        openRecommend();
        // The shortcuts sit in the recommend list's header, so they are found through the list
        // view.
        View header = main.findViewById(R.id.lv_recommend);
        AppRun.click(header.findViewById(R.id.ll_manlike));
        Intent next = AppRun.nextStarted(app);
        // Screen and "sex" extra are compared as one string.
        assertEquals(BoyGirlLikeActivity.class.getName() + " boy", screen(next) + " " + next.getStringExtra("sex"));
        AppRun.click(header.findViewById(R.id.ll_girllike));
        next = AppRun.nextStarted(app);
        assertEquals(BoyGirlLikeActivity.class.getName() + " girl", screen(next) + " " + next.getStringExtra("sex"));
    }

    @Test
    public void monthlyOpensItsListWhileRechargeAndSignAskALoggedOutUserToLogIn() {
        openRecommend();
        View header = main.findViewById(R.id.lv_recommend);
        AppRun.click(header.findViewById(R.id.ll_month));
        // The monthly shortcut opens list 65505 with list type 0 and needs no login.
        assertListOpened(app, "65505", "包月专区", 0);
        AppRun.click(header.findViewById(R.id.ll_recharge));
        // With no stored user, recharge and sign each start the login screen instead of acting.
        assertEquals(LoginNewActivity.class.getName(), screen(AppRun.nextStarted(app)));
        AppRun.click(header.findViewById(R.id.ll_sign));
        assertEquals(LoginNewActivity.class.getName(), screen(AppRun.nextStarted(app)));
    }

    @Test
    public void aLoggedInUserSignsInAndOpensRechargeFromTheShortcuts() {
        // Logs in first so the user is stored, then reads the server's coins before signing to
        // compare after.
        AppRun.logIn(app, "13800138000", "reader123");
        int coins = ReaderServer.start().coinsOf("13800138000");
        openRecommend();
        View header = main.findViewById(R.id.lv_recommend);
        AppRun.click(header.findViewById(R.id.ll_recharge));
        assertEquals(PaymentActivity.class.getName(), screen(AppRun.nextStarted(app)));
        AppRun.click(header.findViewById(R.id.ll_sign));
        assertTrue(AppRun.waitFor(() -> "签到成功！！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ReaderServer.start().coinsOf("13800138000") > coins);
        // The stored user's coin text must match the server's new count, so the sign-in writes the
        // returned balance back to the local user.
        assertEquals(String.valueOf(ReaderServer.start().coinsOf("13800138000")), new UserDao(app).select().getCoin());
    }

    @Test
    public void aSectionWithoutBooksHidesItsBodyAndARecycledRowShowsItAgain() {
        ListView list = openRecommend();
        RecommendFragment fragment = fragment(RecommendFragment.class);
        Gson gson = new Gson();
        // Gson parses leniently here, accepting unquoted keys and single-quoted strings.
        RecommendBooks free = gson.fromJson("{title:'今日限免',books:[{book_id:'1004',book_name:'山城小面馆'}]}", RecommendBooks.class);
        RecommendBooks empty = gson.fromJson("{title:'空',types:[],books:[]}", RecommendBooks.class);
        RecommendBooks full = gson.fromJson("{title:'满',types:[],books:[{book_id:'1001',book_name:'雾港灯塔'}]}", RecommendBooks.class);
        // The free section is set again before each showPage, so position 2 holds it and position
        // 3 is the page's first section.
        fragment.showFreeBooks(free);
        fragment.showPage(new ArrayList<>(Arrays.asList(empty)));
        // A section with no books hides its body ll_item_recommend.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.ll_item_recommend).getVisibility());
        fragment.showFreeBooks(free);
        // The second page reuses the row at position 3; the full section must make the body
        // visible again, not keep the hidden state.
        fragment.showPage(new ArrayList<>(Arrays.asList(full)));
        assertEquals("满", text(row(list, 3), R.id.tv_title));
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.ll_item_recommend).getVisibility());
    }

    private <T> T fragment(Class<T> cls) {
        // The first fragment of the requested class found in the manager is returned; if none is
        // attached, the test fails with an AssertionError.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    // The ranking tab: list positions 0 pull indicator, 1 top header, then the click and sale rows.

    @Test
    public void rankingTabShowsTheTopHeaderAndTheClickAndSaleRows() {
        // Ranking positions: 0 pull indicator, 1 top header, then one row per ranking.
        ListView list = openTab(R.id.rb_rank, R.id.lv_rank);
        View top = row(list, 1);
        assertEquals("青竹剑歌", text(top, R.id.tv_book_name1));
        assertEquals("长安刀客", text(top, R.id.tv_book_name4));
        assertEquals("作者：林栖舟", text(top, R.id.tv_author_2));
        assertTrue(text(top, R.id.tv_desc_first).startsWith("长安城西市"));
        // Two headers plus the click and sale rows.
        assertEquals(2 + 2, list.getAdapter().getCount());
        View click = row(list, 2);
        assertEquals("点击榜 雾港灯塔 连载 林栖舟 悬疑 青竹剑歌", text(click, R.id.item_name) + " "
                + text(click, R.id.tv_book_name_1) + " " + text(click, R.id.tv_book_progress) + " "
                + text(click, R.id.tv_book_author_1) + " " + text(click, R.id.tv_book_type) + " "
                + text(click, R.id.tv_book_name_2));
        View sale = row(list, 3);
        assertEquals("畅销榜 青竹剑歌 长安刀客", text(sale, R.id.item_name) + " "
                + text(sale, R.id.tv_book_name_1) + " " + text(sale, R.id.tv_book_name_2));
    }

    @Test
    public void rankingMoreOpensTheFullRanking() {
        ListView list = openTab(R.id.rb_rank, R.id.lv_rank);
        // The header's more control opens the top ranking; the sale row's control opens the sale
        // ranking, both with list type 1.
        AppRun.click(row(list, 1).findViewById(R.id.rl_more_first));
        assertListOpened(app, "top", "风云榜", 1);
        AppRun.click(row(list, 3).findViewById(R.id.rl_more_second));
        assertListOpened(app, "sale", "畅销榜", 1);
    }

    @Test
    public void aRankedBookOpensItsDetail() {
        ListView list = openTab(R.id.rb_rank, R.id.lv_rank);
        // The fourth top book is 1012; the second book of the click row is 1002.
        AppRun.click(row(list, 1).findViewById(R.id.rl_book_no4));
        assertDetailOpened(app, "1012");
        AppRun.click(row(list, 2).findViewById(R.id.item_second_2));
        assertDetailOpened(app, "1002");
    }

    @Test
    public void fourTopBooksFillTheHeaderAndAShortRankingHasNoRow() {
        ListView list = openTab(R.id.rb_rank, R.id.lv_rank);
        List<String> books = new ArrayList<>();
        // Builds four minimal books with ids 1 to 4 and names 书1 to 书4.
        for (int i = 1; i <= 4; i++) {
            books.add("{book_id:'" + i + "',book_name:'书" + i + "'}");
        }
        // String.join gives a JSON array of the four objects.
        String four = "[" + String.join(",", books) + "]";
        RankingFragment fragment = fragment(RankingFragment.class);
        // top and click get four books each, while sale gets a single book with only an id.
        RankList rankList = new Gson().fromJson("{top:" + four + ",click:" + four + ",sale:[{book_id:'9'}]}", RankList.class);
        fragment.setData(rankList);
        // setData is called directly, so settle lets the list redraw before rows are read.
        AppRun.settle(50);
        assertEquals("书1", text(row(list, 1), R.id.tv_book_name1));
        // Only one ranking row remains: the sale ranking with one book gets no row.
        assertEquals(2 + 1, list.getAdapter().getCount());
        assertEquals("书1", text(row(list, 2), R.id.tv_book_name_1));
    }
}
