/*
 * Binds FeedBackActivity's layout views to its fields and wires three click handlers, looking each
 * view up in source by id and casting it to the field's type. inject must run after the activity's
 * content view is set, because every lookup is required and fails when the id is absent; reset
 * later clears the fields. The description strings only label the field or method in those failure
 * messages.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class FeedBackActivity$$ViewInjector<T extends com.beltetec.reader.ui.activity.FeedBackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    view = finder.findRequiredView(source, R.id.fl_connect_error, "field 'flConnectError'");
    target.flConnectError = finder.castView(view, R.id.fl_connect_error, "field 'flConnectError'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.et_contact, "field 'etContact'");
    target.etContact = finder.castView(view, R.id.et_contact, "field 'etContact'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_tips1, "field 'tvTips1'");
    target.tvTips1 = finder.castView(view, R.id.tv_tips1, "field 'tvTips1'");
    view = finder.findRequiredView(source, R.id.tv_tips2, "field 'tvTips2'");
    target.tvTips2 = finder.castView(view, R.id.tv_tips2, "field 'tvTips2'");
    view = finder.findRequiredView(source, R.id.tv_tips3, "field 'tvTips3' and method 'phoneClick'");
    target.tvTips3 = finder.castView(view, R.id.tv_tips3, "field 'tvTips3'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on the phone tip
    // asks for one call.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.phoneClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'sendFeedBack'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    // The same debouncing keeps a double tap on send from submitting the feedback twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendFeedBack();
        }
      });
    // btn_reload has only a handler and no field, so its view is looked up but never stored, and
    // reset has nothing to clear for it; the tapped view is passed through to onReloadClicked.
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'onReloadClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onReloadClicked(p0);
        }
      });
  }

  /**
   * Nulls every bound field so the target no longer holds the views; the click listeners set in
   * inject stay on their views.
   */
  @Override public void reset(T target) {
    target.flLoading = null;
    target.flConnectError = null;
    target.etContent = null;
    target.etContact = null;
    target.tvTitle = null;
    target.tvTips1 = null;
    target.tvTips2 = null;
    target.tvTips3 = null;
    target.btnSend = null;
  }
}
