/*
 * Binds the payment screen's layout to the activity's fields, wires its click handlers, and clears
 * those fields on reset. inject looks up each id in source through the finder, which fails on any
 * missing id, and casts the view to the field's type. For the WeChat tab, the Alipay tab and the
 * back button it also attaches a DebouncingOnClickListener that forwards the click to the
 * activity's matching method. reset nulls the fields but leaves those listeners on the views.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;

public class PaymentActivity$$ViewInjector<T extends com.beltetec.reader.ui.activity.PaymentActivity> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each id names the field or method being bound, so a missing
   * or mistyped view can be traced to its binding in the finder's error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pay, "field 'lv_pay'");
    target.lv_pay = finder.castView(view, R.id.lv_pay, "field 'lv_pay'");
    view = finder.findRequiredView(source, R.id.tv_head_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_head_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_accountMoney, "field 'tvAccountMoney'");
    target.tvAccountMoney = finder.castView(view, R.id.tv_accountMoney, "field 'tvAccountMoney'");
    view = finder.findRequiredView(source, R.id.tv_coin_title, "field 'tv_coin_title'");
    target.tv_coin_title = finder.castView(view, R.id.tv_coin_title, "field 'tv_coin_title'");
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    // One lookup serves both the field and the listener, so the tab is assigned and made clickable
    // in a single step.
    view = finder.findRequiredView(source, R.id.tv_pay_wechat, "field 'tv_pay_wechat' and method 'wechatPayOnclick'");
    target.tv_pay_wechat = finder.castView(view, R.id.tv_pay_wechat, "field 'tv_pay_wechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.wechatPayOnclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pay_alipay, "field 'tv_pay_alipay' and method 'alpayPayOnclick'");
    target.tv_pay_alipay = finder.castView(view, R.id.tv_pay_alipay, "field 'tv_pay_alipay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.alpayPayOnclick(p0);
        }
      });
    // view_line is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
    view = finder.findRequiredView(source, R.id.payment_rules, "field 'tvPaymentRules'");
    target.tvPaymentRules = finder.castView(view, R.id.payment_rules, "field 'tvPaymentRules'");
    // The back button is bound only for its click and is held by no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onFinishClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFinishClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.lv_pay = null;
    target.tvTitle = null;
    target.tvAccountMoney = null;
    target.tv_coin_title = null;
    target.flLoading = null;
    target.tv_pay_wechat = null;
    target.tv_pay_alipay = null;
    target.view_line = null;
    target.tvPaymentRules = null;
  }
}
