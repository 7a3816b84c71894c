package com.beltetec.reader.ui.renderer.user;

import com.beltetec.reader.domain.search.SearchKey;
import com.pedrogomez.renderers.ListAdapteeCollection;

import java.util.List;

/**
 * The suggested search keys shown by the search screen's grid.
 */
public class SearchKeyCollection extends ListAdapteeCollection<SearchKey> {

    public SearchKeyCollection(List<SearchKey> searchKeys) {
        super(searchKeys);
    }
}
