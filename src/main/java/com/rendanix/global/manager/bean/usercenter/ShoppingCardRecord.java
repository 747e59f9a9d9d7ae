/*
 * Carries one page of shopping card records. data.total counts the records, while data.rows holds
 * this page's entries, each with its order code, type, amount, remaining card balance and creation
 * time.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

/**
 * One page of a shopping card's use: payments (type 1) and refunds, amounts in cents.
 */
public class ShoppingCardRecord extends ResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String orderCode;
            /**
             * 1: paid with the card; otherwise refunded to it.
             */
            private int type;
            /**
             * Both amounts are longs in cents, so a value of 1250 stands for 12.50 in the main
             * currency unit.
             */
            private long operatorAmount;
            private long cardBalance;
            /**
             * A primitive long, so a record whose answer lacks the time reads as 0.
             */
            private long createTime;

            public String getOrderCode() {
                return orderCode;
            }

            public int getType() {
                return type;
            }

            public long getOperatorAmount() {
                return operatorAmount;
            }

            public long getCardBalance() {
                return cardBalance;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
