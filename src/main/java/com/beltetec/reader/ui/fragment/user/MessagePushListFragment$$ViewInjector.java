/*
 * Binds MessagePushListFragment's lvPush and llEmptyCase fields to the R.id.lv_push and
 * R.id.ll_empty_case views in source. findRequiredView fails if either view is absent, and reset
 * nulls both fields.
 */
package com.beltetec.reader.ui.fragment.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class MessagePushListFragment$$ViewInjector<T extends com.beltetec.reader.ui.fragment.user.MessagePushListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_push, "field 'lvPush'");
    target.lvPush = finder.castView(view, R.id.lv_push, "field 'lvPush'");
    view = finder.findRequiredView(source, R.id.ll_empty_case, "field 'llEmptyCase'");
    target.llEmptyCase = finder.castView(view, R.id.ll_empty_case, "field 'llEmptyCase'");
  }

  @Override public void reset(T target) {
    target.lvPush = null;
    target.llEmptyCase = null;
  }
}
