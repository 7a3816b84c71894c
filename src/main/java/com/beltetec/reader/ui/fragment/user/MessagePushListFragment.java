/*
 * Lists the books of a MessagePage taken from the fragment arguments under list_data. initContent,
 * run from onViewCreated, copies the page's books into a BookCollection and shows llEmptyCase when
 * that list is empty. It then binds a RendererAdapter from the injected
 * BookPushRendererAdapterFactory to lvPush.
 */
package com.beltetec.reader.ui.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.pedrogomez.renderers.RendererAdapter;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.book.Book;
import com.beltetec.reader.domain.user.MessagePage;
import com.beltetec.reader.ui.fragment.BaseFragment;
import com.beltetec.reader.ui.renderer.book.BookCollection;
import com.beltetec.reader.ui.renderer.book.bookPush.BookPushRendererAdapterFactory;

import javax.inject.Inject;

public class MessagePushListFragment extends BaseFragment {

    RendererAdapter<Book> adapter;
    @InjectView(R.id.lv_push) ListView lvPush;
    @InjectView(R.id.ll_empty_case) LinearLayout llEmptyCase;
    BookCollection books = new BookCollection();
    @Inject BookPushRendererAdapterFactory adapterFactory;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_message_push_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initContent();
    }

    private void initContent() {
        // Missing arguments or no MessagePage under list_data lead to a NullPointerException here
        // or on the next line.
        MessagePage messagePage = (MessagePage)getArguments().getSerializable("list_data");
        // With a null book list, the copy and the empty check are both skipped, and lvPush gets an
        // empty adapter.
        if (messagePage.getBooks() != null) {
            books.addAll(messagePage.getBooks());
            if (books.size() == 0) {
                llEmptyCase.setVisibility(View.VISIBLE);
            }
        }
        adapter = adapterFactory.getBookPushRendererAdapter(books);
        lvPush.setAdapter(adapter);
    }
}
