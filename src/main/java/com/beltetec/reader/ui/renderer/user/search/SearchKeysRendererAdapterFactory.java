/*
 * Creates the RendererAdapter for the search screen's key grid. Each call builds an anonymous
 * RendererBuilder that holds one new SearchKeyRenderer prototype and maps every key to it. The
 * builder is then bound to the given collection using the inflater made once from the injected
 * activity context.
 */
package com.beltetec.reader.ui.renderer.user.search;

import android.content.Context;
import android.view.LayoutInflater;

import com.beltetec.reader.di.ActivityContext;
import com.beltetec.reader.domain.search.SearchKey;
import com.beltetec.reader.ui.renderer.user.SearchKeyCollection;
import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Makes the adapter of the search screen's key grid.
 */
public class SearchKeysRendererAdapterFactory {

    private final LayoutInflater layoutInflater;

    @Inject
    public SearchKeysRendererAdapterFactory(@ActivityContext Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    public RendererAdapter<SearchKey> getSearchKeysRendererAdapter(SearchKeyCollection searchKeyCollection) {
        // A new builder and prototype are made for every call, so adapters do not share them.
        RendererBuilder<SearchKey> builder = new RendererBuilder<SearchKey>(
                Collections.<Renderer<SearchKey>>singletonList(new SearchKeyRenderer())) {
            @Override
            protected Class getPrototypeClass(SearchKey content) {
                // The key is ignored; every cell uses the one prototype class.
                return SearchKeyRenderer.class;
            }
        };
        return new RendererAdapter<SearchKey>(layoutInflater, builder, searchKeyCollection);
    }
}
