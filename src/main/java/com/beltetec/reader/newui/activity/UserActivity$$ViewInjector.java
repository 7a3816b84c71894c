/*
 * Binds the user screen's views and click handlers in one pass. Each binding looks up a required
 * view by resource id and casts it into the matching field on the target. Where a handler is
 * declared, the binding attaches a debouncing listener that forwards the tapped view to a method
 * on the target. inject must run once the layout is in place, because every lookup is required and
 * fails when its id is absent. reset later clears the stored fields but leaves every listener
 * attached to its view.
 */
package com.beltetec.reader.newui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.widget.CircleImageView;

/**
 * A tool to inject view references.
 */
public class UserActivity$$ViewInjector<T extends UserActivity> implements ButterKnife.Injector<T> {
    /**
     * Works for any source the Finder can search; UserActivity passes itself through
     * ButterKnife.inject, so lookups go through the activity's content view.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener has to be attached before the
        // next lookup overwrites the reference.
        View view;
        // findRequiredView throws when the id is not found and uses the quoted text to name the
        // field or method in the error, so a layout without user_header stops injection at this
        // point.
        view = finder.findRequiredView(source, R.id.user_header, "field 'user_header'");
        // castView converts to the declared field type, CircleImageView in this case, and fails
        // with the same description if the view has another type.
        target.user_header = finder.castView(view, R.id.user_header, "field 'user_header'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
        target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
        // Layout id and field name differ here: the tv_read_coin view fills the user_read_coin
        // field on the target.
        view = finder.findRequiredView(source, R.id.tv_read_coin, "field 'user_read_coin'");
        target.user_read_coin = finder.castView(view, R.id.tv_read_coin, "field 'user_read_coin'");
        view = finder.findRequiredView(source, R.id.tv_words_1, "field 'tv_words_1'");
        target.tv_words_1 = finder.castView(view, R.id.tv_words_1, "field 'tv_words_1'");
        view = finder.findRequiredView(source, R.id.iv_is_vip, "field 'iv_is_vip'");
        target.iv_is_vip = finder.castView(view, R.id.iv_is_vip, "field 'iv_is_vip'");
        // This view carries both a field and a click method, so the description names both for
        // error reporting.
        view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge' and method 'rechargeClicked'");
        target.tv_recharge = finder.castView(view, R.id.tv_recharge, "field 'tv_recharge'");
        // DebouncingOnClickListener drops a second click that arrives before it re-enables itself,
        // so a quick double tap reaches rechargeClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                // target is final so the anonymous listener can capture it; the tapped view is
                // passed on unchanged.
                target.rechargeClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_rd_club_msg, "field 'tv_rd_club_msg'");
        target.tv_rd_club_msg = finder.castView(view, R.id.tv_rd_club_msg, "field 'tv_rd_club_msg'");
        view = finder.findRequiredView(source, R.id.iv_rd_club_go, "field 'iv_rd_club_go'");
        target.iv_rd_club_go = finder.castView(view, R.id.iv_rd_club_go, "field 'iv_rd_club_go'");
        view = finder.findRequiredView(source, R.id.tv_membership_msg, "field 'tv_membership_msg'");
        target.tv_membership_msg = finder.castView(view, R.id.tv_membership_msg, "field 'tv_membership_msg'");
        view = finder.findRequiredView(source, R.id.tv_membership_go, "field 'tv_membership_go'");
        target.tv_membership_go = finder.castView(view, R.id.tv_membership_go, "field 'tv_membership_go'");
        view = finder.findRequiredView(source, R.id.tv_get_through_msg, "field 'tv_get_through_msg'");
        target.tv_get_through_msg = finder.castView(view, R.id.tv_get_through_msg, "field 'tv_get_through_msg'");
        view = finder.findRequiredView(source, R.id.tv_get_through_go, "field 'tv_get_through_go'");
        target.tv_get_through_go = finder.castView(view, R.id.tv_get_through_go, "field 'tv_get_through_go'");
        view = finder.findRequiredView(source, R.id.iv_record_go, "field 'iv_record_go'");
        target.iv_record_go = finder.castView(view, R.id.iv_record_go, "field 'iv_record_go'");
        view = finder.findRequiredView(source, R.id.iv_help_center_go, "field 'iv_help_center_go'");
        target.iv_help_center_go = finder.castView(view, R.id.iv_help_center_go, "field 'iv_help_center_go'");
        view = finder.findRequiredView(source, R.id.iv_setting_go, "field 'iv_setting_go'");
        target.iv_setting_go = finder.castView(view, R.id.iv_setting_go, "field 'iv_setting_go'");
        // Same field-plus-method pattern as tv_recharge: the button is stored on the target and
        // its clicks go to onExitLoginClicked.
        view = finder.findRequiredView(source, R.id.b_change_count, "field 'b_change_count' and method 'onExitLoginClicked'");
        target.b_change_count = finder.castView(view, R.id.b_change_count, "field 'b_change_count'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onExitLoginClicked(p0);
            }
        });
        // From here to the end, views are bound for clicks only; no target field holds them, which
        // is why reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_readclub, "method 'onClickClub'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClickClub(p0);
            }
        });
        // Forwards to onClickRecord, which on the target only opens its screen after a login
        // check.
        view = finder.findRequiredView(source, R.id.rl_record, "method 'onClickRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClickRecord(p0);
            }
        });
        // The back icon forwards to onClickBack, which finishes the activity.
        view = finder.findRequiredView(source, R.id.iv_mine_back, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClickBack(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_setting, "method 'onSettingClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onSettingClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_help, "method 'onHelpClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onHelpClicked(p0);
            }
        });
        // Method name baoyueClick is used exactly as the target declares it; renaming either side
        // breaks this call at compile time.
        view = finder.findRequiredView(source, R.id.rl_baoyue, "method 'baoyueClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.baoyueClick(p0);
            }
        });
        // The whole header row is clickable, separately from the user_header image stored above.
        view = finder.findRequiredView(source, R.id.rl_header, "method 'headerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.headerClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_get_through, "method 'getThroughClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.getThroughClicked(p0);
            }
        });
        // This and the next two bindings forward to target methods that hand the action to the
        // presenter instead of opening a screen themselves.
        view = finder.findRequiredView(source, R.id.rl_pay, "method 'onPayClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onPayClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_buy_count, "method 'onBuyCountClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onBuyCountClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_read_count, "method 'onReadCountClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onReadCountClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_message, "method 'onMessageClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onMessageClicked(p0);
            }
        });
        // Feedback, help-list and about clicks also end in presenter calls on the target.
        view = finder.findRequiredView(source, R.id.rl_feedback, "method 'onFeedBackClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onFeedBackClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_help_list, "method 'onHelpListClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onHelpListClicked(p0);
            }
        });
        // Last binding; any further click method on the target is only wired if it gets its own
        // lookup-and-listener pair in this method.
        view = finder.findRequiredView(source, R.id.rl_about, "method 'onAboutClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onAboutClicked(p0);
            }
        });
    }

    /**
     * Nulls each view field so the target stops holding views after its layout is discarded; all
     * sixteen fields stored by inject are cleared, while the click-only views were never stored.
     */
    @Override
    public void reset(T target) {
        target.user_header = null;
        target.user_name = null;
        target.user_read_coin = null;
        target.tv_words_1 = null;
        target.iv_is_vip = null;
        // Only the reference is dropped; the listener set in inject stays on the tv_recharge view,
        // as it does on the b_change_count button.
        target.tv_recharge = null;
        target.tv_rd_club_msg = null;
        target.iv_rd_club_go = null;
        target.tv_membership_msg = null;
        target.tv_membership_go = null;
        target.tv_get_through_msg = null;
        target.tv_get_through_go = null;
        target.iv_record_go = null;
        target.iv_help_center_go = null;
        target.iv_setting_go = null;
        target.b_change_count = null;
    }
}
