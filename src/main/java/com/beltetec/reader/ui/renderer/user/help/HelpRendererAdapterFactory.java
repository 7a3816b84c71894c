/*
 * Creates the help list's RendererAdapter from the injected activity context, with a new
 * HelpRendererBuilder for every call.
 */
package com.beltetec.reader.ui.renderer.user.help;

import android.content.Context;
import android.view.LayoutInflater;

import com.pedrogomez.renderers.RendererAdapter;
import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.user.Help;
import com.beltetec.reader.ui.renderer.user.HelpCollection;

import javax.inject.Inject;

/**
 * Builds the help page's list adapter.
 */
public class HelpRendererAdapterFactory {

    /**
     * The context itself is kept, and LayoutInflater.from is called again for each adapter that is
     * built.
     */
    private final Context context;

    @Inject
    public HelpRendererAdapterFactory(@ActivityContext Context context) {
        this.context = context;
    }

    public RendererAdapter<Help> getHelpRendererAdapter(HelpCollection helps) {
        return new RendererAdapter<Help>(LayoutInflater.from(context), new HelpRendererBuilder(), helps);
    }
}
