/*
 * Maps the gift-selection response: data holds the tool code and name, a page marker, the activity
 * id, a first-entry flag and the list of Gift entries. Each Gift carries its activity, goods and
 * SKU ids, image and name, a stock status code with its text, the initial selectable quantity and
 * a 0/1 selected flag.
 */
package com.rendanix.global.manager.bean.promotion;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class PromotionGiftResponse extends ResponseBean {

    public Data data;


    public class Data {

        public String toolCode;

        public String toolName;

        // 页面标识,给后台统计用,0:秒杀活动产生的页面
        public Integer changeWay = 1;

        // 活动id
        public int activityId;

        // 礼品列表
        public List<Gift> gifts;

        //是否是第一次进入赠品选择页面，0：否，1：是
        public Integer useFlag;



    }

    /**
     * Status, quantity and selected are plain ints, so any of them missing from the response reads
     * as 0.
     */
    public class Gift {

        // 商品促销活动id
        public long activityId;

        // 商品id
        public long goodsId;

        // 商品sku
        public long productId;

        // 商品图
        public String productImage;

        // 商品名
        public String productName;

        // 商品状态 0  无库存  1  正常    ;2 缺货;3有货但不支持配送
        public int productStatus;

        // 此赠品最初可以被选择的数量
        public int quantity;

        // 0 没选择  1 选择
        public int selected;

        // 有货无货描述
        public String statusText;

        public int totalRealPrice;

    }

}
