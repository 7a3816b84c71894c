/*
 * Binds the feedback screen's views to PayFeedBackActivity's fields and wires its click handlers.
 * inject looks up each id in source, casts the view to the field's declared type and assigns it.
 * Three ids also get a debouncing click listener that forwards to the target's send, back or
 * reload method. reset sets the twelve fields back to null but leaves the listeners in place, so
 * the target must not use those fields after reset.
 */
package com.beltetec.reader.newui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.widget.NoScrollGridView;

public class PayFeedBackActivity$$ViewInjector<T extends PayFeedBackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted string names the
    // field so the failure points at the binding that broke.
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    view = finder.findRequiredView(source, R.id.fl_connect_error, "field 'flConnectError'");
    target.flConnectError = finder.castView(view, R.id.fl_connect_error, "field 'flConnectError'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tv_error, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.et_contact, "field 'etContact'");
    target.etContact = finder.castView(view, R.id.et_contact, "field 'etContact'");
    // btn_send is both stored and wired, so the description names the field and the method. The
    // same view reference is reused for the listener below before view is overwritten.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'sendFeedBack'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    // DebouncingOnClickListener drops taps that arrive before its posted re-enable runs, so a
    // quick double tap sends one feedback, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendFeedBack();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tips1, "field 'tvTips1'");
    target.tvTips1 = finder.castView(view, R.id.tv_tips1, "field 'tvTips1'");
    view = finder.findRequiredView(source, R.id.tv_tips2, "field 'tvTips2'");
    target.tvTips2 = finder.castView(view, R.id.tv_tips2, "field 'tvTips2'");
    view = finder.findRequiredView(source, R.id.tv_tips3, "field 'tvTips3'");
    target.tvTips3 = finder.castView(view, R.id.tv_tips3, "field 'tvTips3'");
    view = finder.findRequiredView(source, R.id.gv_error, "field 'gvError'");
    target.gvError = finder.castView(view, R.id.gv_error, "field 'gvError'");
    // iv_back and btn_reload are bound only to methods, with no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'onReloadClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Unlike the other two handlers, onReloadClicked takes the clicked view, so p0 is passed
        // through.
        target.onReloadClicked(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.flLoading = null;
    target.flConnectError = null;
    target.tvTitle = null;
    target.tvError = null;
    target.tvDesc = null;
    target.etContent = null;
    target.etContact = null;
    target.btnSend = null;
    target.tvTips1 = null;
    target.tvTips2 = null;
    target.tvTips3 = null;
    target.gvError = null;
  }
}
