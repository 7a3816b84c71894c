/*
 * Loads the books of one event through GetBooks, asking for the list by type id with event_id as
 * the id and page 1. setEvent_id has to be called before initialize, since loadEvent reads the
 * field when the request is made. The callback hides the spinner, then reports a null reply or a
 * non-zero status as a connection error and a reply with no books as the empty case.
 */
package com.beltetec.reader.ui.presenter.book;

import com.beltetec.reader.config.Constants;
import com.beltetec.reader.domain.book.Books;
import com.beltetec.reader.domain.book.interactor.GetBooks;
import com.beltetec.reader.ui.presenter.Presenter;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The event screen: loads the books of the event (the list of its id) and reports loading, empty
 * and failure to the view.
 */
@Singleton
public class EventPresenter extends Presenter {

    public interface View {
        void hideLoading();

        void showLoading();

        void showConnectionErrorMessage();

        void showEmptyCase();
    }

    private View view;
    private String event_id;
    private GetBooks getBooksInteractor;

    @Inject
    public EventPresenter(GetBooks getBooksInteractor) {
        this.getBooksInteractor = getBooksInteractor;
    }

    public void setView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    @Override
    public void initialize() {
        checkViewAlreadySetted();
        loadEvent();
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
     * The spinner goes up before execute and both callbacks take it down, so every answer path
     * ends with it hidden.
     */
    private void loadEvent() {
        view.showLoading();
        getBooksInteractor.execute(new GetBooks.Callback() {
            @Override
            public void onBooksLoaded(Books books) {
                view.hideLoading();
                if (books == null || books.getStatus() != 0) {
                    view.showConnectionErrorMessage();
                } else if (books.getBooks() == null || books.getBooks().isEmpty()) {
                    view.showEmptyCase();
                }
            }

            @Override
            public void onConnectionError() {
                view.hideLoading();
                view.showConnectionErrorMessage();
            }
        }, Constants.LIST_BY_TYPEID, event_id, 1);
    }
}
