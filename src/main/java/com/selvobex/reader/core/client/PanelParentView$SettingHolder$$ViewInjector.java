/*
 * Binds the twenty-one views of the reader's settings menu to the fields of a
 * PanelParentView.SettingHolder through ButterKnife, and clears them again. inject looks up each
 * view by resource id under the source view: the auto-cache and auto-buy labels and switches, the
 * three font-size choices and the font entry, the brightness controls, the three line-spacing
 * icons, the four background tiles and the content container. castView converts each view to the
 * type of its target field, so a layout element of a different type fails at bind time rather than
 * later. reset nulls the same fields.
 */
package com.selvobex.reader.core.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.widget.SwitchButton;

/**
 * ButterKnife.inject in SettingHolder's constructor finds this class by the holder's name, so this
 * class and its field names must match that holder's annotated fields one for one.
 */
public class PanelParentView$SettingHolder$$ViewInjector<T extends PanelParentView.SettingHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines does a required lookup and then a typed cast; a missing id or a view whose
   * type does not fit the field stops binding with the quoted field name in the error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_auto_cache, "field 'tv_auto_cache'");
    target.tv_auto_cache = finder.castView(view, R.id.tv_auto_cache, "field 'tv_auto_cache'");
    view = finder.findRequiredView(source, R.id.tv_auto_cache_desc, "field 'tv_auto_cache_desc'");
    target.tv_auto_cache_desc = finder.castView(view, R.id.tv_auto_cache_desc, "field 'tv_auto_cache_desc'");
    // The two switch fields are SwitchButton widgets, so the views with these ids must be of that
    // type for the cast to succeed.
    view = finder.findRequiredView(source, R.id.sb_auto_cache, "field 'sb_auto_cache'");
    target.sb_auto_cache = finder.castView(view, R.id.sb_auto_cache, "field 'sb_auto_cache'");
    view = finder.findRequiredView(source, R.id.tv_auto_buy, "field 'tv_auto_buy'");
    target.tv_auto_buy = finder.castView(view, R.id.tv_auto_buy, "field 'tv_auto_buy'");
    view = finder.findRequiredView(source, R.id.sb_auto_buy, "field 'sb_auto_buy'");
    target.sb_auto_buy = finder.castView(view, R.id.sb_auto_buy, "field 'sb_auto_buy'");
    view = finder.findRequiredView(source, R.id.tv_min_font, "field 'tv_min_font'");
    target.tv_min_font = finder.castView(view, R.id.tv_min_font, "field 'tv_min_font'");
    view = finder.findRequiredView(source, R.id.tv_mid_font, "field 'tv_mid_font'");
    target.tv_mid_font = finder.castView(view, R.id.tv_mid_font, "field 'tv_mid_font'");
    view = finder.findRequiredView(source, R.id.tv_big_font, "field 'tv_big_font'");
    target.tv_big_font = finder.castView(view, R.id.tv_big_font, "field 'tv_big_font'");
    view = finder.findRequiredView(source, R.id.tv_font, "field 'tv_font'");
    target.tv_font = finder.castView(view, R.id.tv_font, "field 'tv_font'");
    // The brightness group: the auto-light row, minus and plus buttons and the seek bar, which
    // PanelParentView wires together in settingClick.
    view = finder.findRequiredView(source, R.id.ll_auto_light, "field 'll_auto_light'");
    target.ll_auto_light = finder.castView(view, R.id.ll_auto_light, "field 'll_auto_light'");
    view = finder.findRequiredView(source, R.id.img_brightness_minus, "field 'img_brightness_minus'");
    target.img_brightness_minus = finder.castView(view, R.id.img_brightness_minus, "field 'img_brightness_minus'");
    view = finder.findRequiredView(source, R.id.img_brightness_plus, "field 'img_brightness_plus'");
    target.img_brightness_plus = finder.castView(view, R.id.img_brightness_plus, "field 'img_brightness_plus'");
    view = finder.findRequiredView(source, R.id.seek_bar_brightness, "field 'seek_bar_brightness'");
    target.seek_bar_brightness = finder.castView(view, R.id.seek_bar_brightness, "field 'seek_bar_brightness'");
    // The three line-spacing icons; PanelParentView swaps their images to show which spacing is
    // current.
    view = finder.findRequiredView(source, R.id.linespace_standar1, "field 'linespace_standar1'");
    target.linespace_standar1 = finder.castView(view, R.id.linespace_standar1, "field 'linespace_standar1'");
    view = finder.findRequiredView(source, R.id.linespace_standar2, "field 'linespace_standar2'");
    target.linespace_standar2 = finder.castView(view, R.id.linespace_standar2, "field 'linespace_standar2'");
    view = finder.findRequiredView(source, R.id.linespace_standar3, "field 'linespace_standar3'");
    target.linespace_standar3 = finder.castView(view, R.id.linespace_standar3, "field 'linespace_standar3'");
    view = finder.findRequiredView(source, R.id.img_system_light, "field 'img_system_light'");
    target.img_system_light = finder.castView(view, R.id.img_system_light, "field 'img_system_light'");
    // The four background tiles; PanelParentView reads child 1 of each as the selection marker, so
    // each tile needs at least two children.
    view = finder.findRequiredView(source, R.id.rl_t1, "field 'rl_t1'");
    target.rl_t1 = finder.castView(view, R.id.rl_t1, "field 'rl_t1'");
    view = finder.findRequiredView(source, R.id.rl_t2, "field 'rl_t2'");
    target.rl_t2 = finder.castView(view, R.id.rl_t2, "field 'rl_t2'");
    view = finder.findRequiredView(source, R.id.rl_t3, "field 'rl_t3'");
    target.rl_t3 = finder.castView(view, R.id.rl_t3, "field 'rl_t3'");
    view = finder.findRequiredView(source, R.id.rl_t4, "field 'rl_t4'");
    target.rl_t4 = finder.castView(view, R.id.rl_t4, "field 'rl_t4'");
    // The container whose background PanelParentView switches between day and night drawables.
    view = finder.findRequiredView(source, R.id.ll_setting_content, "field 'll_setting_content'");
    target.ll_setting_content = finder.castView(view, R.id.ll_setting_content, "field 'll_setting_content'");
  }

  /**
   * Clears every field bound in inject, in the same order, so a field added above needs a matching
   * line here.
   */
  @Override public void reset(T target) {
    target.tv_auto_cache = null;
    target.tv_auto_cache_desc = null;
    target.sb_auto_cache = null;
    target.tv_auto_buy = null;
    target.sb_auto_buy = null;
    target.tv_min_font = null;
    target.tv_mid_font = null;
    target.tv_big_font = null;
    target.tv_font = null;
    target.ll_auto_light = null;
    target.img_brightness_minus = null;
    target.img_brightness_plus = null;
    target.seek_bar_brightness = null;
    target.linespace_standar1 = null;
    target.linespace_standar2 = null;
    target.linespace_standar3 = null;
    target.img_system_light = null;
    target.rl_t1 = null;
    target.rl_t2 = null;
    target.rl_t3 = null;
    target.rl_t4 = null;
    target.ll_setting_content = null;
  }
}
