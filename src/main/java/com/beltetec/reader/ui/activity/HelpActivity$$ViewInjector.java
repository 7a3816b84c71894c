/*
 * Binds HelpActivity's title and help list by id and forwards debounced back-button taps to
 * onBackClicked; each lookup is required and fails when its id is absent from the layout.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class HelpActivity$$ViewInjector<T extends com.beltetec.reader.ui.activity.HelpActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_help, "field 'lvHelp'");
    target.lvHelp = finder.castView(view, R.id.lv_help, "field 'lvHelp'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClicked(p0);
        }
      });
  }

  /**
   * Clears only the two fields; the back listener stays on its view.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.lvHelp = null;
  }
}
