/*
 * Binds GetThroughActivit's views by id into its fields and routes taps on the back icon to
 * backClicked. ButterKnife.inject calls inject to fill the fields, and reset clears them again.
 */
package com.beltetec.reader.newui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class GetThroughActivit$$ViewInjector<T extends com.beltetec.reader.newui.activity.GetThroughActivit> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout. The quoted description
        // names the field that error is about.
        view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
        target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
        target.fl_loading = finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
        view = finder.findRequiredView(source, R.id.lv_throuth, "field 'lvThrough'");
        target.lvThrough = finder.castView(view, R.id.lv_throuth, "field 'lvThrough'");

        view = finder.findRequiredView(source, R.id.iv_back, "method 'backClicked'");
        // The debouncing listener ignores a tap that arrives right after another, so a quick
        // double tap calls backClicked only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.backClicked();
            }
        });
    }

    @Override
    public void reset(T target) {

        // Only the view fields are cleared here. The click listener set in inject stays attached
        // to the back view.
        target.llNoData = null;
        target.tvTitle = null;
        target.fl_loading = null;
        target.lvThrough = null;

    }
}
