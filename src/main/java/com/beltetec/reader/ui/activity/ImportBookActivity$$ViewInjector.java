/*
 * Binds ImportBookActivity's title and book list views by id, routes item clicks on the list to
 * onBooksItemClick and taps on the back icon to onBackClicked, and lets reset clear the two view
 * fields again.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;

public class ImportBookActivity$$ViewInjector<T extends ImportBookActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Butter Knife throws if no view has this id, and its message names both the field and the
    // click method that rely on the view.
    view = finder.findRequiredView(source, R.id.lv_local_books, "field 'lvLocalBooks' and method 'onBooksItemClick'");
    target.lvLocalBooks = finder.castView(view, R.id.lv_local_books, "field 'lvLocalBooks'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onBooksItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    // The back icon gets a debouncing listener, so taps in quick succession are collapsed into one
    // onBackClicked call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  /**
   * Only the two field references are cleared; the listeners attached in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.lvLocalBooks = null;
  }
}
