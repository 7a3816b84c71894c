/*
 * Shows the spinner, hands the FeedBack to SendFeedBack and, when its callback returns, hides the
 * spinner and reports either sent, failed with the server's msg, or a connection error. setView
 * has to be called before sendFeedBack, as every path calls the view.
 */
package com.beltetec.reader.ui.presenter.setting;

import com.beltetec.reader.domain.setting.FeedBack;
import com.beltetec.reader.domain.setting.interactor.SendFeedBack;
import com.beltetec.reader.ui.presenter.Presenter;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Sends the feedback typed on the feedback screens.
 */
public class FeedBackPresenter extends Presenter {

    private View view;
    private SendFeedBack sendFeedBackInteractor;

    @Inject
    public FeedBackPresenter(SendFeedBack sendFeedBackInteractor) {
        this.sendFeedBackInteractor = sendFeedBackInteractor;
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
     * Nothing about feedBack is checked here; it is passed straight to the interactor.
     */
    public void sendFeedBack(FeedBack feedBack) {
        view.showLoading();
        sendFeedBackInteractor.execute(new SendFeedBack.Callback() {
            @Override
            public void onSendSucceed(JSONObject response) {
                view.hideLoading();
                // optInt with no fallback returns 0 when status is missing or not a number, so
                // such a reply is reported as sent.
                if (response.optInt("status") == 0) {
                    view.sendSucceed();
                } else {
                    // msg is shown as the server sent it, with no fallback text of its own.
                    view.sendFail(response.optString("msg"));
                }
            }

            @Override
            public void onConnectionError() {
                view.hideLoading();
                view.showConnectionErrorMessage();
            }
        }, feedBack);
    }

    public interface View {
        void hideLoading();

        void showLoading();

        void showConnectionErrorMessage();

        void hideConnectionErrorMessage();

        void sendSucceed();

        void sendFail(String msg);
    }
}
