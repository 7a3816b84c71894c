/*
 * Binds the login layout's five views into the matching fields of a LoginFragment, and routes
 * clicks on the forgot-password text and the login button to the fragment's handlers. inject looks
 * up each required view by id in source and casts it into the target field. reset nulls the same
 * five fields so the fragment no longer holds them.
 */
package com.beltetec.reader.ui.fragment.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;

public class LoginFragment$$ViewInjector<T extends LoginFragment>
    implements ButterKnife.Injector<T> {

  /**
   * Each findRequiredView call fails if the id is absent from source, and its quoted description
   * names the field in that failure. The casts follow the declared field types of LoginFragment.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    // Children of LoginFragment
    View view = (View) finder.findRequiredView(source, R.id.et_user_name, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.et_user_name, "field 'etUserName'");
    view = (View) finder.findRequiredView(source, R.id.et_pass_word, "field 'etPassWord'");
    target.etPassWord = finder.castView(view, R.id.et_pass_word, "field 'etPassWord'");
    view = (View) finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    view = (View) finder.findRequiredView(source, R.id.tv_forget_go, "field 'tvForgetGo' and method 'onForgetClicked'");
    target.tvForgetGo = finder.castView(view, R.id.tv_forget_go, "field 'tvForgetGo'");
    // The listener goes on the view that was just cast. ButterKnife's DebouncingOnClickListener
    // drops a second click arriving in the same frame, so a double tap reaches onForgetClicked
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onForgetClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginClicked'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLoginClicked(p0);
        }
      });
  }

  /**
   * Clears every field that inject set, so a view hierarchy that has been destroyed is not kept
   * reachable through the fragment.
   */
  @Override public void reset(T target) {
    target.etUserName = null;
    target.etPassWord = null;
    target.flLoading = null;
    target.tvForgetGo = null;
    target.btnLogin = null;
  }
}
