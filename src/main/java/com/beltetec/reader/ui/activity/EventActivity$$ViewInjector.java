/*
 * Attaches the pull-to-refresh list in EventActivity's layout to its lvBooks field. inject looks
 * it up as a required view and casts it, and reset clears the field again.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daltavio.cn.reader.R;

public class EventActivity$$ViewInjector<T extends EventActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_books, "field 'lvBooks'");
    target.lvBooks = (PullToRefreshListView) finder.castView(view, R.id.lv_books, "field 'lvBooks'");
  }

  @Override public void reset(T target) {
    target.lvBooks = null;
  }
}
