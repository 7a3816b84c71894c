package com.beltetec.reader.ui.presenter.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.book.BookDetailPage;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.domain.bookrack.dao.BookRackDao;
import com.beltetec.reader.domain.bookrack.interactor.AddBook;
import com.beltetec.reader.newui.activity.BookDirsActivity;
import com.beltetec.reader.newui.activity.ReadBookActivity2;
import com.beltetec.reader.support.BookRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.ui.activity.BookCommentActivity;
import com.beltetec.reader.ui.activity.FeedBackActivity;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.activity.SearchActivity;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.T;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The book detail screen: loads the page, adds the book to the shelf and opens the comments, the
 * catalogue, the reader and the other screens the page leads to. Screens whose outcome the detail
 * screen handles are started for a result: the catalogue with 1001, the comments with 1002 and
 * the reader with 1003 (on return the screen offers to add the book to the shelf).
 */
@Singleton
public class BookDetailPresenter extends Presenter {

    public interface View {
        void showConnectionErrorMessage();

        void showEmptyCase();

        void showLoading();

        void hideLoading();

        void showPage(BookDetailPage bookDetailPage);

        void addBookCallback();

        void addPraiseCallback();
    }

    public static final int REQUEST_DIR = 1001;
    public static final int REQUEST_COMMENT = 1002;
    public static final int REQUEST_READ = 1003;

    private View view;
    private String bookid;
    private Navigator navigator;
    private BookRackDao bookRackDao;
    private AddBook addBookInteractor;
    private Context context;

    @Inject
    public BookDetailPresenter(Navigator navigator, BookRackDao bookRackDao, AddBook addBookInteractor,
                               @ActivityContext Context context) {
        this.navigator = navigator;
        this.bookRackDao = bookRackDao;
        this.addBookInteractor = addBookInteractor;
        this.context = context;
    }

    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    @Override
    public void initialize() {
        checkViewAlreadySetted();
        loadPage();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    private void checkViewAlreadySetted() {
        if (view == null) {
            throw new IllegalArgumentException("Remember to set a view for this presenter");
        }
    }

    private void loadPage() {
        view.showLoading();
        BookRequestHelper.getBookDetail(context, bookid, new IResponseCallBack<BookDetailPage>() {
            @Override
            public void onResponse(BookDetailPage page) {
                view.hideLoading();
                if (page != null && page.getStatus() == 0 && page.getBook() != null) {
                    view.showPage(page);
                } else {
                    view.showConnectionErrorMessage();
                }
            }

            @Override
            public void onErrorResponse(DataError error) {
                view.hideLoading();
                // error code 100: the user has to log in again
                if (error.getErrorCode() == 100) {
                    navigator.openLoginActivity();
                }
                view.showConnectionErrorMessage();
            }
        });
    }

    /**
     * The comment list; with write true it opens ready to write a comment.
     */
    public void onCommentMoreClicked(String bookid, boolean write) {
        startForResult(BookCommentActivity.getLaunchIntent(context, bookid, write), REQUEST_COMMENT);
    }

    public void onCommentClicked(String bookid, boolean write) {
        startForResult(BookCommentActivity.getLaunchIntent(context, bookid, write), REQUEST_COMMENT);
    }

    /**
     * Searches for the author's books.
     */
    public void onAuthorSearchClicked(String author) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", author);
        context.startActivity(intent);
    }

    /**
     * The catalogue (curPage 0) or the download page (curPage 1) of the book.
     */
    public void onBookDirClicked(Book book, int curPage) {
        Intent intent = new Intent(context, BookDirsActivity.class);
        intent.putExtra("book", book);
        intent.putExtra(BookDirsActivity.CURPAGE, curPage);
        startForResult(intent, REQUEST_DIR);
    }

    /**
     * Opens the reader where the user left off. With askAddRack the reader is started for a
     * result, so that on return the screen offers to add the book to the shelf.
     */
    public void onReadClicked(Book book, boolean askAddRack) {
        Intent intent = new Intent(context, ReadBookActivity2.class);
        intent.putExtra("book", book);
        if (askAddRack) {
            startForResult(intent, REQUEST_READ);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the reader at the chapter picked in the catalogue.
     */
    public void onReadClickedDir(Book book, String chapterId, String chapterName, boolean comeFromDir) {
        Intent intent = new Intent(context, ReadBookActivity2.class);
        intent.putExtra("book", book);
        intent.putExtra("chapter", Integer.parseInt(chapterId));
        startForResult(intent, REQUEST_READ);
    }

    /**
     * Adds the book to the shelf on the server; on success the row is stored on the phone as well.
     */
    public void addBookRack(final Book book) {
        addBookInteractor.execute(new AddBook.Callback() {
            @Override
            public void onAddedBook(BookRack rack) {
                if (rack != null && "0".equals(rack.getStatus())) {
                    rack.setDownload_url(book.getDownload_url());
                    bookRackDao.add(rack);
                    view.addBookCallback();
                } else {
                    T.showShort(context, "加入书架失败！");
                }
            }

            @Override
            public void onConnectionError() {
                T.showShort(context, "加入书架失败！");
            }
        }, book.getBook_id());
    }

    public void onFeedBackClicked() {
        navigator.openActivity(FeedBackActivity.class);
    }

    public void openBookDetail(String bookId) {
        navigator.openBookDetail(bookId);
    }

    private void startForResult(Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
