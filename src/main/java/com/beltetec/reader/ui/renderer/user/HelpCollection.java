/*
 * Wraps a list of Help entries as the collection a RendererAdapter reads; the list is passed to
 * ListAdapteeCollection as given.
 */
package com.beltetec.reader.ui.renderer.user;

import com.pedrogomez.renderers.ListAdapteeCollection;
import com.beltetec.reader.domain.user.Help;

import java.util.List;

/**
 * The help entries a RendererAdapter shows.
 */
public class HelpCollection extends ListAdapteeCollection<Help> {

    public HelpCollection(List<Help> helps) {
        super(helps);
    }
}
