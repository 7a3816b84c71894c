/*
 * Binds one row of the shelf list. render shows the name and author. A tap on the row goes to
 * onCoverClicked, and a tap on the detail view goes to onGotoDetailClicked with the book's id.
 * Unlike the grid cell, it makes no placeholder or edit-mode checks.
 */
package com.beltetec.reader.ui.renderer.book.bookrack2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.ui.presenter.book.BookrackPresenter;
import com.daltavio.cn.reader.R;
import com.pedrogomez.renderers.Renderer;

/**
 * A shelf row: tap reads the book, "详情" opens its detail page.
 */
public class BookRack2Renderer extends Renderer<BookRack> {

    private final BookrackPresenter presenter;
    private TextView tvName;
    private TextView tvAuthor;

    public BookRack2Renderer(BookrackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void setUpView(View rootView) {
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvAuthor = (TextView) rootView.findViewById(R.id.tv_author);
    }

    @Override
    protected void hookListeners(View rootView) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is read at click time because rows are rebound to other books as
                // they are reused.
                presenter.onCoverClicked(getContent());
            }
        });
        // The detail view has its own listener, so a tap on it takes this path, not the row's
        // reading path.
        rootView.findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onGotoDetailClicked(getContent().getBook_id());
            }
        });
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_bookrack2, parent, false);
    }

    @Override
    public void render() {
        // Only text is bound; this row has no cover, checkbox or visibility state to reset.
        tvName.setText(getContent().getBook_name());
        tvAuthor.setText(getContent().getAuthor());
    }
}
