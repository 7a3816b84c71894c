/*
 * Runs the bookshelf screen. On initialize it checks that a view is set, asks the server for the
 * sign status, shows the shelf books stored locally, and then runs the shelf interactor, which
 * reads the local table again when it succeeds. User actions open a book, load its table of
 * contents before reading, switch the view into edit mode, delete books on the server or locally,
 * and open a detail page, mostly through the Navigator. Every network result comes back through a
 * callback that switches the view's loading state, and error code 100 leads to a login prompt.
 * setView must be called before initialize or any action, because each of them uses the view
 * directly.
 */
package com.beltetec.reader.ui.presenter.book;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.domain.bookrack.BookRackPage;
import com.beltetec.reader.domain.bookrack.dao.BookRackDao;
import com.beltetec.reader.domain.bookrack.interactor.DeleteBook;
import com.beltetec.reader.domain.bookrack.interactor.GetRackBooks;
import com.beltetec.reader.domain.readbook.BookDir;
import com.beltetec.reader.domain.readbook.Dir;
import com.beltetec.reader.domain.readbook.dao.BookDirDao;
import com.beltetec.reader.domain.readbook.dao.BookLastReadDao;
import com.beltetec.reader.domain.readbook.interactor.GetBookAllDir;
import com.beltetec.reader.domain.readbook.interactor.GetBookDir;
import com.beltetec.reader.domain.select.Poster;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound as a single instance, so each setView call replaces the view that every pending callback
 * will reach when it finally runs.
 */
@Singleton
public class BookrackPresenter extends Presenter {
    public interface View{
        void renderBooks(List<BookRack> books);
        void enterEdit(String book_id);
        void onSelectUpdate(BookRack book);
        void showLoading();
        void hideLoading();
        void showConnectionErrorMessage();
        void showToast();
        void showDefaultTitle();
        void showBanner(Poster poster);
        void showEmptyCase();
        void showPrompt(String message);
        boolean isReady();
        boolean isAlreadyLoaded();
        boolean checkNet();
        void showEmptyBook(boolean show);
        void delBookSuccess(int status);
        void updateSignStatus(int status);

    }

    /**
     * Read at the moment each callback fires, not captured when the request starts, so results
     * from an earlier screen land on whichever view is current.
     */
    private View view;
    private GetRackBooks  getBooksInteractor;
    private Navigator navigator;
    private BookRackDao bookRackDao;
    private DeleteBook deleteBookInteractor;
    private GetBookDir getBookDirPageInteractor;
    private GetBookAllDir getBookAllDirInteractor;
    private BookDirDao bookDirDao;
    private BookLastReadDao bookLastReadDao;
    private Context context;

    @Inject
    public BookrackPresenter(BookRackDao mBookRackDao, GetRackBooks booksInteractor, Navigator navigator,
                        DeleteBook deleteBookInteractor,GetBookDir getBookDirInteractor,GetBookAllDir getBookAllDirInteractor,
                             BookDirDao bookDirDao,BookLastReadDao bookLastReadDao,Context context) {
        this.getBooksInteractor = booksInteractor;
        this.navigator = navigator;
        this.bookRackDao = mBookRackDao;
        this.deleteBookInteractor = deleteBookInteractor;
        this.getBookDirPageInteractor = getBookDirInteractor;
        this.getBookAllDirInteractor = getBookAllDirInteractor;
        this.bookDirDao = bookDirDao;
        this.bookLastReadDao = bookLastReadDao;
        this.context = context;
    }

    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    /**
     * The order is deliberate: the sign-status request is queued first, then local books are
     * rendered at once so the shelf is not blank while loadBooks waits on the network.
     */
    @Override
    public void initialize() {
        checkViewAlreadySetted();
        requestSignStatus();
        showBooks();
        loadBooks();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * The spinner is shown only if the view is ready, but the callbacks hide it without that
     * check.
     */
    private void loadBooks() {
        if(view.isReady()) {
            view.showLoading();
        }
        getBooksInteractor.execute(new GetRackBooks.Callback() {
            @Override
            public void onBooksLoaded(BookRackPage books) {
                view.hideLoading();
                // Only status 0 refreshes the banner and re-reads the local table; any other
                // status leaves the list rendered by initialize on screen.
                if(books.getStatus() == 0) {
                    showBanner(books.getPosters());
                    showBooks();
                }
            }

            @Override
            public void onConnectionError(VolleyError dataError) {
                view.hideLoading();
                // The errors split three ways: a DataError with code 100 sends the user to log in,
                // a DataError with any other code goes to notifyConnectionError, and a
                // NoConnectionError falls back to the stored books. Any other VolleyError only
                // hides the spinner.
                if(dataError instanceof DataError) {
                    DataError error = (DataError)dataError;
                    // error code 100: the user has to log in again
                    if(error.getErrorCode() == 100) {
                        view.showPrompt(error.getErrorMsg());
                        navigator.openLoginActivity();
                    } else {
                        notifyConnectionError();
                    }
                } else if(dataError instanceof NoConnectionError) {
                    showBooks();
                }

            }
        });
    }

    /**
     * Acts only when the view is ready and has not loaded content yet, so a shelf already on
     * screen is not replaced by the error message and empty state.
     */
    private void notifyConnectionError() {
        if (view.isReady()) {
            if(!view.isAlreadyLoaded()){
                view.hideLoading();
                view.showConnectionErrorMessage();
                view.showEmptyCase();
                view.showDefaultTitle();
            }
        }
    }

    /**
     * Only the first poster becomes the banner; a null or empty list leaves the banner as it was.
     */
    private void showBanner(List<Poster> posters) {
        if(posters != null && posters.size() > 0) {
            view.showBanner(posters.get(0));
        }
    }

    /**
     * Reads every row from the local shelf table. A non-empty list is rendered only when the view
     * is ready, while a null or empty list shows the empty-book state whether or not the view is
     * ready.
     */
    private void showBooks() {
        List<BookRack> books = getDBBooks();
        if(books != null && books.size() > 0) {
            if(view.isReady()) {
                view.renderBooks(books);
                view.hideLoading();
            }
        } else {
            view.showEmptyBook(true);
        }
    }

    private List<BookRack> getDBBooks() {
        return bookRackDao.selectAll();
    }

    private void checkViewAlreadySetted() {
        if (view == null) {
            throw new IllegalArgumentException("Remember to set a view for this presenter");
        }
    }

    /**
     * Copies the shelf entry's display, pricing, cover, download and VIP fields into a Book marked
     * local ("1") and opens the reader straight away, without fetching the table of contents
     * first.
     */
    public void onCoverClicked(final BookRack book) {
        Book bookToRead = new Book();
        bookToRead.setBook_id(book.getBook_id());
        bookToRead.setBook_name(book.getBook_name());
        bookToRead.setIs_special_price(book.getIs_special_price());
        bookToRead.setPrice(book.getPrice());
        bookToRead.setIs_local("1");
        bookToRead.setCover(book.getCover());
        bookToRead.setDownload_url(book.getDownload_url());
        bookToRead.setAuthor(book.getAuthor());
        bookToRead.setFor_vip(book.getFor_vip());
        navigator.openReadBook(bookToRead);
    }

    /**
     * The book id must be a numeric string; otherwise Integer.valueOf throws NumberFormatException
     * before any request is made.
     */
    public void getBookDir(final BookRack book){
        view.showLoading();
        BookDir param = new BookDir();
        param.setBookid(Integer.valueOf(book.getBook_id()));
        // Only page 1 of the table of contents is requested, with the flag true passed to the
        // interactor.
        param.setCurr_page(1);
        getBookDirPageInteractor.execute(new GetBookDir.Callback() {
            @Override
            public void onBookDirLoaded(BookDir bookdir) {
                view.hideLoading();
                // Unlike onCoverClicked, only the id, name, pricing fields and the local flag are
                // copied.
                Book bookToRead = new Book();
                bookToRead.setBook_id(book.getBook_id());
                bookToRead.setBook_name(book.getBook_name());
                bookToRead.setIs_special_price(book.getIs_special_price());
                bookToRead.setPrice(book.getPrice());
                bookToRead.setIs_local("1");
                navigator.openReadBook(bookToRead);
            }

            @Override
            public void onConnectionError() {
                view.hideLoading();
                view.showConnectionErrorMessage();
            }
        },param,true);

    }

    /**
     * isOpen decides whether the result opens the reader. With isOpen false the loading indicator
     * is never shown and a successful load does nothing in this callback.
     */
    public void getBookDir2(final BookRack book, final boolean isOpen){
        if(isOpen){
            view.showLoading();
        }
        String pid = "0";
        long pcount = 0;
        int price = 0;
        // The last stored chapter gives the starting point. With none, the request sends pid "0",
        // pcount 0 and price 0; if a chapter is stored, for example with pid "57", pcount 120 and
        // price 5, those three values are sent instead.
        Dir d = bookDirDao.getLastDirByBookId(book.getBook_id());
        if(d != null){
            pid = d.getPid();
            pcount = d.getPcount();
            price = d.getPrice();
        }

        getBookAllDirInteractor.execute(new GetBookAllDir.Callback() {
            @Override
            public void onBookDirLoaded(BookDir bookdir) {
                if(isOpen){
                    view.hideLoading();
                    // A null result or a null chapter list shows a short toast and returns without
                    // navigating.
                    if(bookdir==null || bookdir.getDirs()==null){

                        T.show(context,"该书暂时无法打开",Toast.LENGTH_SHORT);
                        return;

                    }

                    Book bookToRead = new Book();
                    bookToRead.setBook_id(book.getBook_id());
                    bookToRead.setBook_name(book.getBook_name());
                    bookToRead.setIs_special_price(book.getIs_special_price());
                    bookToRead.setPrice(book.getPrice());
                    bookToRead.setIs_local("1");
                    navigator.openReadBook(bookToRead);
                }
            }

            // The error branch runs even when isOpen is false, so it hides a spinner that was
            // never shown and still shows the error message.
            @Override
            public void onConnectionError() {
                view.hideLoading();
                view.showConnectionErrorMessage();
                Log.d("bookdir", "-------error------");
            }
        },book.getBook_id(),pid,pcount, price);

    }

    /**
     * POSTs a sign-status query on the app's shared Volley queue and returns at once; the result
     * reaches the view only later, through onResponse.
     */
    public void requestSignStatus(){
        HPGsonRequest<SignStatus> r = new HPGsonRequest<SignStatus>(context, Request.Method.POST, "https://reader.example:19062/", SignStatus.class, new IRequestCallback<SignStatus>() {

            @Override
            public void onResponse(SignStatus response) {
                if (response != null) {
                    // Only status 0 updates the view; a null response or any other status is
                    // dropped.
                    if (response.status == 0) {
                        view.updateSignStatus(response.signStatus);
                    }
                }
            }

            // Failures are ignored, so the view keeps whatever sign status it already shows.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> map = new HashMap<>();
                map.put("funid",UrlConstant.GET_SIGN_STATUS);
                // session_id comes from shared preferences with "" as the default and is added
                // only when non-empty, so a user without a session sends only funid and uuid.
                String sessionId = (String) SPUtils.get(context, "session_id", "");
                if (!StringUtils.isNullOrEmpty(sessionId)) {
                    map.put("session_id", sessionId);
                }
                map.put("uuid", AppUtils.getUID(context));
                return map;
            }

        });
        ReaderApplication.getRequestQueue().add(r);
    }

    public void onEditClicked(BookRack book){
        view.onSelectUpdate(book);
    }

    public void openEdit(String book_id){
        view.enterEdit(book_id);
    }

    /**
     * Unlike showBooks, an empty or null table returns without rendering, so the view keeps its
     * previous items and no empty state is shown.
     */
    public void updateList(){
        List<BookRack> list = bookRackDao.selectAll();
        if(list==null || list.size()==0){
            return;
        }
        view.renderBooks(list);
    }

    /**
     * book_ids is passed to the interactor as one string, so any joining of several ids is done by
     * the caller.
     */
    public void deleteBook(String book_ids){
        view.showLoading();
        deleteBookInteractor.execute(new DeleteBook.Callback() {
            @Override
            public void onDeletedBook(JSONObject jsonObject) {
                view.hideLoading();
                try {
                    // The server's status is passed to the view unchanged. If the key is missing,
                    // getInt throws JSONException, the trace is printed and delBookSuccess is not
                    // called.
                    view.delBookSuccess(jsonObject.getInt("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onConnectionError() {
                notifyConnectionError();
            }
        },book_ids);
    }

    /**
     * Removes the row from the local shelf table only; server-side deletion goes through
     * deleteBook.
     */
    public void deleteByIdFromLocal(String book_id){
        bookRackDao.deleteById(book_id);
    }

    public void onGotoDetailClicked(String book_id){
        navigator.openBookDetail(book_id);
    }

    /**
     * Holds the response of the sign-status request: status 0 marks success, and signStatus is
     * passed on to the view.
     */
    class SignStatus{
        int status;
        int signStatus;
    }
}
