/*
 * Binds the reset-password screen's title and two password fields onto the target activity, and
 * routes clicks on the back and reset views to the activity's handlers. Each lookup is required:
 * ButterKnife throws when the layout lacks one of these ids. The quoted field or method name is
 * passed only for that error message.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;

public class ResetPasswrodActivity$$ViewInjector<T extends ResetPasswrodActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_pass_word, "field 'etPassWord'");
    target.etPassWord = finder.castView(view, R.id.et_pass_word, "field 'etPassWord'");
    view = finder.findRequiredView(source, R.id.et_pass_word_again, "field 'etPassWordAgain'");
    target.etPassWordAgain = finder.castView(view, R.id.et_pass_word_again, "field 'etPassWordAgain'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap on reset submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onBackClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reset, "method 'onResetClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onResetClicked(view);
      }
    });
  }

  /**
   * Only the three field references are cleared; the click listeners set in inject stay attached
   * to their views.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.etPassWord = null;
    target.etPassWordAgain = null;
  }
}
