package com.velreren.qiyidiba.entity;

import java.io.Serializable;
import java.util.List;

public class ChargeBean extends BaseHttpBean implements Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One top-up tier; its two amounts are what chargeAmount and chargeUnifiedorde send.
     */
    public static class ResultBean {
        /**
         * Amount paid in fen.
         */
        private int costMoney;
        /**
         * Bonus credited on top, in fen.
         */
        private int givingMoney;

        public int getCostMoney() {
            return costMoney;
        }

        public void setCostMoney(int costMoney) {
            this.costMoney = costMoney;
        }

        public int getGivingMoney() {
            return givingMoney;
        }

        public void setGivingMoney(int givingMoney) {
            this.givingMoney = givingMoney;
        }
    }
}
