/*
 * Checks the paged book list, the boy and girl picks screens and the search screen against
 * ReaderServer. Each test resets the server and gets a new app and database from AppRun.freshApp.
 * Screens are opened straight from their launch intents with AppRun.open. Rows are read through
 * BrowseTest's shared helpers, which keep the main looper running until a list reaches an exact
 * row count. The search tests all start from openSearch, which first clears the screens the main
 * screen starts by itself, so the next started intent is the one the search icon asked for.
 */
package com.daltavio.cn.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.newui.activity.BoyGirlLikeActivity;
import com.beltetec.reader.newui.activity.MainNewUIActivity;
import com.beltetec.reader.ui.activity.BookListActivity;
import com.beltetec.reader.ui.activity.SearchActivity;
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

/** The paged book lists, the boy/girl picks and search, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BookListTest {

    private Application app;

    @Before
    public void setUp() {
        // ReaderServer.start hands back the running server, and the same call is used in other
        // tests to query it; reset is called before the app is built so the screens load from a
        // reset server.
        ReaderServer.start().reset();
        app = AppRun.freshApp();
    }

    @Test
    public void aBookListLoadsItsNextPageWhenPulledUpUntilAShortPage() {
        // The title the screen shows is the second BookType argument; the test checks it against
        // tv_title.
        Activity activity = AppRun.open(BookListActivity.getLaunchIntent(app, new BookType("top", "风云榜", 1))).get();
        assertEquals("风云榜", BrowseTest.text(activity.getWindow().getDecorView(), R.id.tv_title));
        // books waits for 21 adapter items, the pull indicator plus 20 rows, which is the first
        // page.
        ListView list = BrowseTest.books(activity, 20);
        assertEquals("青竹剑歌", BrowseTest.text(BrowseTest.row(list, 1), R.id.tv_book_name));
        PullToRefreshListView refresh = (PullToRefreshListView) activity.findViewById(R.id.lv_books);
        // Scrolls to the last row so the list sits at its bottom, where an upward drag pulls in
        // the next page rather than scrolling.
        BrowseTest.row(list, 20);
        BrowseTest.pull(refresh, true);
        // A positive scrollY means the footer was drawn into view, so the pull started a load.
        assertTrue(refresh.getScrollY() > 0);
        BrowseTest.books(activity, 22);
        // names skips the indicator, so index 20 is adapter position 21, the first book of the
        // second page.
        assertEquals("旧书店奇案/悬疑", BrowseTest.names(list).get(20));
        // Lets the second load finish and the footer return before the next drag.
        AppRun.settle(500);
        BrowseTest.row(list, 22);
        BrowseTest.pull(refresh, true);
        // The second page brought only 2 rows, fewer than the 20 of a full page, so a further pull
        // leaves the list unscrolled.
        assertEquals(0, refresh.getScrollY());
    }

    @Test
    public void boyAndGirlPicksListTheirTypesAndABookOpensItsDetail() {
        Activity boy = AppRun.open(BoyGirlLikeActivity.getLaunchIntent(app, "boy")).get();
        assertEquals("男生最爱", BrowseTest.text(boy.getWindow().getDecorView(), R.id.tv_title));
        String boys = BrowseTest.names(BrowseTest.books(boy, 17)).toString();
        // The joined names carry each book's type after the slash, so the contains checks test
        // types; the string is also the failure message.
        assertTrue(boys, boys.contains("武侠") && boys.contains("悬疑") && !boys.contains("言情"));

        Activity girl = AppRun.open(BoyGirlLikeActivity.getLaunchIntent(app, "girl")).get();
        ListView list = BrowseTest.books(girl, 14);
        String girls = BrowseTest.names(list).toString();
        assertTrue(girls, girls.contains("言情") && !girls.contains("武侠") && !girls.contains("科幻"));
        // Position 1 is the first book, because position 0 is the pull indicator.
        BrowseTest.tapItem(list, 1);
        BrowseTest.assertDetailOpened(app, "1001");
    }

    // Search: opened from the main screen's search icon.

    private SearchActivity openSearch() {
        MainNewUIActivity main = Robolectric.buildActivity(MainNewUIActivity.class).setup().get();
        // Each nextStarted call takes one intent, so the empty body is enough to drain the queue
        // until it returns null.
        while (AppRun.nextStarted(app) != null) {
            // screens the main screen opened by itself
        }
        AppRun.click(main.findViewById(R.id.iv_search));
        Intent next = AppRun.nextStarted(app);
        assertEquals(SearchActivity.class.getName(), BrowseTest.screen(next));
        final SearchActivity search = AppRun.<SearchActivity>open(next).get();
        // The hot-key grid fills from the server, so the helper waits for at least one key before
        // handing back the screen.
        assertTrue(AppRun.waitFor(() -> ((AdapterView<?>) search.findViewById(R.id.gv_m4_books)).getCount() > 0));
        return search;
    }

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
    }

    @Test
    public void searchShowsTheHotKeys() {
        AdapterView<?> keys = (AdapterView<?>) openSearch().findViewById(R.id.gv_m4_books);
        assertEquals(8, keys.getCount());
        // Lets the grid lay out its children; without this, getChildAt(0) may not exist yet.
        AppRun.settle(50);
        assertEquals("雾港灯塔", BrowseTest.text(keys.getChildAt(0), R.id.tv_key));
    }

    @Test
    public void aTypedKeyListsTheBooksWhoseNameOrAuthorMatches() {
        SearchActivity search = openSearch();
        type(search, "林栖舟");
        AppRun.click(search.findViewById(R.id.tv_search));
        // Once results show, the hot-key panel ll_m4 is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ll_m4).getVisibility());
        // The key is an author name, so both books are matched by author rather than by title.
        assertEquals("[雾港灯塔/悬疑, 潮汐档案/悬疑]", BrowseTest.names(BrowseTest.books(search, 2)).toString());
        type(search, "剑");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second search comes from the keyboard's search action rather than the button, and it
        // replaces the earlier results.
        assertEquals("[青竹剑歌/武侠, 孤城剑影/武侠]", BrowseTest.names(BrowseTest.books(search, 2)).toString());
    }

    @Test
    public void aTappedHotKeyListsItsBook() {
        SearchActivity search = openSearch();
        // The grid has no header row, so position 1 is the second hot key.
        BrowseTest.tapItem((AdapterView<?>) search.findViewById(R.id.gv_m4_books), 1);
        ListView list = BrowseTest.books(search, 1);
        assertEquals("[青竹剑歌/武侠]", BrowseTest.names(list).toString());
        BrowseTest.tapItem(list, 1);
        BrowseTest.assertDetailOpened(app, "1002");
    }

    @Test
    public void anEmptySearchIsRefusedAndNoMatchShowsTheEmptyList() {
        SearchActivity search = openSearch();
        AppRun.click(search.findViewById(R.id.tv_search));
        // Searching with an empty box only shows a toast and leaves the hot keys visible.
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_m4).getVisibility());
        type(search, "没有这本书");
        AppRun.click(search.findViewById(R.id.tv_search));
        // books with 0 waits until only the pull indicator is left, and tv_empty is checked after
        // that.
        BrowseTest.books(search, 0);
        assertTrue(AppRun.waitFor(() -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
    }

    @Test
    public void backReturnsFromTheResultsToTheKeysThenLeaves() {
        SearchActivity search = openSearch();
        type(search, "灯塔");
        AppRun.click(search.findViewById(R.id.tv_search));
        BrowseTest.books(search, 1);
        // The first back press returns from the results to the keys and leaves the screen open;
        // only iv_back finishes it.
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_m4).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.fragment_container).getVisibility());
        assertFalse(search.isFinishing());
        AppRun.click(search.findViewById(R.id.iv_back));
        assertTrue(search.isFinishing());
    }
}
