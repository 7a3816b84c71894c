/*
 * Fills the about layout with the app name and a labelled version name, both read at runtime, and
 * sets fonts on the title, name and version views. It also supplies the module list the base
 * activity asks for, holding only the setting UI module.
 */
package com.beltetec.reader.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.presenter.setting.SettingUIModule;
import com.beltetec.reader.util.AppUtils;
import com.beltetec.reader.util.FontUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * About page: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitleBarWithTitle("关于");
        TextView tvAppName = (TextView) findViewById(R.id.tv_app_name);
        TextView tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        tvAppName.setText(AppUtils.getAppName(this));
        tvVersionName.setText("版本号：" + AppUtils.getVersionName(this));
        FontUtil.setTypeface(1, (TextView) findViewById(R.id.tv_title), tvAppName);
        FontUtil.setTypeface(2, tvVersionName);
    }

    @Override
    protected List<Object> getModules() {
        List<Object> modules = new LinkedList<>();
        // A new list is built on each call.
        modules.add(new SettingUIModule());
        return modules;
    }
}
