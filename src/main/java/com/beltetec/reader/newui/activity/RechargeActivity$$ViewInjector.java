/*
 * Binds the recharge screen's views from the layout onto RechargeActivity's fields, wires its back
 * and charge buttons, and clears those fields on reset. inject looks up each id with
 * findRequiredView and casts it to the field's type. For the two clickable views it also attaches
 * a debouncing listener that forwards to backClicked or btnClicked(view).
 */
package com.beltetec.reader.newui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.widget.NoScrollListView;

public class RechargeActivity$$ViewInjector<T extends RechargeActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup reuses the single view variable, so each listener must be set right after its own
   * lookup, before the next lookup reassigns the variable.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_recharge, "field 'et_recharge'");
    target.et_recharge = finder.castView(view, R.id.et_recharge, "field 'et_recharge'");
    view = finder.findRequiredView(source, R.id.ll_success, "field 'll_success'");
    target.ll_success = finder.castView(view, R.id.ll_success, "field 'll_success'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'backClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap runs backClicked
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.b_charge, "field 'b_charge' and method 'btnClicked'");
    target.b_charge = finder.castView(view, R.id.b_charge, "field 'b_charge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed on because btnClicked takes a View parameter, unlike
          // backClicked.
          target.btnClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
    target.fl_loading = finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  /**
   * reset nulls the same seven fields inject set; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.et_recharge = null;
    target.ll_success = null;
    target.ivBack = null;
    target.b_charge = null;
    target.fl_loading = null;
    target.lv = null;
  }
}
