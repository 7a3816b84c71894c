/*
 * Loads the recommend page with BookRequestHelper.getRecommendPage and spreads a reply with status
 * 0 over the view: the free section, the other sections and the poster carousel, each only when
 * present. initialize and refreshList share loadPage; the refresh flag only decides whether the
 * pull-down indicator is ended. The recharge and sign-in buttons first look for a stored user
 * through UserDao and send the user to login when there is none. Sign-in then calls the server,
 * adds the coins it gives to the stored user and broadcasts the change.
 */
package com.beltetec.reader.ui.presenter.book;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.recommend.RecommendBooks;
import com.beltetec.reader.domain.recommend.RecommendPage;
import com.beltetec.reader.domain.select.Poster;
import com.beltetec.reader.domain.user.dao.UserDao;
import com.beltetec.reader.domain.user.interactor.GetSignIn;
import com.beltetec.reader.support.BookRequestHelper;
import com.beltetec.reader.support.UserRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.activity.PaymentActivity;
import com.beltetec.reader.ui.presenter.Presenter;
import com.beltetec.reader.util.StringUtils;
import com.beltetec.reader.util.T;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The recommend tab: loads the page (posters, the free section, the other sections) and opens
 * what the tab's buttons and books lead to.
 */
@Singleton
public class BookRecommendPresenter extends Presenter {

    public interface View {
        void showLoading();

        void hideLoading();

        void showConnectionErrorMessage();

        void hideConnectionErrorMessage();

        void onRefreshFinish();

        void showPage(List<RecommendBooks> books);

        void showFreeBooks(RecommendBooks books);

        void setCycleAdvertisement(List<Poster> ad_info);

        void setSingleAdvertisement(String url);
    }

    private View view;
    private Navigator navigator;
    /**
     * Read at click time: select() returning null is taken as nobody logged in, for both recharge
     * and sign-in.
     */
    private UserDao userDao;
    private Context context;

    @Inject
    public BookRecommendPresenter(Navigator navigator, UserDao userDao, @ActivityContext Context context) {
        this.navigator = navigator;
        this.userDao = userDao;
        this.context = context;
    }

    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    @Override
    public void initialize() {
        checkViewAlreadySetted();
        view.showLoading();
        loadPage(false);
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

    /**
     * Pull-down refresh: loads the page again and ends the refresh either way.
     */
    public void refreshList() {
        loadPage(true);
    }

    /**
     * The free section goes first, because showFreeBooks clears the list and showPage appends.
     */
    private void loadPage(final boolean refresh) {
        // Cleared at the start of every load, so a retry after a failure removes the old error
        // before the new answer arrives.
        view.hideConnectionErrorMessage();
        BookRequestHelper.getRecommendPage(context, new IResponseCallBack<RecommendPage>() {
            @Override
            public void onResponse(RecommendPage page) {
                view.hideLoading();
                if (refresh) {
                    view.onRefreshFinish();
                }
                // A status 0 page that has none of the three parts leaves the view as it was, with
                // only the spinner and the refresh indicator stopped.
                if (page != null && page.getStatus() == 0) {
                    if (page.getFree_books() != null) {
                        view.showFreeBooks(page.getFree_books());
                    }
                    if (page.getRecommends() != null) {
                        view.showPage(page.getRecommends());
                    }
                    if (page.getPosters() != null) {
                        view.setCycleAdvertisement(page.getPosters());
                    }
                } else {
                    view.showConnectionErrorMessage();
                }
            }

            @Override
            public void onErrorResponse(DataError error) {
                view.hideLoading();
                if (refresh) {
                    view.onRefreshFinish();
                }
                // error code 100: the user has to log in again
                if (error.getErrorCode() == 100) {
                    navigator.openLoginActivity();
                }
                view.showConnectionErrorMessage();
            }
        });
    }

    public void onMoreRecommendClicked(BookType bookType) {
        navigator.openBooklist(bookType);
    }

    public void onBookClicked(String bookId) {
        navigator.openBookDetail(bookId);
    }

    /**
     * The more button and the month button both open the book list for the type they are given;
     * the two differ only in which button calls them.
     */
    public void onMonthClicked(BookType bookType) {
        navigator.openBooklist(bookType);
    }

    /**
     * The recharge button: the payment screen, after logging in.
     */
    public void onPayRecordClicked() {
        if (userDao.select() == null) {
            navigator.openLoginActivity();
        } else {
            navigator.openActivity(PaymentActivity.class);
        }
    }

    /**
     * Signs in for today, after logging in. The coins given are added to the stored user and the
     * other screens are told the user changed.
     */
    public void onSignClicked() {
        if (userDao.select() == null) {
            navigator.openLoginActivity();
            return;
        }
        UserRequestHelper.signIn(new GetSignIn.Callback() {
            @Override
            public void onSignInSucceed(JSONObject jsonObject) {
                T.showShort(context, "签到成功！！");
                // optInt gives 0 when send_coin is missing or not a number, so such a reply adds
                // no coins while the success toast is still shown.
                userDao.updateCoin(jsonObject.optInt("send_coin"));
                // The intent carries only an action and no extras, so a receiver gets no coin
                // count from it.
                context.sendBroadcast(new Intent("用户修改"));
            }

            @Override
            public void onConnectionError(VolleyError error) {
                // Only a DataError with a non-empty message is shown; any other Volley error ends
                // without a message.
                if (error instanceof DataError && !StringUtils.isNullOrEmpty(((DataError) error).getErrorMsg())) {
                    T.showShort(context, ((DataError) error).getErrorMsg());
                }
            }
        }, context);
    }
}
