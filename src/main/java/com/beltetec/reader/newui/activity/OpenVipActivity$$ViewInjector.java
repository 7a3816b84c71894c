/*
 * Binds the views of an OpenVipActivity to its fields and wires up its back button. inject finds
 * each required view by resource id in source through the Finder, casts it to the field's type and
 * stores it on target, then attaches a click listener. reset clears the same fields again. inject
 * needs the layout to be in place already, because every lookup is required, and each description
 * string names the field or method in the failure message.
 */
package com.beltetec.reader.newui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;

public class OpenVipActivity$$ViewInjector<T extends com.beltetec.reader.newui.activity.OpenVipActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view = finder.findRequiredView(source, R.id.tv_pay_title, "field 'tvPayTitle'");
    target.tvPayTitle = finder.castView(view, R.id.tv_pay_title, "field 'tvPayTitle'");
    view = finder.findRequiredView(source, R.id.tv_wxpay, "field 'tvWxpay'");
    target.tvWxpay = finder.castView(view, R.id.tv_wxpay, "field 'tvWxpay'");
    view = finder.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay'");
    target.tvAlipay = finder.castView(view, R.id.tv_alipay, "field 'tvAlipay'");
    view = finder.findRequiredView(source, R.id.img_wechat, "field 'imgWechat'");
    target.imgWechat = finder.castView(view, R.id.img_wechat, "field 'imgWechat'");
    view = finder.findRequiredView(source, R.id.img_alipay, "field 'imgAlipay'");
    target.imgAlipay = finder.castView(view, R.id.img_alipay, "field 'imgAlipay'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.payment_rules, "field 'paymentRules'");
    target.paymentRules = finder.castView(view, R.id.payment_rules, "field 'paymentRules'");
    view = finder.findRequiredView(source, R.id.gv_recharge, "field 'gvRecharge'");
    target.gvRecharge = finder.castView(view, R.id.gv_recharge, "field 'gvRecharge'");
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
    target.fl_loading = finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
    // iv_back gets no field. It is looked up only to attach a debouncing listener that forwards to
    // backClick, so rapid repeated taps are collapsed into one call.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backClick();
        }
      });
  }

  /**
   * Nulls every field that inject set, so the target stops holding its views. The back button's
   * listener stays on the view itself.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvSubmit = null;
    target.tvPayTitle = null;
    target.tvWxpay = null;
    target.tvAlipay = null;
    target.imgWechat = null;
    target.imgAlipay = null;
    target.tvTips = null;
    target.paymentRules = null;
    target.gvRecharge = null;
    target.fl_loading = null;
  }
}
