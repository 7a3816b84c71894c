/*
 * Supplies the book-shelf layout to the other package's BaseFragment.
 */
package com.beltetec.reader.newui.fragment;

import com.daltavio.cn.reader.R;

public class BookShelfFragment extends com.beltetec.reader.ui.fragment.BaseFragment {
    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_book_shelf;
    }
}
