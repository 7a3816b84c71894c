package com.beltetec.reader.domain.user;

/**
 * The monthly plan bought with coins (funid 26): its price in coins and its description.
 */
public class BaoYueInfo {

    private int status;
    private long coin;
    private String content;

    public int getStatus() {
        return status;
    }

    public long getCoin() {
        return coin;
    }

    public String getContent() {
        return content;
    }
}
