package com.beltetec.reader.domain.user.interactor;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;

import javax.inject.Inject;

/**
 * Submitting the verification code of a text-message payment.
 */
public class PaySubmitAuthCode {
    private Context context;

    @Inject
    public PaySubmitAuthCode(@ActivityContext Context context) {
        this.context = context;
    }
}
