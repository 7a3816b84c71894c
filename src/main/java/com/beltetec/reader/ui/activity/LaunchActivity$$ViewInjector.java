/*
 * Binds LaunchActivity's launch image and skip button by id, and reset clears both references.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class LaunchActivity$$ViewInjector<T extends LaunchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_launch, "field 'iv_launch'");
    target.iv_launch = finder.castView(view, R.id.iv_launch, "field 'iv_launch'");
    // The layout id btnSkip is bound to the field btn_skip, and the message names that field in
    // the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.btnSkip, "field 'btn_skip'");
    target.btn_skip = finder.castView(view, R.id.btnSkip, "field 'btn_skip'");
  }

  @Override public void reset(T target) {
    target.iv_launch = null;
    target.btn_skip = null;
  }
}
