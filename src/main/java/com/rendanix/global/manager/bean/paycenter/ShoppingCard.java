/*
 * Holds one page of cards as data, then cardList, then rows. total counts the cards and rows holds
 * only this page. Each row is a MultiItemEntity, so a multi-type list adapter picks the row layout
 * from getItemType. select and itemType are set in the app and do not come from the answer.
 */
package com.rendanix.global.manager.bean.paycenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SettleAccountsBean;

import java.io.Serializable;
import java.util.List;

/**
 * The member's shopping cards, one page of them. Amounts are in cents.
 */
public class ShoppingCard extends ResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String finCardExplain;
        /**
         * A count sent next to cardList; it is separate from total and rows.
         */
        private int unAvailableNum;
        private CardListBean cardList;

        public String getFinCardExplain() {
            return finCardExplain;
        }

        public int getUnAvailableNum() {
            return unAvailableNum;
        }

        public CardListBean getCardList() {
            return cardList;
        }

        public static class CardListBean implements Serializable {
            private int total;
            private List<RowsBean> rows;

            public int getTotal() {
                return total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public static class RowsBean implements MultiItemEntity, Serializable {
                private String cardNo;
                private String cardTitle;
                private String cardPrompt;
                /**
                 * availableBalance and expireBalance are long amounts, while cardFaceValue below
                 * is a double, so check the unit before comparing face value with a balance.
                 */
                private long availableBalance;
                private long expireBalance;
                private double cardFaceValue;
                private long invalidTime;
                private int isDelayed;
                /**
                 * 1: used up; otherwise expired.
                 */
                private int cardUseFlag;
                /**
                 * Off until setSelect is called as the user ticks the card, unless the answer
                 * carries a select value.
                 */
                private boolean select;
                /**
                 * Reuses the product type of SettleAccountsBean, so a change to that nested class
                 * also changes how this list is parsed.
                 */
                private List<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean.AvailableProductBean> availableProduct;
                /**
                 * Not from the answer: 1 marks the "expired cards" tip row that the list adds.
                 */
                private int itemType = 0;

                public String getCardNo() {
                    return cardNo;
                }

                public String getCardTitle() {
                    return cardTitle;
                }

                public String getCardPrompt() {
                    return cardPrompt;
                }

                public long getAvailableBalance() {
                    return availableBalance;
                }

                public long getExpireBalance() {
                    return expireBalance;
                }

                public double getCardFaceValue() {
                    return cardFaceValue;
                }

                public long getInvalidTime() {
                    return invalidTime;
                }

                public int getIsDelayed() {
                    return isDelayed;
                }

                public int getCardUseFlag() {
                    return cardUseFlag;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public List<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean.AvailableProductBean> getAvailableProduct() {
                    return availableProduct;
                }

                @Override
                public int getItemType() {
                    return itemType;
                }

                /**
                 * Setting 1 turns this row into the tip row; the card fields of such a row are
                 * left empty.
                 */
                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }
            }
        }
    }
}
