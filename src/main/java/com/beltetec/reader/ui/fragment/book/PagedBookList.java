/*
 * Runs a pull-to-refresh book list over views found under a root view. The constructor wires the
 * adapter, item clicks and pull listeners, then starts page 1. Every load goes through loadBooks,
 * which asks the subclass's load for a page and applies the answer in the callback. page holds the
 * last page that loaded successfully, and isGone lets a subclass drop late answers.
 */
package com.beltetec.reader.ui.fragment.book;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.reader.config.Constants;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.book.Books;
import com.beltetec.reader.domain.book.interactor.GetBooks;
import com.beltetec.reader.newui.widget.PullHeadRefresh;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.util.FontUtil;
import com.daltavio.cn.reader.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

/**
 * A paged book list in a screen's views (lv_books, fl_loading, fl_connect_error, tv_empty,
 * btn_reload), rows in item_book_list. Pull down reloads the first page, pull up loads the next
 * one; a tapped book opens its detail page. The subclass fetches a page.
 */
public abstract class PagedBookList {

    private final PullToRefreshListView lvBooks;
    private final FrameLayout flLoading;
    private final FrameLayout flConnectError;
    private final TextView tvEmpty;
    private final QuickAdapter<Book> adapter;
    /**
     * This is set only on success, so a failed page 3 leaves it at 2 and the next pull up asks for
     * 3 again.
     */
    private int page = 1;

    /**
     * Wires the views under root and loads the first page.
     */
    public PagedBookList(final Context context, View root) {
        // Each id must exist under root; a missing one makes findViewById return null and fails
        // with a NullPointerException when first used.
        lvBooks = (PullToRefreshListView) root.findViewById(R.id.lv_books);
        flLoading = (FrameLayout) root.findViewById(R.id.fl_loading);
        flConnectError = (FrameLayout) root.findViewById(R.id.fl_connect_error);
        tvEmpty = (TextView) root.findViewById(R.id.tv_empty);
        root.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry mirrors the first load: error panel hidden, loading panel shown and
                // page 1 requested, so a success clears and refills the list.
                flConnectError.setVisibility(View.GONE);
                flLoading.setVisibility(View.VISIBLE);
                loadBooks(1);
            }
        });

        adapter = new QuickAdapter<Book>(context, R.layout.item_book_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, Book item) {
                bind(helper, item);
            }
        };
        lvBooks.setHeaderLayout(new PullHeadRefresh(context));
        lvBooks.setMode(PullToRefreshBase.Mode.BOTH);
        lvBooks.setAdapter(adapter);
        lvBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the parent's adapter because position counts any header
                // rows of the ListView. Rows that are not Books are ignored.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof Book) {
                    context.startActivity(BookDetailActivity.getLaunchIntent(context, ((Book) item).getBook_id()));
                }
            }
        });
        lvBooks.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadBooks(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadBooks(page + 1);
            }
        });

        // The loading panel is shown only for this first load and for the reload button; pulls
        // rely on the list's own refresh indicator.
        flLoading.setVisibility(View.VISIBLE);
        loadBooks(1);
    }

    /**
     * Fetches one page (1-based) and hands it to the callback.
     */
    protected abstract void load(int page, GetBooks.Callback callback);

    /**
     * True once the views are no longer shown (a fragment's view destroyed): a late answer is
     * then dropped.
     */
    protected boolean isGone() {
        return false;
    }

    /**
     * Page 1 replaces the list, a later page is appended. A page shorter than a full page means
     * there is nothing more to pull up.
     */
    private void loadBooks(final int pageToLoad) {
        load(pageToLoad, new GetBooks.Callback() {
            @Override
            public void onBooksLoaded(Books books) {
                // This is checked first, so nothing touches the views after the owner reports them
                // gone.
                if (isGone()) {
                    return;
                }
                flLoading.setVisibility(View.GONE);
                lvBooks.onRefreshComplete();
                // A null answer or any status other than 0 counts as a failure. Only a failed page
                // 1 shows the error panel; a failed later page just ends the pull.
                if (books == null || books.getStatus() != 0) {
                    if (pageToLoad == 1) {
                        flConnectError.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                page = pageToLoad;
                if (pageToLoad == 1) {
                    adapter.clear();
                }
                if (books.getBooks() != null) {
                    adapter.addAll(books.getBooks());
                }
                // A page of at least Constants.COUNT_INT_PAGE_SIZE books keeps pull-up on, while
                // one book fewer, or a missing list, switches to PULL_FROM_START.
                boolean more = books.getBooks() != null && books.getBooks().size() >= Constants.COUNT_INT_PAGE_SIZE;
                lvBooks.setMode(more ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                // Emptiness is judged on the whole adapter, so an empty later page never shows the
                // empty text over books already listed.
                tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onConnectionError() {
                if (isGone()) {
                    return;
                }
                flLoading.setVisibility(View.GONE);
                lvBooks.onRefreshComplete();
                if (pageToLoad == 1) {
                    flConnectError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills one row of item_book_list.
     */
    private static void bind(BaseAdapterHelper helper, Book item) {
        // Rows are reused, so every field, including the VIP badge's visibility, is set on each
        // bind. Word counts above 10000 use integer division: 25000 shows as 2 with the larger
        // unit, and exactly 10000 stays in the plain unit. An end_type of "0" picks the first
        // status label.
        helper.setImageUrl(R.id.iv_cover, item.getCover())
                .setText(R.id.tv_book_name, item.getBook_name())
                .setText(R.id.tv_book_author, item.getAuthor())
                .setText(R.id.tv_book_desc, item.getDetail())
                .setText(R.id.tv_category, item.getType_name())
                .setText(R.id.tv_is_end, "0".equals(item.getEnd_type()) ? "完结" : "连载")
                .setText(R.id.tv_words, item.getWords() > 10000 ? item.getWords() / 10000 + "万字" : item.getWords() + "字")
                .setVisible(R.id.tv_vip, item.getFor_vip() == 1);
        FontUtil.setTypeface(1, (TextView) helper.getView(R.id.tv_book_name));
        FontUtil.setTypeface(2, (TextView) helper.getView(R.id.tv_book_author),
                (TextView) helper.getView(R.id.tv_book_desc), (TextView) helper.getView(R.id.tv_category),
                (TextView) helper.getView(R.id.tv_is_end), (TextView) helper.getView(R.id.tv_words),
                (TextView) helper.getView(R.id.tv_vip));
    }
}
