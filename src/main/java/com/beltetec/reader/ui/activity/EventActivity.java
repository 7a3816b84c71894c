/*
 * Sets up a pull-to-refresh list screen for a single event id. getLaunchIntent stores the id in
 * the Intent, and onCreate reads it back in initContent. initContent gives the list a custom
 * refresh header, both pull directions and a static header row. onCreate then passes the id to the
 * injected EventPresenter before calling initialize. The View callbacks for loading, connection
 * errors and empty results have no effect here.
 */
package com.beltetec.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.newui.widget.PullHeadRefresh;
import com.beltetec.reader.ui.presenter.book.BookUIModule;
import com.beltetec.reader.ui.presenter.book.EventPresenter;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class EventActivity extends BaseActivity implements EventPresenter.View {

    /**
     * Extra key shared by getLaunchIntent and initContent.
     */
    private static String EXTRA_EVENT_ID = "event_id";

    @InjectView(R.id.lv_books)
    PullToRefreshListView lvBooks;

    @Inject
    EventPresenter presenter;

    private String event_id;

    public static Intent getLaunchIntent(Context activityContext, String event_id) {

        Intent intent = new Intent(activityContext, EventActivity.class);
        return intent.putExtra(EXTRA_EVENT_ID, event_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        injectViews();
        // initContent must run before setEvent_id, because that is where event_id is read from the
        // Intent. If the extra is missing, event_id stays null.
        initContent();
        presenter.setView(this);
        presenter.setEvent_id(event_id);
        presenter.initialize();

    }

    private void initContent() {
        event_id = getIntent().getStringExtra(EXTRA_EVENT_ID);

        lvBooks.setHeaderLayout(new PullHeadRefresh(EventActivity.this));
        // BOTH lets the list be pulled from the top and from the bottom.
        lvBooks.setMode(PullToRefreshBase.Mode.BOTH);

        ListView realListView = lvBooks.getRefreshableView();
        View headView = getLayoutInflater().inflate(R.layout.head_event, null);

        // The header row goes on the inner ListView, which PullToRefreshListView wraps.
        realListView.addHeaderView(headView);

    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new BookUIModule());
        return modules;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showConnectionErrorMessage() {

    }

    @Override
    public void showEmptyCase() {

    }
}
