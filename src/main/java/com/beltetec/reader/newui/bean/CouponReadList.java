package com.beltetec.reader.newui.bean;

import java.util.List;

/**
 * One page of the user's reading coupons (funid 95).
 */
public class CouponReadList {

    private int status;
    private List<CouponRead> list;

    public int getStatus() {
        return status;
    }

    public List<CouponRead> getList() {
        return list;
    }
}
