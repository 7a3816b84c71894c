/*
 * Binds the lv_buy view from the source to the fragment's lvBuy field on inject, with
 * findRequiredView failing if the view is absent, and clears that field on reset.
 */
package com.beltetec.reader.newui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daltavio.cn.reader.R;

public class BuyRecordFragment$$ViewInjector<T extends BuyRecordFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_buy, "field 'lvBuy'");
        target.lvBuy = finder.castView(view, R.id.lv_buy, "field 'lvBuy'");
    }

    @Override
    public void reset(T target) {
        target.lvBuy = null;
    }
}
