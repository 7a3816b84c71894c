/*
 * Binds one shelf grid cell to a BookRack and sends its touches to the shared BookrackPresenter.
 * Placeholder entries (isEmpty) are drawn invisible and ignore taps and long presses. An edit flag
 * of 1 shows the checkbox and routes taps to onEditClicked instead of onCoverClicked. A long press
 * on a normal cell asks the presenter to start editing.
 */
package com.beltetec.reader.ui.renderer.book.bookrack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.reader.domain.bookrack.BookRack;
import com.beltetec.reader.ui.presenter.book.BookrackPresenter;
import com.beltetec.reader.util.StringUtils;
import com.daltavio.cn.reader.R;
import com.pedrogomez.renderers.Renderer;
import com.squareup.picasso.Picasso;

/**
 * A shelf cell: tap reads the book (or selects it while editing), a long press starts editing.
 */
public class BookRackRenderer extends Renderer<BookRack> {

    /**
     * Given by the adapter factory; every cell of a grid calls the same presenter.
     */
    private final BookrackPresenter presenter;
    private ImageView ivCover;
    private TextView tvName;
    private CheckBox cbEdit;

    public BookRackRenderer(BookrackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void setUpView(View rootView) {
        ivCover = (ImageView) rootView.findViewById(R.id.iv_cover);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        cbEdit = (CheckBox) rootView.findViewById(R.id.cb_edit);
    }

    @Override
    protected void hookListeners(View rootView) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book is read at click time rather than kept from hookListeners, since the
                // cell is bound to other books as it is reused.
                BookRack book = getContent();
                if (book.isEmpty()) {
                    return;
                }
                if (book.getIsEdit() == 1) {
                    presenter.onEditClicked(book);
                } else {
                    presenter.onCoverClicked(book);
                }
            }
        });
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BookRack book = getContent();
                // Returning false leaves the long press unconsumed, so on placeholders and in edit
                // mode the release is handled as a normal tap.
                if (book.isEmpty() || book.getIsEdit() == 1) {
                    return false;
                }
                // Starts editing from the pressed book's id. Returning true consumes the press, so
                // no tap follows it.
                presenter.openEdit(book.getBook_id());
                return true;
            }
        });
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_bookrack, parent, false);
    }

    @Override
    public void render() {
        BookRack book = getContent();
        // INVISIBLE, not GONE: a placeholder keeps its cell's space, so the grid's last row stays
        // aligned.
        getRootView().setVisibility(book.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        tvName.setText(book.getBook_name());
        // Reset to the default first so a reused cell never keeps the previous book's cover while
        // the new one loads or when this book has none.
        ivCover.setImageResource(R.drawable.default_conver);
        if (!StringUtils.isNullOrEmpty(book.getCover())) {
            Picasso.with(ivCover.getContext()).load(book.getCover())
                    .placeholder(R.drawable.default_conver).into(ivCover);
        }
        // Only a flag of exactly 1 counts as set: any other edit value hides the checkbox, and any
        // other select value leaves it unchecked.
        cbEdit.setVisibility(book.getIsEdit() == 1 ? View.VISIBLE : View.GONE);
        cbEdit.setChecked(book.getIsSelect() == 1);
    }
}
