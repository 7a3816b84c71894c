/*
 * Holds the activity context supplied by injection and declares the callback of device
 * registration: success hands over the resulting LoginUser, and failure carries no detail at all.
 */
package com.beltetec.reader.domain.user.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.login.LoginUser;

import javax.inject.Inject;

/**
 * Registering an account for this device; LoginRequestHelper.autoRegister (funid 59) reports
 * through AutoRegisterCallBack.
 */
public class AutoRegister {
    private Context context;

    @Inject
    public AutoRegister(@ActivityContext Context context) {
        this.context = context;
    }

    public interface AutoRegisterCallBack {
        void registerSucceeded(LoginUser loginUser);

        void registerFailed();
    }
}
