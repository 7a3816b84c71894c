package com.beltetec.reader.ui.renderer.user;

import com.beltetec.reader.domain.select.Message;
import com.pedrogomez.renderers.ListAdapteeCollection;

/**
 * The messages a RendererAdapter shows.
 */
public class MessageCollection extends ListAdapteeCollection<Message> {
}
