/*
 * Builds and queues the calls for account, payment, shelf, directory and history, and each call
 * tells the server which function it wants through the funid in getBaseParams. HPJsonRequest calls
 * hand raw JSONObject replies to their callbacks, and HPGsonRequest calls parse the reply into a
 * domain class from UrlConstant.URL_BASE. The last group reuses BookRequestHelper.post, which
 * wraps failures in DataError. signIn and upDateUser pass only status 0 on as success, while the
 * other calls pass every reply on and leave the status check to the caller. Shelf and directory
 * loads write to BookRackDao or BookDirDao before their callback runs.
 */
package com.beltetec.reader.support;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.beltetec.reader.app.ReaderApplication;
import com.beltetec.reader.config.UrlConstant;
import com.beltetec.reader.domain.bookrack.BookRackPage;
import com.beltetec.reader.domain.bookrack.dao.BookRackDao;
import com.beltetec.reader.domain.bookrack.interactor.DeleteBook;
import com.beltetec.reader.domain.bookrack.interactor.GetRackBooks;
import com.beltetec.reader.domain.readbook.BookDir;
import com.beltetec.reader.domain.readbook.dao.BookDirDao;
import com.beltetec.reader.domain.readbook.interactor.GetBookAllDir;
import com.beltetec.reader.domain.readbook.interactor.GetBookDir;
import com.beltetec.reader.domain.setting.interactor.GetPaySmsSetting;
import com.beltetec.reader.domain.user.PaySmsRequest;
import com.beltetec.reader.domain.user.PersonPage;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.domain.user.interactor.GetPersonPage;
import com.beltetec.reader.domain.user.interactor.GetSignIn;
import com.beltetec.reader.domain.user.interactor.PayGetAuthCode;
import com.beltetec.reader.domain.user.interactor.PayRequest;
import com.beltetec.reader.domain.user.interactor.PaySucceed;
import com.beltetec.reader.domain.user.interactor.UpdateUser;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IJsonRequestCallback;
import com.beltetec.reader.support.http.IRequestCallback;
import com.beltetec.reader.support.http.request.HPGsonRequest;
import com.beltetec.reader.support.http.request.HPJsonRequest;
import com.beltetec.reader.support.http.request.HPRequest;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.SPUtils;
import com.beltetec.reader.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests of the signed-in user: account, payments, sign-in, shelf and book contents. Every
 * request posts funid and uuid, plus session_id once the user has one.
 */
public class UserRequestHelper {

    /**
     * The params every call sends: funid, uuid and, when one is saved, session_id.
     */
    static Map<String, String> getBaseParams(Context context, String funid) {
        // Each call gets a new map, so callers can add their own keys without touching another
        // request's params.
        Map<String, String> params = new HashMap<>();
        params.put("funid", funid);
        params.put("uuid", AppUtils.getUID(context));
        // A missing or empty saved value counts as signed out, and the session_id key is then left
        // out rather than sent blank.
        String session_id = (String) SPUtils.get(context, "session_id", "");
        if (!StringUtils.isNullOrEmpty(session_id)) {
            params.put("session_id", session_id);
        }
        return params;
    }

    /**
     * Signs the user in for today. Only status 0 reaches onSignInSucceed; any other status
     * arrives as a DataError with that status and the reply's msg.
     */
    public static void signIn(final GetSignIn.Callback callback, final Context context) {

        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt gives -1 when status is missing or not a number, so such a reply counts
                // as a failure, not a success.
                int status = response.optInt("status", -1);
                if (status == UrlConstant.HTTP_OK) {
                    callback.onSignInSucceed(response);
                } else {
                    // A failed status becomes a DataError that carries it; optString yields an
                    // empty string, not null, when msg is absent.
                    callback.onConnectionError(new DataError(status, response.optString("msg")));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures are passed on as they are, not wrapped in a new
                // DataError.
                callback.onConnectionError(error);
            }

            @Override
            public Map<String, String> getRequestParams() {
                return getBaseParams(context, UrlConstant.FUNID_SIGNIN);
            }
        }, context);
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }

    /**
     * Fetches the user's current account data. Only status 0 reaches onUpdateUserSucceed, so a
     * failed reply never hands out an empty user; any other status arrives as a DataError.
     */
    public static void upDateUser(final UpdateUser.Callback callback, final Context context) {

        HPGsonRequest<User> hPGsonRequest = new HPGsonRequest<User>(context, Request.Method.POST, UrlConstant.URL_BASE, User.class, new IRequestCallback<User>() {
            @Override
            public void onResponse(User response) {
                if (response != null && response.getStatus() == UrlConstant.HTTP_OK) {
                    callback.onUpdateUserSucceed(response);
                } else {
                    // A null reply is reported with status -1 and a null msg, the same code signIn
                    // uses when status is missing.
                    int status = response != null ? response.getStatus() : -1;
                    String msg = response != null ? response.getMsg() : null;
                    callback.onConnectionError(new DataError(status, msg));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError(error);
            }

            @Override
            public Map<String, String> getRequestParams() {
                return getBaseParams(context, UrlConstant.FUNID_UPDATE_USER_DATA);
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }

    /**
     * Places a pay order. The reply goes to the callback as it is; status 0 carries orderid.
     */
    public static void payRequest(final PayRequest.Callback callback, final Context context, final int payType, final int amount) {

        // Unlike signIn, nothing is filtered here: the callback gets the raw JSON and must check
        // status before reading orderid.
        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onCallback(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is dropped, so the callback only learns that the call failed,
                // not why.
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = getBaseParams(context, UrlConstant.FUNID_PAY_REQUEST);
                // paytype and amount are sent as decimal text exactly as passed; this method does
                // no range or unit check.
                params.put("paytype", String.valueOf(payType));
                params.put("amount", String.valueOf(amount));
                return params;
            }
        }, context);
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }

    /**
     * Reports how a payment ended (result 0 paid, otherwise failed or cancelled). The reply goes
     * to the callback as it is; status 0 carries coin.
     */
    public static void paySucceed(final PaySucceed.Callback callback, final Context context, final int payType, final String orderId, final int amount, final int result) {

        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // As in payRequest, the whole reply goes on unchecked, so the caller must test
                // status before reading coin.
                callback.onCallback(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = getBaseParams(context, UrlConstant.FUNID_PAY_SUCCEED);
                params.put("paytype", String.valueOf(payType));
                // orderid is optional: when it is null the key is left out, while paytype, amount
                // and result are always sent.
                if (orderId != null) {
                    params.put("orderid", orderId);
                }
                params.put("amount", String.valueOf(amount));
                params.put("result", String.valueOf(result));
                return params;
            }
        }, context);
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }

    /**
     * Loads the user's personal page. The parsed reply goes to onGetPageSucceed with no status
     * check, so the callback must test it, and transport failures pass on unchanged.
     */
    public static void personPage(final GetPersonPage.Callback callback, final Context context) {

        HPGsonRequest<PersonPage> hPGsonRequest = new HPGsonRequest<PersonPage>(context, Request.Method.POST, UrlConstant.URL_BASE, PersonPage.class, new IRequestCallback<PersonPage>() {
            @Override
            public void onResponse(PersonPage response) {
                callback.onGetPageSucceed(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError(error);
            }

            @Override
            public Map<String, String> getRequestParams() {
                return getBaseParams(context, UrlConstant.FUNID_PERSON_PAGE);
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }

    /**
     * Loads the payment options. The reply goes to the callback as it is: status, vcconf and
     * smsconf.
     */
    public static void getPaySmsSetting(final GetPaySmsSetting.Callback callback, final Context context) {

        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // There is no status check here; the callback reads status, vcconf and smsconf
                // itself.
                callback.onPaySmsSettingLoaded(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Like the other JSON calls here, this one drops the error details and gives only
                // a bare failure signal.
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                return getBaseParams(context, UrlConstant.FUNID_GET_PAY_SMS_SET);
            }
        }, context);
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }

    /**
     * Asks for the verification code of a text-message payment. The phone number is sent only
     * when one is set.
     */
    public static void payGetAuthCode(final PayGetAuthCode.Callback callback, final PaySmsRequest paySmsRequest, final Context context) {

        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onGetAuthCodeSucceed(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = getBaseParams(context, UrlConstant.FUNID_GET_AUTH_CODE_SMS);
                // A null or empty phone leaves the key out, and amount and paytype are always
                // sent. goodsid and goodsinf are left out only when null, so an empty goods string
                // is still sent.
                if (!StringUtils.isNullOrEmpty(paySmsRequest.getPhoneNumber())) {
                    params.put("phone", paySmsRequest.getPhoneNumber());
                }
                params.put("amount", String.valueOf(paySmsRequest.getAmount()));
                params.put("paytype", String.valueOf(paySmsRequest.getPayType()));
                if (paySmsRequest.getGoodsId() != null) {
                    params.put("goodsid", paySmsRequest.getGoodsId());
                }
                if (paySmsRequest.getGoodsInf() != null) {
                    params.put("goodsinf", paySmsRequest.getGoodsInf());
                }
                return params;
            }
        }, context);
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }

    /**
     * Loads the shelf. With status 0 the stored shelf is replaced by the reply's books before the
     * callback runs, so readers of BookRackDao see the new rows.
     */
    public static void getRackBooks(final GetRackBooks.Callback callback, final Context context) {

        HPGsonRequest<BookRackPage> hPGsonRequest = new HPGsonRequest<BookRackPage>(context, Request.Method.POST, UrlConstant.URL_BASE, BookRackPage.class, new IRequestCallback<BookRackPage>() {
            @Override
            public void onResponse(BookRackPage response) {
                // A null reply is reported as status -1 with no message and never reaches
                // onBooksLoaded or the dao.
                if (response == null) {
                    callback.onConnectionError(new DataError(-1, null));
                    return;
                }
                // On any other status the stored shelf is left as it was, yet onBooksLoaded still
                // gets the reply, so the callback must check status.
                if (response.getStatus() == UrlConstant.HTTP_OK) {
                    new BookRackDao(context).replaceAll(response.getBooks());
                }
                callback.onBooksLoaded(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError(error);
            }

            @Override
            public Map<String, String> getRequestParams() {
                return getBaseParams(context, UrlConstant.FUNID_BOOKRACK);
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }

    /**
     * Removes books from the shelf on the server.
     *
     * @param book_ids the book ids joined with "-", e.g. "12-34"
     */
    public static void deleteRackBooks(final DeleteBook.Callback callback, final String book_ids, final Context context) {

        HPJsonRequest cpjsonRequest = HPRequest.getJsonRequest(new IJsonRequestCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply is passed on unchecked; the caller decides from its status whether the
                // removal took effect.
                callback.onDeletedBook(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = getBaseParams(context, UrlConstant.FUNID_DELETE_BOOKRACK);
                // With null ids the book_ids key is left out of the request entirely.
                if (book_ids != null) {
                    params.put("book_ids", book_ids);
                }
                return params;
            }
        }, context);
        ReaderApplication.getRequestQueue().add(cpjsonRequest);
    }

    /**
     * Loads one page of a book's contents. With saveDirs and status 0 the received chapters are
     * stored in BookDirDao before the callback runs.
     */
    public static void getBookDir(final GetBookDir.Callback callback, final BookDir param, final boolean saveDirs, final Context context) {

        HPGsonRequest<BookDir> hPGsonRequest = new HPGsonRequest<BookDir>(context, Request.Method.POST, UrlConstant.URL_BASE, BookDir.class, new IRequestCallback<BookDir>() {
            @Override
            public void onResponse(BookDir response) {
                // Nothing is stored when saveDirs is false or the status is not 0; in every case
                // the callback still receives the reply, which may be null.
                if (saveDirs && response != null && response.getStatus() == UrlConstant.HTTP_OK) {
                    // The storage key is String.valueOf(getBookid()), the same text sent as bookid
                    // below, so the stored rows match the requested book; param must not be null.
                    new BookDirDao(context).add(String.valueOf(param.getBookid()), response.getDirs());
                }
                callback.onBookDirLoaded(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = getBaseParams(context, UrlConstant.BOOK_CONDIR);
                params.put("bookid", String.valueOf(param.getBookid()));
                // curr_page comes from the same BookDir object, which here describes the request
                // rather than holding a reply.
                params.put("curr_page", String.valueOf(param.getCurr_page()));
                return params;
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }

    /**
     * Loads the chapters after the last one stored locally, described by pid, pcount and price
     * (pid "0" asks for all). With status 0 they are stored in BookDirDao before the callback
     * runs.
     */
    public static void getBookAllDir(final GetBookAllDir.Callback callback, final String book_id, final String pid, final long pcount, final int price, final Context context) {

        HPGsonRequest<BookDir> hPGsonRequest = new HPGsonRequest<BookDir>(context, Request.Method.POST, UrlConstant.URL_BASE, BookDir.class, new IRequestCallback<BookDir>() {
            @Override
            public void onResponse(BookDir response) {
                if (response != null && response.getStatus() == UrlConstant.HTTP_OK) {
                    // On any other status nothing is written, but the reply is still passed on and
                    // may be null.
                    new BookDirDao(context).add(book_id, response.getDirs());
                }
                callback.onBookDirLoaded(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onConnectionError();
            }

            @Override
            public Map<String, String> getRequestParams() {
                Map<String, String> params = getBaseParams(context, UrlConstant.BOOK_CONDIR);
                // A null book_id leaves the bookid key out of the request.
                if (book_id != null) {
                    params.put("bookid", book_id);
                }
                // A null pid is sent as "0", which asks for the whole directory. For example, pid
                // null, pcount 120 and price 5 post pid "0", pcount "120" and price "5".
                params.put("pid", pid != null ? pid : "0");
                params.put("pcount", String.valueOf(pcount));
                params.put("price", String.valueOf(price));
                return params;
            }
        });
        ReaderApplication.getRequestQueue().add(hPGsonRequest);
    }

    // ---------------------------------------------------------------------------------------
    // Exchange codes and reading coupons (RechargeActivity, GetThroughActivit)
    // ---------------------------------------------------------------------------------------

    /**
     * Redeems a 16-character exchange code (funid 84). The answer lists what the code granted.
     */
    public static void rechargeCodeUsed(final com.beltetec.reader.support.http.IResponseCallBack<com.beltetec.reader.newui.bean.ExchangeResult> callBack, final Context context, final String excode) {
        // The call goes through BookRequestHelper.post, so failures reach the callback as
        // DataError and the reply is not checked here; excode is sent as given, with no length
        // check in this method.
        Map<String, String> params = getBaseParams(context, UrlConstant.RECHRGE_USE);
        params.put("excode", excode);
        BookRequestHelper.post(context, com.beltetec.reader.newui.bean.ExchangeResult.class, params, callBack);
    }

    /**
     * One page (from 1) of the user's reading coupons (funid 95).
     */
    public static void couponReadList(final Context context, final int page, final com.beltetec.reader.support.http.IResponseCallBack<com.beltetec.reader.newui.bean.CouponReadList> callBack) {
        // page is sent unchanged, so the caller must count from 1; nothing here checks it.
        Map<String, String> params = getBaseParams(context, UrlConstant.USER_COUPONREAD_LIST);
        params.put("curr_page", String.valueOf(page));
        BookRequestHelper.post(context, com.beltetec.reader.newui.bean.CouponReadList.class, params, callBack);
    }

    /** The message page (funid 12): the messages to the user and the pushed books. */
    public static void messagePage(final Context context, final com.beltetec.reader.support.http.IResponseCallBack<com.beltetec.reader.domain.user.MessagePage> callBack) {
        // Only the base params are sent; the reply is parsed into MessagePage and passed on
        // unchecked.
        BookRequestHelper.post(context, com.beltetec.reader.domain.user.MessagePage.class, getBaseParams(context, UrlConstant.FUNID_MESSAGE_PAGE), callBack);
    }

    /** The user's reading history (funid 91, type 1), a page at a time. */
    public static void readHistory(Context context, int page, int type, com.beltetec.reader.support.http.IResponseCallBack<com.beltetec.reader.newui.bean.ReadHistory> callBack) {
        // type is forwarded unchanged, so the caller must pass 1 for the reply to match
        // ReadHistory.
        record(context, page, type, com.beltetec.reader.newui.bean.ReadHistory.class, callBack);
    }

    /** The user's purchase (type 2) or top-up (type 3) records (funid 91), a page at a time. */
    public static void recordList(Context context, int page, int type, com.beltetec.reader.support.http.IResponseCallBack<com.beltetec.reader.newui.bean.RecordList> callBack) {
        // This is the same call as readHistory with type 2 or 3; only the class used to parse the
        // reply differs.
        record(context, page, type, com.beltetec.reader.newui.bean.RecordList.class, callBack);
    }

    /**
     * Shared by both record lists: one funid, with type choosing the list and clazz choosing how
     * the reply is parsed. For example, page 2 with type 3 posts curr_page "2" and type "3".
     */
    private static <T> void record(final Context context, final int page, final int type, Class<T> clazz, final com.beltetec.reader.support.http.IResponseCallBack<T> callBack) {
        Map<String, String> params = getBaseParams(context, UrlConstant.USER_RECORD);
        params.put("curr_page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        BookRequestHelper.post(context, clazz, params, callBack);
    }
}
