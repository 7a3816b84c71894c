package com.beltetec.reader.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.beltetec.reader.support.BookRequestHelper;
import com.beltetec.reader.ui.activity.BookDetailActivity;
import com.beltetec.reader.ui.fragment.book.BooksFragment;
import com.beltetec.reader.util.FontUtil;
import com.daltavio.cn.reader.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

/**
 * The books boys ("boy") or girls ("girl") like most, as a paged list. Pull down reloads, pull up
 * loads the next page; a tapped book opens its detail page.
 */
public class BoyGirlLikeActivity extends BaseActivity {

    private static final String EXTRA_SEX = "sex";

    private PullToRefreshListView lvBooks;
    private FrameLayout flLoading;
    private FrameLayout flConnectError;
    private TextView tvEmpty;
    private QuickAdapter<Book> adapter;
    private String sex;
    private int page = 1;

    public static Intent getLaunchIntent(Context context, String sex) {
        Intent intent = new Intent(context, BoyGirlLikeActivity.class);
        intent.putExtra(EXTRA_SEX, sex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_girl_like);
        sex = getIntent().getStringExtra(EXTRA_SEX);
        initTitleBar("girl".equals(sex) ? "女生最爱" : "男生最爱");
        FontUtil.setTypeface(1, (TextView) findViewById(R.id.tv_title));

        lvBooks = (PullToRefreshListView) findViewById(R.id.lv_books);
        flLoading = (FrameLayout) findViewById(R.id.fl_loading);
        flConnectError = (FrameLayout) findViewById(R.id.fl_connect_error);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flConnectError.setVisibility(View.GONE);
                flLoading.setVisibility(View.VISIBLE);
                loadBooks(1);
            }
        });

        adapter = new QuickAdapter<Book>(mContext, R.layout.item_book_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, Book item) {
                BooksFragment.BookListItem.bind(helper, item);
            }
        };
        lvBooks.setHeaderLayout(new PullHeadRefresh(mContext));
        lvBooks.setMode(PullToRefreshBase.Mode.BOTH);
        lvBooks.setAdapter(adapter);
        lvBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof Book) {
                    startActivity(BookDetailActivity.getLaunchIntent(mContext, ((Book) item).getBook_id()));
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

        flLoading.setVisibility(View.VISIBLE);
        loadBooks(1);
    }

    /**
     * Page 1 replaces the list, a later page is appended. A page shorter than a full page means
     * there is nothing more to pull up.
     */
    private void loadBooks(final int pageToLoad) {
        BookRequestHelper.getBoyGirlLike(mContext, new GetBooks.Callback() {
            @Override
            public void onBooksLoaded(Books books) {
                flLoading.setVisibility(View.GONE);
                lvBooks.onRefreshComplete();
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
                boolean more = books.getBooks() != null && books.getBooks().size() >= Constants.COUNT_INT_PAGE_SIZE;
                lvBooks.setMode(more ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onConnectionError() {
                flLoading.setVisibility(View.GONE);
                lvBooks.onRefreshComplete();
                if (pageToLoad == 1) {
                    flConnectError.setVisibility(View.VISIBLE);
                }
            }
        }, sex, pageToLoad);
    }
}
