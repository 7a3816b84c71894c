package com.beltetec.reader.hx;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.util.FontUtil;

/**
 * Plain stand-in for the reading club's conversation list. The list of conversations belongs to
 * the chat service (Hyphenate), which is not rebuilt here, so there is none to show: the screen
 * shows its title and a line saying that chat is not available; back closes it.
 */
public class ChatListActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("读书会");
        FontUtil.setTypeface(1, tvTitle);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
