package com.beltetec.reader.domain.user;

/**
 * The payment a verification code is asked for: amount, goods and pay type, and the phone number
 * that receives the code.
 */
public class PaySmsRequest {

    private int amount;
    private String goodsId;
    private String goodsInf;
    private int payType;
    private String phoneNumber;

    public int getAmount() {
        return amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsInf() {
        return goodsInf;
    }

    public void setGoodsInf(String goodsInf) {
        this.goodsInf = goodsInf;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
