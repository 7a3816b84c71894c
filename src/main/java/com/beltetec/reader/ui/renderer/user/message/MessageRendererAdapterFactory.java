/*
 * Builds the message list's RendererAdapter from the injected activity context and an injected
 * MessageRendererBuilder. Both are kept in fields, so every adapter this factory returns shares
 * the same builder instance and its one MessageRenderer prototype.
 */
package com.beltetec.reader.ui.renderer.user.message;

import android.content.Context;
import android.view.LayoutInflater;

import com.pedrogomez.renderers.RendererAdapter;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.select.Message;
import com.beltetec.reader.ui.renderer.user.MessageCollection;

import javax.inject.Inject;

/**
 * Builds the list adapter of the message list.
 */
public class MessageRendererAdapterFactory {

    private final LayoutInflater layoutInflater;
    private final MessageRendererBuilder rendererBuilder;

    @Inject
    public MessageRendererAdapterFactory(@ActivityContext Context context, MessageRendererBuilder rendererBuilder) {
        this.layoutInflater = LayoutInflater.from(context);
        this.rendererBuilder = rendererBuilder;
    }

    /**
     * The collection is bound as given; the adapter reads its messages from it.
     */
    public RendererAdapter<Message> getMessageRendererAdapter(MessageCollection messages) {
        return new RendererAdapter<Message>(layoutInflater, rendererBuilder, messages);
    }
}
