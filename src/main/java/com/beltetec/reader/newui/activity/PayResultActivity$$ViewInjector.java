/*
 * Binds PayResultActivity's six result-screen views. Each id is looked up in source, failing with
 * the quoted field name if it is absent, then cast to the field's type and assigned. No listeners
 * are set here because the activity wires its own clicks. reset nulls the same six fields.
 */
package com.beltetec.reader.newui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class PayResultActivity$$ViewInjector<T extends PayResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_status, "field 'imgStatus'");
    target.imgStatus = finder.castView(view, R.id.img_status, "field 'imgStatus'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_backrack, "field 'tvBackrack'");
    target.tvBackrack = finder.castView(view, R.id.tv_backrack, "field 'tvBackrack'");
    view = finder.findRequiredView(source, R.id.ll_pay_fail, "field 'llPayFail'");
    target.llPayFail = finder.castView(view, R.id.ll_pay_fail, "field 'llPayFail'");
    view = finder.findRequiredView(source, R.id.tv_repay, "field 'tvRepay'");
    target.tvRepay = finder.castView(view, R.id.tv_repay, "field 'tvRepay'");
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback'");
    target.tvFeedback = finder.castView(view, R.id.tv_feedback, "field 'tvFeedback'");
  }

  @Override public void reset(T target) {
    target.imgStatus = null;
    target.tvStatus = null;
    target.tvBackrack = null;
    target.llPayFail = null;
    target.tvRepay = null;
    target.tvFeedback = null;
  }
}
