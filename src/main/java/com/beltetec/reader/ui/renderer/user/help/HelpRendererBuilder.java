/*
 * Gives the Renderers library one HelpRenderer prototype and selects its class for every entry, so
 * all help rows use one view type.
 */
package com.beltetec.reader.ui.renderer.user.help;

import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererBuilder;
import com.beltetec.reader.domain.user.Help;

import java.util.Collections;

/**
 * Every help entry is drawn by a HelpRenderer.
 */
public class HelpRendererBuilder extends RendererBuilder<Help> {

    public HelpRendererBuilder() {
        super(Collections.<Renderer<Help>>singletonList(new HelpRenderer()));
    }

    /**
     * The entry is not inspected; the class returned must match the prototype passed to super.
     */
    @Override
    protected Class getPrototypeClass(Help content) {
        return HelpRenderer.class;
    }
}
