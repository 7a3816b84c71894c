/*
 * Binds the read-history fragment's single pull-to-refresh list from the layout source into its
 * lvRead field, failing if the view is absent, and nulls that field on reset.
 */
package com.beltetec.reader.newui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daltavio.cn.reader.R;

public class ReadRecordFragment$$ViewInjector<T extends com.beltetec.reader.newui.fragment.ReadRecordFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_read, "field 'lvRead'");
    target.lvRead = finder.<PullToRefreshListView>castView(view, R.id.lv_read, "field 'lvRead'");
  }

  @Override public void reset(T target) {
    target.lvRead = null;
  }
}
