/*
 * Attaches the views of EditPersonalDataActivity's layout to its fields and hooks four clickable
 * views to its handler methods. inject looks up each view by id in source through the Finder,
 * casts it to the field's type and stores it on target. The quoted text names the field or method
 * in ButterKnife's error when a required view is missing or has the wrong type. reset clears the
 * ten view fields again.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.widget.CircleImageView;

public class EditPersonalDataActivity$$ViewInjector<T extends EditPersonalDataActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn, because every lookup is stored or wired before
    // the next one replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.civ_head, "field 'civHead'");
    target.civHead = (CircleImageView) finder.castView(view, R.id.civ_head, "field 'civHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = (TextView) finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_vip_duedate, "field 'tvVipDuedate'");
    target.tvVipDuedate = (TextView) finder.castView(view, R.id.tv_vip_duedate, "field 'tvVipDuedate'");
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'fl_loading'");
    target.fl_loading = (FrameLayout) finder.castView(view, R.id.fl_loading, "field 'fl_loading'");
    view = finder.findRequiredView(source, R.id.tv_headimg, "field 'tvHeadImg'");
    target.tvHeadImg = (TextView) finder.castView(view, R.id.tv_headimg, "field 'tvHeadImg'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = (TextView) finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_sex_key, "field 'tvSexKey'");
    target.tvSexKey = (TextView) finder.castView(view, R.id.tv_sex_key, "field 'tvSexKey'");
    view = finder.findRequiredView(source, R.id.tv_vip_duedate_key, "field 'tvVipDuedateKey'");
    target.tvVipDuedateKey = (TextView) finder.castView(view, R.id.tv_vip_duedate_key, "field 'tvVipDuedateKey'");
    // Each click view gets a DebouncingOnClickListener. It passes a click to doClick only when no
    // other debounced click was just handled, so a quick double tap does not run the handler
    // twice.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // target is final so the anonymous listener can capture it, and the tapped view is
        // forwarded unchanged.
        target.onBackClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_edit_head, "method 'onEditHeadClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onEditHeadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_edit_sex, "method 'onEditSexClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onEditSexClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_edit_nickname, "method 'onEditNicknameClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onEditNicknameClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.civHead = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvVipDuedate = null;
    target.fl_loading = null;
    target.tvHeadImg = null;
    target.tvNickname = null;
    target.tvSexKey = null;
    target.tvVipDuedateKey = null;
  }
}
