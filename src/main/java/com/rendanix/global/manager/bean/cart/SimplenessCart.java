/*
 * Holds a lightweight cart summary: data is one SimplenessData with counts, an activity id, the
 * gap amount toward a threshold, a tip string and a total, all ints except tips.
 */
package com.rendanix.global.manager.bean.cart;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public final class SimplenessCart extends ResponseBean implements Serializable {
    /**
     * SimplenessData is an inner class, so constructing it directly needs a SimplenessCart as its
     * enclosing instance.
     */
    public SimplenessData data;

    /**
     * 购物车简化数据
     */
    public class SimplenessData implements Serializable {

        /**
         * 总数量
         */
        public int totalQuantity;
        /**
         * 跳转购物车的总类型
         */
        public int totalType;
        /**
         * 保税\跨境商品数量
         */
        public int totalActivityQuantity;
        /**
         * 保税\海外营销活动的总数量 (显示也不一样)
         */
        public int totalActivityType;
        /**
         * 保税区商品活动ID
         */
        public int activityId;
        /**
         * 距离满赠或是免税 差额
         */
        public int detValue;
        /**
         * 文案
         */
        public String tips;
        /**
         * 商品实际总价
         */
        public int totalAmount;
    }
}
