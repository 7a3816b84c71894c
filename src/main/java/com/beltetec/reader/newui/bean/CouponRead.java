package com.beltetec.reader.newui.bean;

/**
 * One reading coupon of the user.
 */
public class CouponRead {

    /**
     * 0 unused, 1 in use, anything else expired.
     */
    private int used;
    private String expiration;
    /**
     * The book the coupon is being used on.
     */
    private String book;

    public int getUsed() {
        return used;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getBook() {
        return book;
    }
}
