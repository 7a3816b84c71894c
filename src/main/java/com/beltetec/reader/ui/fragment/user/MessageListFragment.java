/*
 * Lists the messages of a MessagePage passed in the fragment arguments under list_data. In
 * onViewCreated, initContent copies the page's messages into a MessageCollection and reveals
 * llEmptyCase when that list is empty. It then gives the collection to a RendererAdapter from the
 * injected MessageRendererAdapterFactory and sets it on lvMessages.
 */
package com.beltetec.reader.ui.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.pedrogomez.renderers.RendererAdapter;
import com.daltavio.cn.reader.R;
import com.beltetec.reader.domain.select.Message;
import com.beltetec.reader.domain.user.MessagePage;
import com.beltetec.reader.ui.fragment.BaseFragment;
import com.beltetec.reader.ui.renderer.user.MessageCollection;
import com.beltetec.reader.ui.renderer.user.message.MessageRendererAdapterFactory;

import javax.inject.Inject;

public class MessageListFragment extends BaseFragment {

    RendererAdapter<Message> adapter;
    @InjectView(R.id.lv_messages)ListView lvMessages;
    @InjectView(R.id.ll_empty_case) LinearLayout llEmptyCase;
    MessageCollection messages = new MessageCollection();
    @Inject MessageRendererAdapterFactory adapterFactory;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initContent();
    }

    private void initContent() {
        // Needs arguments holding a MessagePage under list_data; missing arguments or a missing
        // entry cause a NullPointerException in this line or the next.
        MessagePage messagePage = (MessagePage)getArguments().getSerializable("list_data");
        // A null message list skips both the copy and the empty check, so llEmptyCase keeps its
        // layout visibility while the adapter gets an empty collection.
        if (messagePage.getMessages() != null) {
            messages.addAll(messagePage.getMessages());
            if (messages.size() == 0) {
                llEmptyCase.setVisibility(View.VISIBLE);
            }
        }
        adapter = adapterFactory.getMessageRendererAdapter(messages);
        lvMessages.setAdapter(adapter);
    }
}
