/*
 * Draws one Message row from item_message. setUpView finds the title, content and date views and
 * gives the title FontUtil typeface 1 and the other two typeface 2. render fills them from the
 * bound message. No taps are handled here.
 */
package com.beltetec.reader.ui.renderer.user.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pedrogomez.renderers.Renderer;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.select.Message;
import com.beltetec.reader.util.FontUtil;

/**
 * One message row: title, text and date.
 */
public class MessageRenderer extends Renderer<Message> {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvDate;

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_message, parent, false);
    }

    @Override
    protected void setUpView(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_message_title);
        tvContent = (TextView) rootView.findViewById(R.id.tv_message_content);
        tvDate = (TextView) rootView.findViewById(R.id.tv_message_date);
        FontUtil.setTypeface(1, tvTitle);
        FontUtil.setTypeface(2, tvContent, tvDate);
    }

    @Override
    protected void hookListeners(View rootView) {
    }

    /**
     * All three texts are set on every bind, so recycled rows show the current message. The date
     * is shown as Message returns it, with no formatting here.
     */
    @Override
    public void render() {
        Message message = getContent();
        tvTitle.setText(message.getTitle());
        tvContent.setText(message.getContent());
        tvDate.setText(message.getDate());
    }
}
