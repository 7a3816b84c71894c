package com.beltetec.reader.support;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.domain.book.BookDetailPage;
import com.beltetec.reader.domain.book.Books;
import com.beltetec.reader.domain.book.interactor.GetBooks;
import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.domain.bookrack.interactor.AddBook;
import com.beltetec.reader.domain.comment.BookComments;
import com.beltetec.reader.domain.rank.RankList;
import com.beltetec.reader.domain.recommend.RecommendPage;
import com.beltetec.reader.domain.search.SearchPage;
import com.beltetec.reader.domain.select.SelectPage;
import com.beltetec.reader.domain.select.interactor.GetSelectPage;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.support.http.request.HPGsonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Requests about books: browsing, lists, book detail, shelf adding and comments, and the reader's
 * calls. Every request posts funid and uuid, plus session_id once the user has one. Replies are
 * handed over whatever their status; the callers check it.
 */
public class BookRequestHelper {


    /**
     * Posts the params to the reader server and parses the reply into clazz.
     */
    static <T> void post(Context context, Class<T> clazz, final Map<String, String> params,
                         final IResponseCallBack<T> callBack) {
        HPGsonRequest<T> hPGsonRequest = new HPGsonRequest<T>(context, Request.Method.POST, UrlConstant.URL_BASE, clazz, new IRequestCallback<T>() {
            @Override
            public void onResponse(T response) {
                callBack.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onErrorResponse(error instanceof DataError ? (DataError) error : new DataError(error));
            }

            @Override
            public Map<String, String> getRequestParams() {
                return params;
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }

    /**
     * Posts a book list call and hands the page to a GetBooks callback.
     */
    private static void postBooks(Context context, final GetBooks.Callback callback, Map<String, String> params) {
        post(context, Books.class, params, new IResponseCallBack<Books>() {
            @Override
            public void onResponse(Books response) {
                callback.onBooksLoaded(response);
            }

            @Override
            public void onErrorResponse(DataError error) {
                callback.onConnectionError();
            }
        });
    }

    /*
     * ---------------------------------------------------------------------------------------
     * Browsing, book lists, book detail, shelf adding and comments.
     * ---------------------------------------------------------------------------------------
     */

    /**
     * The recommend tab: posters, the free section and the other sections.
     */
    public static void getRecommendPage(Context context, IResponseCallBack<RecommendPage> callBack) {
        post(context, RecommendPage.class, UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_RECOMMEND_PAGE), callBack);
    }

    /**
     * The ranking tab: the top, click and sale rankings.
     */
    public static void getRankPage(Context context, IResponseCallBack<RankList> callBack) {
        post(context, RankList.class, UserRequestHelper.getBaseParams(context, UrlConstant.NEW_RANK), callBack);
    }

    /**
     * The selection page.
     */
    public static void getSelectPage(Context context, final GetSelectPage.Callback callback) {
        post(context, SelectPage.class, UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_PREFECT_SELECT), new IResponseCallBack<SelectPage>() {
            @Override
            public void onResponse(SelectPage response) {
                callback.onSelectPageLoaded(response);
            }

            @Override
            public void onErrorResponse(DataError error) {
                callback.onConnectionError(error);
            }
        });
    }

    /**
     * The search page: the suggested keys.
     */
    public static void getSearchPage(Context context, IResponseCallBack<SearchPage> callBack) {
        post(context, SearchPage.class, UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_SEARCH_PAGE), callBack);
    }

    /**
     * Books whose name or author matches the key, one page.
     */
    public static void searchByKey(Context context, GetBooks.Callback callback, String key, int page) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_SEARCH_BY_KEY);
        params.put("key", key);
        params.put("curr_page", String.valueOf(page));
        postBooks(context, callback, params);
    }

    /**
     * The books of a type id (a category, section or special area), one page.
     */
    public static void getBooksByType(Context context, GetBooks.Callback callback, String typeId, int page) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_BOOK_LIST_FOR_TYPE);
        params.put("typeid", typeId);
        params.put("curr_page", String.valueOf(page));
        postBooks(context, callback, params);
    }

    /**
     * One ranking in full ("top", "click", "sale" or a type id), one page.
     */
    public static void getRankBooks(Context context, GetBooks.Callback callback, String typeId, int page) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_RANK_LIST);
        params.put("typeid", typeId);
        params.put("curr_page", String.valueOf(page));
        postBooks(context, callback, params);
    }

    /**
     * The books the user has read, one page.
     */
    public static void getReadBooks(Context context, GetBooks.Callback callback, int page) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_READED_LIST);
        params.put("curr_page", String.valueOf(page));
        postBooks(context, callback, params);
    }

    /**
     * The books the user has bought, one page.
     */
    public static void getBoughtBooks(Context context, GetBooks.Callback callback, int page) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_BOUGHT_LIST);
        params.put("curr_page", String.valueOf(page));
        postBooks(context, callback, params);
    }

    /**
     * The books boys ("boy") or girls ("girl") like, one page.
     */
    public static void getBoyGirlLike(Context context, GetBooks.Callback callback, String sex, int page) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.BOOK_BOY_GIRL_LIKE);
        params.put("sex", sex);
        params.put("curr_page", String.valueOf(page));
        postBooks(context, callback, params);
    }

    /**
     * A book's detail page.
     */
    public static void getBookDetail(Context context, String bookid, IResponseCallBack<BookDetailPage> callBack) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_BOOK_DETAIL);
        params.put("bookid", bookid);
        post(context, BookDetailPage.class, params, callBack);
    }

    /**
     * Adds a book to the user's shelf on the server. The reply is the shelf row, status "0" on
     * success.
     */
    public static void addBookRack(Context context, final AddBook.Callback callback, String bookId) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_ADD_BOOKRACK);
        params.put("bookid", bookId);
        post(context, BookRack.class, params, new IResponseCallBack<BookRack>() {
            @Override
            public void onResponse(BookRack response) {
                callback.onAddedBook(response);
            }

            @Override
            public void onErrorResponse(DataError error) {
                callback.onConnectionError();
            }
        });
    }

    /**
     * One page of a book's comments, newest first.
     */
    public static void getComments(Context context, String bookid, int page, IResponseCallBack<BookComments> callBack) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_GET_ALL_COMMENT_FOR_BOOK);
        params.put("bookid", bookid);
        params.put("curr_page", String.valueOf(page));
        post(context, BookComments.class, params, callBack);
    }

    /**
     * Writes a comment on a book.
     */
    public static void commentBook(Context context, String bookid, String content, IResponseCallBack<JSONObject> callBack) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_COMMENT_BOOK);
        params.put("bookid", bookid);
        params.put("content", content);
        post(context, JSONObject.class, params, callBack);
    }

    /**
     * Writes a reply to a comment.
     */
    public static void replyComment(Context context, String commentId, String content, IResponseCallBack<JSONObject> callBack) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_COMMENT_RE);
        params.put("comment_id", commentId);
        params.put("content", content);
        post(context, JSONObject.class, params, callBack);
    }

    /**
     * The replies to a comment, in the shape of a comment list.
     */
    public static void getCommentReplies(Context context, String commentId, IResponseCallBack<BookComments> callBack) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.FUNID_COMMENT_RE_LIST);
        params.put("comment_id", commentId);
        post(context, BookComments.class, params, callBack);
    }

    /**
     * Praises a comment, or with praise false takes the praise back.
     */
    public static void praiseComment(Context context, String commentId, boolean praise, IResponseCallBack<JSONObject> callBack) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context,
                praise ? UrlConstant.FUNID_COMMENT_PRAISE : UrlConstant.FUNID_COMMENT_PRAISE_CANCEL);
        params.put("comment_id", commentId);
        post(context, JSONObject.class, params, callBack);
    }

    /*
     * ---------------------------------------------------------------------------------------
     * Reader screens (ReadBookActivity2, BookDirsActivity): useCouponRead (funid 94) and the
     * chapter calls. This part is the reader developer's.
     * ---------------------------------------------------------------------------------------
     */

    /**
     * Spends one reading coupon on a book (funid 94). The reply's keys: status (0 ok), coupon_read
     * (coupons left), expiration (until when the book is free), msg.
     */
    public static void useCouponRead(Context context, String bookId, IResponseCallBack<JSONObject> callBack) {
        Map<String, String> params = UserRequestHelper.getBaseParams(context, UrlConstant.BOOK_USE_COUPONREAD);
        params.put("bookid", bookId);
        post(context, JSONObject.class, params, callBack);
    }

}
