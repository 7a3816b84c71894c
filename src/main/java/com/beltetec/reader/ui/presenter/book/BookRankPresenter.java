/*
 * Loads the ranking page with BookRequestHelper.getRankPage and hands a RankList with status 0 to
 * the view; a null list, another status or a failed request all end in the connection error
 * message. initialize and refreshList share loadRank and differ only in the refresh flag: the
 * first load shows the spinner, while a refresh relies on the pull-down indicator and ends it
 * through onRefreshFinish. Clicks on a book or on a ranking's more button go straight to the
 * Navigator.
 */
package com.beltetec.reader.ui.presenter.book;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.bookclass.BookType;
import com.beltetec.reader.domain.rank.RankList;
import com.beltetec.reader.support.BookRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.ui.activity.Navigator;
import com.beltetec.reader.ui.presenter.Presenter;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The ranking tab: loads the top, click and sale rankings and opens a book or a full ranking.
 */
@Singleton
public class BookRankPresenter extends Presenter {

    public interface View {
        void showLoading();

        void hideLoading();

        void showConnectionErrorMessage();

        void showEmptyCase();

        void setSingleAdvertisement(String url);

        void setData(RankList rankList);

        void onRefreshFinish();
    }

    private View view;
    private Navigator navigator;
    private Context context;

    @Inject
    public BookRankPresenter(Navigator navigator, @ActivityContext Context context) {
        this.navigator = navigator;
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
        // The spinner is shown only for the first load, but hideLoading is called in both
        // callbacks, so it comes down whichever path started the request.
        view.showLoading();
        loadRank(false);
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
     * Pull-down refresh: loads the rankings again and ends the refresh either way.
     */
    public void refreshList() {
        loadRank(true);
    }

    /**
     * refresh is true only when called from refreshList, and it only decides whether
     * onRefreshFinish is called, so the pull-down indicator stops on success and on failure alike.
     */
    private void loadRank(final boolean refresh) {
        BookRequestHelper.getRankPage(context, new IResponseCallBack<RankList>() {
            @Override
            public void onResponse(RankList rankList) {
                view.hideLoading();
                if (refresh) {
                    view.onRefreshFinish();
                }
                if (rankList != null && rankList.getStatus() == 0) {
                    view.setData(rankList);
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

    public void onBookClicked(String bookId) {
        navigator.openBookDetail(bookId);
    }

    /**
     * Opens the full list for the given type through the same navigator call that the recommend
     * tab uses for its more button.
     */
    public void onMoreRecommendClicked(BookType bookType) {
        navigator.openBooklist(bookType);
    }
}
