/*
 * Binds the views of the phone-verification dialog layout into a ViewHolderDialog, and nulls them
 * again on reset. Every lookup goes through findRequiredView, so a layout that lacks any of these
 * ids fails inside inject rather than leaving a null field behind. No click listeners are attached
 * here, so the holder's buttons get their behaviour elsewhere or not at all.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class PaymentActivity$ViewHolderDialog$$ViewInjector<T extends com.beltetec.reader.ui.activity.PaymentActivity.ViewHolderDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.tv_rmb, "field 'tvRmb'");
    target.tvRmb = finder.castView(view, R.id.tv_rmb, "field 'tvRmb'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'tvCoin'");
    target.tvCoin = finder.castView(view, R.id.tv_coin, "field 'tvCoin'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_auth_code, "field 'etAuthCode'");
    target.etAuthCode = finder.castView(view, R.id.et_auth_code, "field 'etAuthCode'");
    // fl_loading also exists in the activity's layout, but lookups are scoped to the view the
    // holder was built from, so this binds the dialog's own loading overlay.
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown'");
    target.tvCountDown = finder.castView(view, R.id.tv_count_down, "field 'tvCountDown'");
    view = finder.findRequiredView(source, R.id.btn_obtain_auth_code, "field 'btnObtainAuthCode'");
    target.btnObtainAuthCode = finder.castView(view, R.id.btn_obtain_auth_code, "field 'btnObtainAuthCode'");
  }

  @Override public void reset(T target) {
    target.btnSubmit = null;
    target.tvRmb = null;
    target.tvCoin = null;
    target.etPhoneNumber = null;
    target.etAuthCode = null;
    target.flLoading = null;
    target.tvCountDown = null;
    target.btnObtainAuthCode = null;
  }
}
