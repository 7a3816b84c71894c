/*
 * Draws one book of the pushed-books list. setUpView finds the cover, name and author views once
 * for each inflated row and styles the two texts. render fills them from the bound Book each time
 * the row shows a book.
 */
package com.beltetec.reader.ui.renderer.book.bookPush;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pedrogomez.renderers.Renderer;
import com.daltavio.cn.reader.R;
import com.squareup.picasso.Picasso;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.util.FontUtil;

/**
 * One pushed book: cover, name and author.
 */
public class BookPushRenderer extends Renderer<Book> {

    private ImageView ivCover;
    private TextView tvBookName;
    private TextView tvAuthor;

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_book_push, parent, false);
    }

    @Override
    protected void setUpView(View rootView) {
        ivCover = (ImageView) rootView.findViewById(R.id.iv_book_cover);
        tvBookName = (TextView) rootView.findViewById(R.id.tv_book_name);
        tvAuthor = (TextView) rootView.findViewById(R.id.tv_book_author);
        // The typefaces are set once here, when the row is built, rather than on every render.
        FontUtil.setTypeface(1, tvBookName);
        FontUtil.setTypeface(2, tvAuthor);
    }

    @Override
    protected void hookListeners(View rootView) {
    }

    @Override
    public void render() {
        Book book = getContent();
        tvBookName.setText(book.getBook_name());
        tvAuthor.setText(book.getAuthor());
        // A null or empty cover URL skips Picasso. Otherwise the default cover shows while the
        // image loads and again if the load fails.
        if (book.getCover() != null && book.getCover().length() > 0) {
            Picasso.with(ivCover.getContext()).load(book.getCover()).placeholder(R.drawable.default_conver)
                    .error(R.drawable.default_conver).into(ivCover);
        } else {
            // Set explicitly so a reused row with no cover URL does not keep showing the previous
            // book's picture.
            ivCover.setImageResource(R.drawable.default_conver);
        }
    }
}
