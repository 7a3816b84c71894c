/*
 * Binds the tv_rmb and tv_coin labels of the alert layout into a ViewHolderDialogAlert and nulls
 * both on reset. Either id missing from the layout makes inject fail.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class PaymentActivity$ViewHolderDialogAlert$$ViewInjector<T extends com.beltetec.reader.ui.activity.PaymentActivity.ViewHolderDialogAlert> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rmb, "field 'tvRmb'");
    target.tvRmb = finder.castView(view, R.id.tv_rmb, "field 'tvRmb'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'tvCoin'");
    target.tvCoin = finder.castView(view, R.id.tv_coin, "field 'tvCoin'");
  }

  @Override public void reset(T target) {
    target.tvRmb = null;
    target.tvCoin = null;
  }
}
