/*
 * Shows a fixed help page: a title above a list of three question-and-answer entries built in
 * code. initContent wraps the Help list in a HelpCollection and gets a RendererAdapter for it from
 * the injected HelpRendererAdapterFactory, so adapterFactory must already be set when onCreate
 * reaches initContent. The back icon only finishes the activity.
 */
package com.beltetec.reader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pedrogomez.renderers.RendererAdapter;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.user.Help;
import com.beltetec.reader.ui.presenter.setting.SettingUIModule;
import com.beltetec.reader.ui.renderer.user.HelpCollection;
import com.beltetec.reader.ui.renderer.user.help.HelpRendererAdapterFactory;
import com.beltetec.reader.util.FontUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class HelpActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv_help)
    ListView lvHelp;

    @Inject
    HelpRendererAdapterFactory adapterFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.inject(this);
        injectViews();
        initContent();
        FontUtil.setTypeface(1, tvTitle);
    }


    private void initContent() {
        tvTitle.setText("帮助");
        // Each Help gets the question text first and its answer second; within an answer, "*"
        // starts each point and "\n" separates them.
        List<Help> list = new ArrayList<Help>();
        list.add(new Help("1. 注册时手机收不到验证码？", "*检查短信是否被手机上的软件(比如360手机安全卫士、腾讯手机管家)拦截了；\n" +
                "*您的手机长时间没有开机或者长时间处于信号不好的地方,建议换一个地方试试；\n" +
                "*与当地网关有关。由于在一些时间段内,当地短信量大造成短信中心繁忙,短信可能会受影响,出现延迟或者丢失的情况,建议您可以换一个时间段稍后再试"));
        list.add(new Help("2. 如果忘记密码了，怎么办？", "如果您不小心忘记了自己的密码，可以在登录界面点击“忘记密码”按钮，在弹出的界面中可以选择通过手机号码或邮箱来找回密码"));
        list.add(new Help("3. 其他问题", "*如果您在使用过程中还遇到其他问题，可以在个人界面点击“反馈”按钮把问题返回给我们,或者通过以下联系方式方式进行反馈\n邮箱：support@reader.example\n电话：000-00000000"));
        HelpCollection helps = new HelpCollection(list);
        RendererAdapter<Help> adapter = adapterFactory.getHelpRendererAdapter(helps);
        lvHelp.setAdapter(adapter);
    }

    @OnClick(R.id.iv_back)
    void onBackClicked(View view) {
        finish();
    }

    /**
     * Returns a new list holding a single SettingUIModule on every call.
     */
    @Override
    protected List<Object> getModules() {
        List<Object> list = new LinkedList<Object>();
        list.add(new SettingUIModule());
        return list;
    }
}
