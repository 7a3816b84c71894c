/*
 * Binds PayFragment's gvPay grid and flLoading frame to R.id.gv_pay and R.id.fl_loading in source
 * through findRequiredView, so a layout lacking either view fails at bind time; reset nulls both
 * fields.
 */
package com.beltetec.reader.ui.fragment.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class PayFragment$$ViewInjector<T extends com.beltetec.reader.ui.fragment.user.PayFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_pay, "field 'gvPay'");
    target.gvPay = finder.castView(view, R.id.gv_pay, "field 'gvPay'");
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
  }

  @Override public void reset(T target) {
    target.gvPay = null;
    target.flLoading = null;
  }
}
