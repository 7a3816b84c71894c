/*
 * Binds SettingActivity's views and click handlers from a layout source through ButterKnife's
 * Finder, storing each view in the matching activity field. inject looks up each id in turn and
 * either casts it into a field, attaches a DebouncingOnClickListener that calls back into the
 * activity, or both. reset clears the same fields so the activity stops holding the views.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;

public class SettingActivity$$ViewInjector<T extends com.beltetec.reader.ui.activity.SettingActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if an id is absent from source, and castView throws if the view has
   * the wrong type, so a layout missing any of these ids fails here; the quoted text names the
   * field or method in that error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tv_version_name, "field 'tvVersionName'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // This id serves both as a field and as a click target, so the looked-up view is stored and
    // then given a listener.
    view = finder.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPassword' and method 'onModifyPassword'");
    target.rlModifyPassword = finder.castView(view, R.id.rl_modify_password, "field 'rlModifyPassword'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has finished dispatching, so a quick double tap opens the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onModifyPassword(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_has_new_version, "field 'ivHasNewVersion'");
    target.ivHasNewVersion = finder.castView(view, R.id.iv_has_new_version, "field 'ivHasNewVersion'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
    target.tvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
    view = finder.findRequiredView(source, R.id.tv_clear_cache, "field 'tvClearCache'");
    target.tvClearCache = finder.castView(view, R.id.tv_clear_cache, "field 'tvClearCache'");
    view = finder.findRequiredView(source, R.id.tv_update_version, "field 'tvUpdateVersion'");
    target.tvUpdateVersion = finder.castView(view, R.id.tv_update_version, "field 'tvUpdateVersion'");
    view = finder.findRequiredView(source, R.id.tv_coin_metion, "field 'tvCoinMetion'");
    target.tvCoinMetion = finder.castView(view, R.id.tv_coin_metion, "field 'tvCoinMetion'");
    view = finder.findRequiredView(source, R.id.tv_exit_login, "field 'tvExitLogin' and method 'onExitLoginClicked'");
    target.tvExitLogin = finder.castView(view, R.id.tv_exit_login, "field 'tvExitLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onExitLoginClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    // The view at rl_coin_metion is cast to CompoundButton, so the layout element at that id must
    // be a checkable widget or castView throws.
    view = finder.findRequiredView(source, R.id.rl_coin_metion, "field 'switch_button'");
    target.switch_button = finder.castView(view, R.id.rl_coin_metion, "field 'switch_button'");
    // Ids bound only to methods get a listener and no field, which is why they have no line in
    // reset.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "method 'onClearCacheClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClearCacheClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_update_version, "method 'onUpdateVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onUpdateVersion(p0);
      }
    });
  }

  /**
   * Only fields are nulled; listeners already set on the views stay attached.
   */
  @Override public void reset(T target) {
    target.tvVersionName = null;
    target.tvTitle = null;
    target.rlModifyPassword = null;
    target.ivHasNewVersion = null;
    target.tvCacheSize = null;
    target.tvClearCache = null;
    target.tvUpdateVersion = null;
    target.tvCoinMetion = null;
    target.tvExitLogin = null;
    target.flLoading = null;
    target.switch_button = null;
  }
}
