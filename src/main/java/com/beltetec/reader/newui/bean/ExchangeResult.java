package com.beltetec.reader.newui.bean;

import java.util.List;

/**
 * Answer of an exchange-code redemption: what the code granted.
 */
public class ExchangeResult {

    private int status;
    private String msg;
    private List<Exchange> items;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Exchange> getItems() {
        return items;
    }

    public static class Exchange {
        /**
         * "vip", "coin", "read" or "book".
         */
        private String type;
        /**
         * Months of VIP, number of coins, or the book's name.
         */
        private String value;
        private String expiration;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
