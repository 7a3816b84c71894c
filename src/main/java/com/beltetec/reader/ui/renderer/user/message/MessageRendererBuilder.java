/*
 * Injectable RendererBuilder whose only prototype is a MessageRenderer, chosen for every message
 * whatever its content.
 */
package com.beltetec.reader.ui.renderer.user.message;

import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererBuilder;
import com.beltetec.reader.domain.select.Message;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Every message is shown by a MessageRenderer.
 */
public class MessageRendererBuilder extends RendererBuilder<Message> {

    @Inject
    public MessageRendererBuilder() {
        // The prototype is created once per builder, when the builder is injected.
        super(Collections.<Renderer<Message>>singletonList(new MessageRenderer()));
    }

    @Override
    protected Class getPrototypeClass(Message content) {
        return MessageRenderer.class;
    }
}
