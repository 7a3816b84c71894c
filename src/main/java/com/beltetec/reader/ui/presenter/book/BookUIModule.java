package com.beltetec.reader.ui.presenter.book;

import com.beltetec.reader.newui.fragment.BookShelfFragment;
import com.beltetec.reader.newui.fragment.ClassificationFragment;
import com.beltetec.reader.newui.fragment.RankingFragment;
import com.beltetec.reader.newui.fragment.RecommendFragment;
import com.beltetec.reader.ui.activity.BookCommentActivity;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.ui.activity.BookListActivity;
import com.beltetec.reader.ui.fragment.book.BooksFragment;
import com.beltetec.reader.ui.activity.EventActivity;
import com.beltetec.reader.ui.activity.FontActivity;
import com.beltetec.reader.ui.activity.SearchActivity;
import com.beltetec.reader.ui.fragment.book.BookRackFragment;

import dagger.Module;

/**
 * Bookshelf, browsing, book detail and font screens.
 */
@Module(injects = {BookRackFragment.class, RecommendFragment.class, RankingFragment.class,
        ClassificationFragment.class, BookShelfFragment.class, SearchActivity.class,
        BookDetailActivity.class, EventActivity.class, FontActivity.class, BookListActivity.class,
        BooksFragment.class, BookCommentActivity.class},
        library = true, complete = false)
public class BookUIModule {
}
