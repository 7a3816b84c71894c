/*
 * Header view for the pull-to-refresh lists. The library calls its state methods as the pull
 * progresses, and each call swaps the hint text and shows or hides the spinner. reset, which the
 * constructor also calls, returns the header to its pull-down state. The pull distance is not
 * shown.
 */
package com.beltetec.reader.newui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltavio.cn.reader.R;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * The pull-down header of the app's refreshable lists: a hint that follows the pull and a spinner
 * while the refresh runs.
 */
public class PullHeadRefresh extends LoadingLayout {

    private TextView tvHint;
    private ProgressBar pbRefresh;

    public PullHeadRefresh(Context context) {
        super(context);
        // Inflating into this view makes the layout's children the header's own, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.pull_head_refresh, this);
        tvHint = (TextView) findViewById(R.id.tv_pull_hint);
        pbRefresh = (ProgressBar) findViewById(R.id.pb_pull_refresh);
        // This starts the header in its pull-down state, with the spinner hidden.
        reset();
    }

    @Override
    public void onPull(float scale) {
    }

    @Override
    public void pullToRefresh() {
        pbRefresh.setVisibility(View.GONE);
        tvHint.setText("下拉刷新");
    }

    /**
     * The hint changes once the pull passes the release point, and the spinner stays hidden.
     */
    @Override
    public void releaseToRefresh() {
        pbRefresh.setVisibility(View.GONE);
        tvHint.setText("松开立即刷新");
    }

    /**
     * The spinner is visible only in this state, while the refresh runs.
     */
    @Override
    public void refreshing() {
        pbRefresh.setVisibility(View.VISIBLE);
        tvHint.setText("正在刷新…");
    }

    /**
     * Resetting reuses the pull-down state, so the header shows the same thing as when the pull
     * first starts.
     */
    @Override
    public void reset() {
        pullToRefresh();
    }
}
