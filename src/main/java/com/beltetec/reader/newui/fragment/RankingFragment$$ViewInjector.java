/*
 * Binds the ranking fragment's views from a layout source. The loading frame, the connection-error
 * frame and the pull-to-refresh list are looked up as required views and cast into the target's
 * fields, and the reload button gets a debounced click listener that calls onReloadData. reset
 * nulls the three fields and leaves the button's listener in place.
 */
package com.beltetec.reader.newui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daltavio.cn.reader.R;

public class RankingFragment$$ViewInjector<T extends com.beltetec.reader.newui.fragment.RankingFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.<FrameLayout>castView(view, R.id.fl_loading, "field 'flLoading'");
    view = finder.findRequiredView(source, R.id.fl_connect_error, "field 'flConnectError'");
    target.flConnectError = finder.<FrameLayout>castView(view, R.id.fl_connect_error, "field 'flConnectError'");
    view = finder.findRequiredView(source, R.id.lv_rank, "field 'lv_rank'");
    target.lv_rank = finder.<PullToRefreshListView>castView(view, R.id.lv_rank, "field 'lv_rank'");
    // The button is not stored in a field and only receives a listener, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'onReloadData'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onReloadData();
        }
      });
  }

  @Override public void reset(T target) {
    target.flLoading = null;
    target.flConnectError = null;
    target.lv_rank = null;
  }
}
