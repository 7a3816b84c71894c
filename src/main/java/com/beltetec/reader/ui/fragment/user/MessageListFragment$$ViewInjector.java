/*
 * Binds MessageListFragment's lvMessages and llEmptyCase fields to the R.id.lv_messages and
 * R.id.ll_empty_case views in source. findRequiredView fails if either view is absent, and reset
 * nulls both fields.
 */
package com.beltetec.reader.ui.fragment.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class MessageListFragment$$ViewInjector<T extends com.beltetec.reader.ui.fragment.user.MessageListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_messages, "field 'lvMessages'");
    target.lvMessages = finder.castView(view, R.id.lv_messages, "field 'lvMessages'");
    view = finder.findRequiredView(source, R.id.ll_empty_case, "field 'llEmptyCase'");
    target.llEmptyCase = finder.castView(view, R.id.ll_empty_case, "field 'llEmptyCase'");
  }

  @Override public void reset(T target) {
    target.lvMessages = null;
    target.llEmptyCase = null;
  }
}
