/*
 * Binds the email account and email password inputs into a RegisterFragment.ViewHolderEmail from
 * the given source view. reset clears both.
 */
package com.beltetec.reader.ui.fragment.login;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class RegisterFragment$ViewHolderEmail$$ViewInjector<T extends RegisterFragment.ViewHolderEmail>
    implements ButterKnife.Injector<T> {

  /**
   * Both ids must exist under source, which RegisterFragment supplies as llEmail, or
   * findRequiredView fails.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    // Children of RegisterFragment.ViewHolderEmail
    View view = (View) finder.findRequiredView(source, R.id.et_email_account, "field 'etEmailAccount'");
    target.etEmailAccount = finder.castView(view, R.id.et_email_account, "field 'etEmailAccount'");
    view = (View) finder.findRequiredView(source, R.id.et_pass_word_email, "field 'etPassWordEmail'");
    target.etPassWordEmail = finder.castView(view, R.id.et_pass_word_email, "field 'etPassWordEmail'");
  }

  @Override public void reset(T target) {
    target.etEmailAccount = null;
    target.etPassWordEmail = null;
  }
}
