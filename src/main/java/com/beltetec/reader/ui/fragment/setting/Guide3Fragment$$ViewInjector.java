/*
 * Binds Guide3Fragment's tv_go_home field to the R.id.tv_go_home view found in source and routes
 * that view's clicks to onIntoClicked; reset clears the field so the fragment drops its reference
 * to the view.
 */
package com.beltetec.reader.ui.fragment.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;

public class Guide3Fragment$$ViewInjector<T extends com.beltetec.reader.ui.fragment.setting.Guide3Fragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field and method description when the layout has no
    // tv_go_home view.
    view = finder.findRequiredView(source, R.id.tv_go_home, "field 'tv_go_home' and method 'onIntoClicked'");
    target.tv_go_home = finder.castView(view, R.id.tv_go_home, "field 'tv_go_home'");
    // The debouncing listener keeps rapid repeated taps from each reaching onIntoClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onIntoClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.tv_go_home = null;
  }
}
