/*
 * Shows the top-up screen with its own title text and a back icon that finishes the activity.
 */
package com.beltetec.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltavio.cn.reader.R;
import com.beltetec.reader.ui.presenter.user.UserUIModule;

import java.util.LinkedList;
import java.util.List;

/**
 * Hosts the pay grid (PayFragment, declared in the layout), which this activity's graph injects.
 */
public class PayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ((TextView) findViewById(R.id.tv_title)).setText("充值");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected List<Object> getModules() {
        List<Object> list = new LinkedList<Object>();
        list.add(new UserUIModule());
        return list;
    }
}
