package com.beltetec.reader.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.presenter.login.LoginUIModule;
import com.beltetec.reader.util.FontUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Hosts RegisterFragment (declared in the layout). The fragment sets the result
 * (RegisterFragment.RESULT_REGISTER with the new user under "login_user") and finishes this screen.
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitleBarWithTitle("注册");
        FontUtil.setTypeface(1, (TextView) findViewById(R.id.tv_title));
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        modules.add(new LoginUIModule());
        return modules;
    }
}
