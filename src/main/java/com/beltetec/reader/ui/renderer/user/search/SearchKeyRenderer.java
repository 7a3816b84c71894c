/*
 * Draws one SearchKey as a single text view from item_search_key, showing its name in FontUtil
 * typeface 2.
 */
package com.beltetec.reader.ui.renderer.user.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.reader.domain.search.SearchKey;
import com.beltetec.reader.util.FontUtil;
import com.daltavio.cn.reader.R;
import com.pedrogomez.renderers.Renderer;

/**
 * One suggested search key. Taps are left to the grid's item click.
 */
public class SearchKeyRenderer extends Renderer<SearchKey> {

    private TextView tvKey;

    @Override
    protected void setUpView(View rootView) {
        tvKey = (TextView) rootView.findViewById(R.id.tv_key);
        FontUtil.setTypeface(2, tvKey);
    }

    /**
     * Left empty so the row adds no click handling of its own.
     */
    @Override
    protected void hookListeners(View rootView) {
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_search_key, parent, false);
    }

    /**
     * The name is set on every bind, so a recycled cell always shows its current key.
     */
    @Override
    public void render() {
        tvKey.setText(getContent().getName());
    }
}
