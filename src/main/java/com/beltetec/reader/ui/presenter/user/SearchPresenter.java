/*
 * Loads the search screen's suggested keys once, when initialize runs after setView. loadPage asks
 * BookRequestHelper for a SearchPage and sorts the reply into three outcomes: connection error,
 * empty case or the page itself.
 */
package com.beltetec.reader.ui.presenter.user;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.search.SearchPage;
import com.beltetec.reader.support.BookRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;
import com.beltetec.reader.ui.presenter.Presenter;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The search screen: loads the suggested keys.
 */
@Singleton
public class SearchPresenter extends Presenter {

    public interface View {
        void hideLoading();

        void showLoading();

        void showConnectionErrorMessage();

        void showPage(SearchPage searchPage);

        void showEmptyCase();
    }

    private View view;
    private Context context;

    @Inject
    public SearchPresenter(@ActivityContext Context context) {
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
        // Loads on every initialize call. resume and pause do nothing, so returning to the screen
        // does not reload.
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
        BookRequestHelper.getSearchPage(context, new IResponseCallBack<SearchPage>() {
            @Override
            public void onResponse(SearchPage searchPage) {
                view.hideLoading();
                // A null page or a nonzero status is shown as a connection error, the same as a
                // transport failure.
                if (searchPage == null || searchPage.getStatus() != 0) {
                    view.showConnectionErrorMessage();
                } else if (searchPage.getSearchkeys() == null || searchPage.getSearchkeys().isEmpty()) {
                    view.showEmptyCase();
                } else {
                    view.showPage(searchPage);
                }
            }

            @Override
            public void onErrorResponse(DataError error) {
                // Hides the loading before the message, as the success path does, so the indicator
                // never stays up.
                view.hideLoading();
                view.showConnectionErrorMessage();
            }
        });
    }
}
