package com.beltetec.reader.ui.presenter.login;

import com.beltetec.reader.ui.activity.ForgetActivity;
import com.beltetec.reader.ui.activity.LoginActivity;
import com.beltetec.reader.ui.activity.LoginNewActivity;
import com.beltetec.reader.ui.activity.RegisterActivity;
import com.beltetec.reader.ui.activity.ResetPasswrodActivity;
import com.beltetec.reader.ui.fragment.login.LoginFragment;
import com.beltetec.reader.ui.fragment.login.RegisterFragment;

import dagger.Module;

/**
 * Login, registration and password screens.
 */
@Module(injects = {LoginActivity.class, LoginNewActivity.class, LoginFragment.class,
        RegisterActivity.class, RegisterFragment.class, ForgetActivity.class,
        ResetPasswrodActivity.class},
        library = true, complete = false)
public class LoginUIModule {
}
