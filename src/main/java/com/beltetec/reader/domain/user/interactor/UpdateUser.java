package com.beltetec.reader.domain.user.interactor;

import android.content.Context;

import com.android.volley.VolleyError;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.user.User;
import com.beltetec.reader.support.UserRequestHelper;

import javax.inject.Inject;

/**
 * Fetches the signed-in user's current account data (UserRequestHelper.upDateUser, funid 41).
 * The local user is not changed; callers copy what they need.
 */
public class UpdateUser {
    private Context context;

    @Inject
    public UpdateUser(@ActivityContext Context context) {
        this.context = context;
    }

    public interface Callback {
        /**
         * Called only for status 0; any other status arrives as a DataError.
         */
        void onUpdateUserSucceed(User user);

        void onConnectionError(VolleyError dataError);
    }

    public void execute(Callback callback) {
        UserRequestHelper.upDateUser(callback, context);
    }
}
