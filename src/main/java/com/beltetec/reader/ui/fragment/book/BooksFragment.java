package com.beltetec.reader.ui.fragment.book;

import android.os.Bundle;
import android.view.View;

import com.beltetec.reader.domain.book.interactor.GetBooks;
import com.beltetec.reader.ui.fragment.BaseFragment;
import com.daltavio.cn.reader.R;

import javax.inject.Inject;

/**
 * A paged book list. The arguments say which: "list_type" (Constants.LIST_*) and "type_id" (the
 * type id, ranking type or search key). Pull down reloads the first page, pull up loads the next
 * one; a tapped book opens its detail page.
 */
public class BooksFragment extends BaseFragment {

    @Inject
    GetBooks getBooksInteractor;

    private int listType;
    private String typeId;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_books;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        listType = args.getInt("list_type");
        typeId = args.getString("type_id");

        new PagedBookList(getActivity(), view) {
            @Override
            protected void load(int page, GetBooks.Callback callback) {
                getBooksInteractor.execute(callback, listType, typeId, page);
            }

            @Override
            protected boolean isGone() {
                return getView() == null;
            }
        };
    }
}
