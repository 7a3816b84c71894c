/*
 * Draws one Help entry in item_help. setUpView finds the title and content text views once per
 * inflated view. render then copies the bound entry's title and content into them each time the
 * row is bound. hookListeners is empty, so the row handles no taps itself.
 */
package com.beltetec.reader.ui.renderer.user.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pedrogomez.renderers.Renderer;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.user.Help;

/**
 * One help entry: the question above its answer.
 */
public class HelpRenderer extends Renderer<Help> {

    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_help, parent, false);
    }

    @Override
    protected void setUpView(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_help_title);
        tvContent = (TextView) rootView.findViewById(R.id.tv_help_content);
    }

    @Override
    protected void hookListeners(View rootView) {
    }

    /**
     * Both texts are set on every bind, so a recycled row never shows the previous entry's text.
     */
    @Override
    public void render() {
        Help help = getContent();
        tvTitle.setText(help.getTitle());
        tvContent.setText(help.getContent());
    }
}
