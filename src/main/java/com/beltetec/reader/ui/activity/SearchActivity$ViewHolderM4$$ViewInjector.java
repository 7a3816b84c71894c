/*
 * Binds the required search-key grid inside the key panel onto a ViewHolderM4, and clears that
 * reference on reset.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class SearchActivity$ViewHolderM4$$ViewInjector<T extends SearchActivity.ViewHolderM4> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_m4_books, "field 'gvM4Books'");
    target.gvM4Books = finder.castView(view, R.id.gv_m4_books, "field 'gvM4Books'");
  }

  @Override public void reset(T target) {
    target.gvM4Books = null;
  }
}
