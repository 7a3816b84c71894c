package com.beltetec.reader.newui.bean;

import java.util.List;

/**
 * Reply of the buy (type 2) and charge (type 3) record requests (funid 91): one page of records.
 */
public class RecordList {

    private int status;
    private List<Record> list;

    public int getStatus() {
        return status;
    }

    public List<Record> getList() {
        return list;
    }
}
