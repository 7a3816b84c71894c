/*
 * ButterKnife injector that binds RecommendFragment's views found in source to its fields and
 * wires two click handlers. Each lookup uses findRequiredView, so a missing id fails with the
 * quoted description. reset nulls the three fields but leaves the listeners on the views.
 */
package com.beltetec.reader.newui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daltavio.cn.reader.R;

public class RecommendFragment$$ViewInjector<T extends com.beltetec.reader.newui.fragment.RecommendFragment> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup of fl_loading serves both the field and the click handler that calls
        // closeLoading.
        view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading' and method 'closeLoading'");
        target.flLoading = (FrameLayout) finder.castView(view, R.id.fl_loading, "field 'flLoading'");
        // The debouncing listener drops rapid repeat clicks before doClick runs.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.closeLoading();
                }
            });
        view = finder.findRequiredView(source, R.id.fl_connect_error, "field 'flConnectError'");
        target.flConnectError = (FrameLayout) finder.castView(view, R.id.fl_connect_error, "field 'flConnectError'");
        view = finder.findRequiredView(source, R.id.lv_recommend, "field 'lv_recommend'");
        target.lv_recommend = (PullToRefreshListView) finder.castView(view, R.id.lv_recommend, "field 'lv_recommend'");
        // btn_reload is bound only for its click, with the clicked view passed to onReloadClicked,
        // so it has no field and reset does not touch it.
        view = finder.findRequiredView(source, R.id.btn_reload, "method 'onReloadClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onReloadClicked(p0);
                }
            });
    }

    @Override public void reset(T target) {
        target.flLoading = null;
        target.flConnectError = null;
        target.lv_recommend = null;
    }
}
