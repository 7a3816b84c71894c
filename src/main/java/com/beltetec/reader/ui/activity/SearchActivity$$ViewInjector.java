/*
 * Binds the search screen's key panel, search box, panel title and result container onto the
 * target activity. It routes debounced clicks on back and on the search text view, and item clicks
 * on one grid, to the activity's handlers. Every lookup is required, so a layout missing any of
 * these ids makes inject throw. reset clears only the four field references and leaves the
 * listeners in place.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_m4, "field 'llM4'");
    target.llM4 = finder.castView(view, R.id.ll_m4, "field 'llM4'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.tv_title_m4, "field 'tvTitleM4'");
    target.tvTitleM4 = finder.castView(view, R.id.tv_title_m4, "field 'tvTitleM4'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.fragment_container, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onBackClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onSearchClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onSearchClicked(view);
      }
    });
    // This view is found by a literal id rather than an R constant, and it is cast to AdapterView,
    // so the view under that id must be an AdapterView or the cast throws. Its four item-click
    // arguments are forwarded to onGvM4Clicked unchanged.
    view = finder.findRequiredView(source, 2131624820, "method 'onGvM4Clicked'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3) {
        target.onGvM4Clicked(p0, p1, p2, p3);
      }
    });
  }

  @Override public void reset(T target) {
    target.llM4 = null;
    target.etSearch = null;
    target.tvTitleM4 = null;
    target.frameLayout = null;
  }
}
