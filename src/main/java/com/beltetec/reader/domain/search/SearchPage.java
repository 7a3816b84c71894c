package com.beltetec.reader.domain.search;

import com.beltetec.reader.domain.BaseType;

import java.util.List;

/**
 * Reply of the search page: status 0 on success and the suggested search keys.
 */
public class SearchPage extends BaseType {

    private int status;
    private List<SearchKey> searchkeys;

    public int getStatus() {
        return status;
    }

    public List<SearchKey> getSearchkeys() {
        return searchkeys;
    }
}
