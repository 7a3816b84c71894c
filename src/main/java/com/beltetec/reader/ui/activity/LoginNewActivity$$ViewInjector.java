/*
 * Binds the login screen's layout views to fields of LoginNewActivity and routes their taps to its
 * handler methods. inject looks up each view by resource id in source, casts it to the field's
 * type and stores it on the target. It then attaches a click listener that forwards to the
 * matching target method. reset later clears the stored fields. inject must run after the layout
 * is inflated, since every lookup here is required.
 */
package com.beltetec.reader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.daltavio.cn.reader.R;

/**
 * The bound T lets the injector write the activity's package-private fields and call its
 * package-private click methods directly.
 */
public class LoginNewActivity$$ViewInjector<T extends com.beltetec.reader.ui.activity.LoginNewActivity> implements butterknife.ButterKnife.Injector<T> {
    /**
     * Each quoted description names what the view is bound to, and findRequiredView puts it in the
     * error raised when source has no view with that id. A layout missing any of these ids
     * therefore fails here rather than leaving a null field. target is final because every
     * anonymous listener below captures it.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.img_wx_login, "field 'imgWechat' and method 'onWechatLoginClicked'");
        target.imgWechat = finder.castView(view, R.id.img_wx_login, "field 'imgWechat'");
        // DebouncingOnClickListener drops clicks that arrive before the current one has been
        // handled. A fast double tap therefore calls onWechatLoginClicked once instead of starting
        // two authorizations.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView
                    ) {
                        target.onWechatLoginClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.img_qq_login, "field 'imgQQ' and method 'onQqLoginClicked'");
        target.imgQQ = finder.castView(view, R.id.img_qq_login, "field 'imgQQ'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView
                    ) {
                        target.onQqLoginClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.img_sina_login, "field 'imgSina' and method 'onSinaLoginClicked'");
        target.imgSina = finder.castView(view, R.id.img_sina_login, "field 'imgSina'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView
                    ) {
                        target.onSinaLoginClicked(clickedView);
                    }
                });
        // Visitor, password login, forgot-password and register follow the same pattern: store the
        // field, then forward taps to the named handler.
        view = finder.findRequiredView(source, R.id.tv_visitor, "field 'tvVisitor' and method 'onVisitorLoginClicked'");
        target.tvVisitor = finder.castView(view, R.id.tv_visitor, "field 'tvVisitor'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView
                    ) {
                        target.onVisitorLoginClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onLoginClicked'");
        target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView
                    ) {
                        target.onLoginClicked(clickedView);
                    }
                });
        // tv_tip, et_account, et_pwd and fl_loading are bound only as fields and get no click
        // listener.
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
        target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
        view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onForgetClicked'");
        target.tvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView
                    ) {
                        target.onForgetClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onRegisterClicked'");
        target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView
                    ) {
                        target.onRegisterClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
        target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
        view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
        target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
        // iv_back is bound only for its click and has no field on the target, so reset has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackClicked'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View clickedView
                    ) {
                        target.onBackClicked(clickedView);
                    }
                });
    }

    /**
     * Nulls the twelve fields set by inject so the target stops referencing those views. The click
     * listeners stay attached to the views and still hold the target.
     */
    @Override public void reset(T target) {
        target.tvTitle = null;
        target.imgWechat = null;
        target.imgQQ = null;
        target.imgSina = null;
        target.tvVisitor = null;
        target.tvLogin = null;
        target.tvTip = null;
        target.tvForgetPwd = null;
        target.tvRegister = null;
        target.etAccount = null;
        target.etPwd = null;
        target.flLoading = null;
    }
}
