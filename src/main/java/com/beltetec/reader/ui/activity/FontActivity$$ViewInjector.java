/*
 * Binds FontActivity's title and font radio group by id and attaches a debounced back-button
 * handler; every lookup is required, so inject fails if the layout lacks any of these ids, and
 * reset clears only the two fields.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class FontActivity$$ViewInjector<T extends com.beltetec.reader.ui.activity.FontActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rg_font, "field 'rgFont'");
    target.rgFont = finder.castView(view, R.id.rg_font, "field 'rgFont'");
    // iv_back is stored nowhere; its view only carries the listener that forwards to
    // onBackClicked.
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

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.rgFont = null;
  }
}
