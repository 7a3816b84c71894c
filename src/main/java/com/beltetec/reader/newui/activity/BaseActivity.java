package com.beltetec.reader.newui.activity;

import android.view.View;
import android.widget.TextView;

import com.beltetec.reader.ui.presenter.user.UserUIModule;
import com.daltavio.cn.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the newer screens: the app's activity base, injected through the user module, with a
 * title bar whose back button calls doBack(View).
 */
public abstract class BaseActivity extends com.beltetec.reader.ui.activity.BaseActivity {

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new ArrayList<>();
        modules.add(new UserUIModule());
        return modules;
    }

    public void initTitleBar(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack(v);
            }
        });
    }

    public void doBack(View view) {
        finish();
    }
}
