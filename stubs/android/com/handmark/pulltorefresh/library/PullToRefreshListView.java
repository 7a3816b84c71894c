// Working replacement of PullToRefresh's PullToRefreshListView for this app: only the members the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh. The layout's list attributes (divider, selector, ...) are
 * applied to the inner ListView. The header indicator is the list's first header view, so item
 * positions seen by an OnItemClickListener are one more than the adapter index (plus any
 * headers the app adds itself).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        list.setId(View.generateViewId());
        return list;
    }

    @Override
    void addHeaderSlot(View header) {
        getRefreshableView().addHeaderView(header, null, false);
    }

    @Override
    boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int childCount = list.getChildCount();
        if (childCount == 0) {
            return true;
        }
        if (list.getLastVisiblePosition() < list.getCount() - 1) {
            return false;
        }
        View last = list.getChildAt(childCount - 1);
        return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
