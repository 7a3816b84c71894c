/*
 * Binds RecordActivity's title, back icon, three tab labels, pager and tab indicator from the
 * layout by id, and clears the same seven fields on reset. No listeners are attached here;
 * RecordActivity sets its own click and page listeners after injection.
 */
package com.beltetec.reader.newui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.newui.widget.ViewPagerTabIndicator;

public class RecordActivity$$ViewInjector<T extends RecordActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, and castView fails when
   * the view found is not of the field's type, so the layout and the field types must agree.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tab_read, "field 'tabRead'");
    target.tabRead = finder.castView(view, R.id.tab_read, "field 'tabRead'");
    view = finder.findRequiredView(source, R.id.tab_buy, "field 'tabBuy'");
    target.tabBuy = finder.castView(view, R.id.tab_buy, "field 'tabBuy'");
    view = finder.findRequiredView(source, R.id.tab_charge, "field 'tabCharge'");
    target.tabCharge = finder.castView(view, R.id.tab_charge, "field 'tabCharge'");
    view = finder.findRequiredView(source, R.id.vp_record, "field 'vpRecord'");
    target.vpRecord = finder.castView(view, R.id.vp_record, "field 'vpRecord'");
    view = finder.findRequiredView(source, R.id.indicator_record, "field 'indicatorRecord'");
    target.indicatorRecord = finder.castView(view, R.id.indicator_record, "field 'indicatorRecord'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tabRead = null;
    target.tabBuy = null;
    target.tabCharge = null;
    target.vpRecord = null;
    target.indicatorRecord = null;
  }
}
