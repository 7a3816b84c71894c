package com.beltetec.reader.domain.select;

import com.beltetec.reader.domain.BaseType;

/**
 * Reply of the selection page: status 0 on success.
 */
public class SelectPage extends BaseType {

    private int status;

    public int getStatus() {
        return status;
    }
}
