/*
 * Binds the registration layout's ten views into a RegisterFragment, and routes clicks on the
 * auth-code button and the register button to the fragment. inject finds each required view by id
 * in source, casts it to the field's type and assigns it. The two button listeners forward to
 * onAuthCode and onRegisterClicked. The email account and password inputs inside ll_email are not
 * bound here. RegisterFragment.ViewHolderEmail binds them separately. reset nulls all ten fields
 * that inject set.
 */
package com.beltetec.reader.ui.fragment.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;

public class RegisterFragment$$ViewInjector<T extends RegisterFragment>
    implements ButterKnife.Injector<T> {

  /**
   * Any id missing from source makes findRequiredView fail, and its description string names the
   * field in the error. For the two buttons, that string also names the handler method.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    // Children of RegisterFragment
    View view = (View) finder.findRequiredView(source, R.id.rb_mobile, "field 'rbMobile'");
    target.rbMobile = finder.castView(view, R.id.rb_mobile, "field 'rbMobile'");
    view = (View) finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    view = (View) finder.findRequiredView(source, R.id.rg_register_both, "field 'rgRegisterBoth'");
    target.rgRegisterBoth = finder.castView(view, R.id.rg_register_both, "field 'rgRegisterBoth'");
    view = (View) finder.findRequiredView(source, R.id.ll_mobile, "field 'llMobile'");
    target.llMobile = finder.castView(view, R.id.ll_mobile, "field 'llMobile'");
    view = (View) finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = (View) finder.findRequiredView(source, R.id.et_pass_word, "field 'etPassWord'");
    target.etPassWord = finder.castView(view, R.id.et_pass_word, "field 'etPassWord'");
    view = (View) finder.findRequiredView(source, R.id.et_auth_code, "field 'etAuthCode'");
    target.etAuthCode = finder.castView(view, R.id.et_auth_code, "field 'etAuthCode'");
    view = (View) finder.findRequiredView(source, R.id.ll_email, "field 'llEmail'");
    target.llEmail = finder.castView(view, R.id.ll_email, "field 'llEmail'");
    view = (View) finder.findRequiredView(source, R.id.btn_obtain_auth_code, "field 'btnObtainAuthCode' and method 'onAuthCode'");
    target.btnObtainAuthCode = finder.castView(view, R.id.btn_obtain_auth_code, "field 'btnObtainAuthCode'");
    // ButterKnife's debouncing listener lets only the first click in a frame through, so one quick
    // double tap asks for the auth code once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAuthCode(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onRegisterClicked'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    // Same debounced forwarding for the register button, into onRegisterClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRegisterClicked(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields inject assigned, so the fragment drops its references to the
   * destroyed views.
   */
  @Override public void reset(T target) {
    target.rbMobile = null;
    target.flLoading = null;
    target.rgRegisterBoth = null;
    target.llMobile = null;
    target.etPhoneNumber = null;
    target.etPassWord = null;
    target.etAuthCode = null;
    target.llEmail = null;
    target.btnObtainAuthCode = null;
    target.btnRegister = null;
  }
}
