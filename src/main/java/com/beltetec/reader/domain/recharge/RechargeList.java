package com.beltetec.reader.domain.recharge;

import java.util.List;

/**
 * Answer of the recharge list (funid 72): the coin packages (typeid 1) or the monthly VIP
 * packages (typeid 2) on sale.
 */
public class RechargeList {

    private int status;
    private List<Recharge> data;

    public int getStatus() {
        return status;
    }

    public List<Recharge> getData() {
        return data;
    }

    public static class Recharge {
        /**
         * Price in fen.
         */
        private int amount;
        private String title;
        private String intro;
        private int bonusCoin;
        private String payCode;
        /**
         * Whether the package is the one selected on screen; set by the app, not by the server.
         */
        private boolean flag;

        public int getAmount() {
            return amount;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public int getBonusCoin() {
            return bonusCoin;
        }

        public String getPayCode() {
            return payCode;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
