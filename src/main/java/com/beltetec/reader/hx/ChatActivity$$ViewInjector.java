/*
 * Binds ChatActivity's title text, book grid and top layout by view id. It also routes clicks on
 * the back icon to back() through a DebouncingOnClickListener, which drops repeated clicks that
 * arrive too quickly.
 */
package com.beltetec.reader.hx;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.widget.NoScrollGridView;

public class ChatActivity$$ViewInjector<T extends ChatActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field description, when the id is not found. Each
    // of these ids must therefore exist in the layout the activity has set before inject runs.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.gv_books, "field 'gvBooks'");
    target.gvBooks = finder.castView(view, R.id.gv_books, "field 'gvBooks'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back(
          );
        }
      });
  }

  /**
   * Clears only the three fields; the click listener set on iv_back stays attached.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.gvBooks = null;
    target.llTop = null;
  }
}
