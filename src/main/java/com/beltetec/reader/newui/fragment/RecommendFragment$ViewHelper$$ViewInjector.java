/*
 * ButterKnife injector for RecommendFragment.ViewHelper, the holder of the recommend header's
 * views. inject looks up eleven required views by id in source, casts each to its field type and
 * stores it on target; reset clears the same eleven fields. No click handlers are set here; the
 * fragment attaches them itself after constructing the helper.
 */
package com.beltetec.reader.newui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

public class RecommendFragment$ViewHelper$$ViewInjector<T extends com.beltetec.reader.newui.fragment.RecommendFragment.ViewHelper> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Lookups run in pairs, each tile's LinearLayout followed by its TextView label, except
        // ll_viewpage, which hosts the ad carousel. A missing id makes findRequiredView fail with
        // the quoted field description, so the header layout must contain every id.
        view = finder.findRequiredView(source, R.id.ll_viewpage, "field 'll_viewpage'");
        // castView checks the found view against the field type and reports the same description
        // on a mismatch.
        target.ll_viewpage = (LinearLayout) finder.castView(view, R.id.ll_viewpage, "field 'll_viewpage'");
        view = finder.findRequiredView(source, R.id.ll_manlike, "field 'll_manlike'");
        target.ll_manlike = (LinearLayout) finder.castView(view, R.id.ll_manlike, "field 'll_manlike'");
        view = finder.findRequiredView(source, R.id.tv_manlike, "field 'tvManlike'");
        target.tvManlike = (TextView) finder.castView(view, R.id.tv_manlike, "field 'tvManlike'");
        view = finder.findRequiredView(source, R.id.ll_girllike, "field 'll_girllike'");
        target.ll_girllike = (LinearLayout) finder.castView(view, R.id.ll_girllike, "field 'll_girllike'");
        view = finder.findRequiredView(source, R.id.tv_girllike, "field 'tvGirllike'");
        target.tvGirllike = (TextView) finder.castView(view, R.id.tv_girllike, "field 'tvGirllike'");
        view = finder.findRequiredView(source, R.id.ll_recharge, "field 'll_recharge'");
        target.ll_recharge = (LinearLayout) finder.castView(view, R.id.ll_recharge, "field 'll_recharge'");
        view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge'");
        target.tvRecharge = (TextView) finder.castView(view, R.id.tv_recharge, "field 'tvRecharge'");
        view = finder.findRequiredView(source, R.id.ll_sign, "field 'll_sign'");
        target.ll_sign = (LinearLayout) finder.castView(view, R.id.ll_sign, "field 'll_sign'");
        view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
        target.tvSign = (TextView) finder.castView(view, R.id.tv_sign, "field 'tvSign'");
        view = finder.findRequiredView(source, R.id.ll_month, "field 'll_month'");
        target.ll_month = (LinearLayout) finder.castView(view, R.id.ll_month, "field 'll_month'");
        view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
        target.tvMonth = (TextView) finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    }

    /**
     * Nulling the fields drops the helper's references to the header views; any view that still
     * exists keeps its listeners and state.
     */
    @Override public void reset(T target) {
        target.ll_viewpage = null;
        target.ll_manlike = null;
        target.tvManlike = null;
        target.ll_girllike = null;
        target.tvGirllike = null;
        target.ll_recharge = null;
        target.tvRecharge = null;
        target.ll_sign = null;
        target.tvSign = null;
        target.ll_month = null;
        target.tvMonth = null;
    }
}
