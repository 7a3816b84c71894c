/*
 * Binds LoginActivity's right-hand header text and title by id, and routes clicks on that text and
 * on the back icon to the activity's handlers, passing along the clicked view. reset clears the
 * two fields.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view is both the tvRight field and the click target for onRegisterClicked.
    view = finder.findRequiredView(source, R.id.tv_right_text, "field 'tvRight' and method 'onRegisterClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right_text, "field 'tvRight'");
    // The debouncing listener collapses taps in quick succession into one onRegisterClicked call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegisterClicked(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The back icon has no field, so it is looked up only to attach its click listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked(
            p0
          );
        }
      });
  }

  /**
   * The listeners attached in inject remain on their views after reset.
   */
  @Override public void reset(T target) {
    target.tvRight = null;
    target.tvTitle = null;
  }
}
