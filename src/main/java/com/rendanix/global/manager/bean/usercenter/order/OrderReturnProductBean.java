/*
 * Maps a response listing the products of an order that can go into an after-sale request, one
 * Data entry per product with its counts, prices, ids and a selected flag.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderReturnProductBean extends ResponseBean implements Serializable{

    /**
     * Null when the key is absent; empty when the server sends an empty array.
     */
    public List<Data> data;

    /**
     * One returnable product. Nothing in this class keeps returnNum within availableApplyNum or at
     * 0 and above.
     */
    public class Data{
        /**
         * 商品可申请售后数量
         */
        @SerializedName("availableApplyNum")
        public int availableApplyNum;

        /**
         * 用户实际支付的价格
         */
        @SerializedName("finalPrice")
        public long finalPrice;

        /**
         * 规格id
         */
        @SerializedName("goodsId")
        public String goodsId;

        /**
         * 商品图片
         */
        @SerializedName("imageUrl")
        public String imageUrl;

        /**
         * 子订单号
         */
        @SerializedName("orderId")
        public String orderId;

        /**
         * 商品id
         */
        @SerializedName("productId")
        public String productId;

        /**
         * 商品名称
         */
        @SerializedName("productName")
        public String productName;

        /**
         * 商品规格
         */
        @SerializedName("productSpec")
        public String productSpec;

        /**
         * 商品类型：null上架商品，extend扩展商品，gift赠品，messageGift方卡片，package套装，skuGift规格赠品，content专柜会员，flashPurchase分享达人
         */
        @SerializedName("productType")
        public String productType;

        /**
         * 退货数量
         */
        @SerializedName("returnNum")
        public int returnNum;

        /**
         * 销售价格
         */
        @SerializedName("salePrice")
        public long salePrice;

        /**
         * 是否选择
         */
        @SerializedName("selected")
        public boolean selected;

        /**
         * Unlike finalPrice and salePrice, this is a String, so it is kept as sent and must be
         * parsed before any arithmetic. Gson's string adapter also accepts a JSON number here.
         */
        @SerializedName("taxAmount")
        public String taxAmount;
    }
}
