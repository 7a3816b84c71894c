package com.beltetec.reader.newui.activity;

import com.beltetec.reader.ui.presenter.user.UserUIModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the newer screens: the app's activity base, injected through the user module.
 */
public abstract class BaseActivity extends com.beltetec.reader.ui.activity.BaseActivity {

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new ArrayList<>();
        modules.add(new UserUIModule());
        return modules;
    }

    public void initTitleBar(String title) {
        initTitleBarWithTitle(title);
    }
}
