package com.beltetec.reader.newui.bean;

/**
 * One buy or charge record: what happened (event), the amount and the date, all display texts.
 */
public class Record {

    private String event;
    private String amount;
    private String date;

    public String getEvent() {
        return event;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}
