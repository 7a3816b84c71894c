/*
 * Supplies the book-shelf layout to the other package's BaseFragment, same as BookShelfFragment.
 */
package com.beltetec.reader.newui.fragment;

import com.daltavio.cn.reader.R;

public class ClassificationFragment extends com.beltetec.reader.ui.fragment.BaseFragment {

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_book_shelf;
    }
}
