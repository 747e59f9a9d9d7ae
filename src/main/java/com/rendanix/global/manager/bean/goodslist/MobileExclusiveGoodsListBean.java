/*
 * Models a product list response with a flat goods list and a list of merged groups, both made of
 * ExclusiveGoods. ExclusiveGoods repeats many GoodsBean fields from GoodsListBean but with
 * different types, so one cannot stand in for the other without conversion. Its nested classes are
 * non-static inner classes.
 */
package com.rendanix.global.manager.bean.goodslist;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MobileExclusiveGoodsListBean extends ResponseBean {

    public MobileExclusiveResult data;

    public class MobileExclusiveResult {
        /**
         * Held as a string, not an int, so an empty value must be handled before parsing.
         */
        public String count;  //商品个数，有优惠券时，返回空。
        public ArrayList<ExclusiveGoods> goods;           //普通单品商品列表数据
        /**
         * Each inner list is one merged group of products.
         */
        public ArrayList<ArrayList<ExclusiveGoods>> goodsGroup;                 //合并的商品组商品列表数据
    }

    public class ExclusiveGoods implements Serializable {// 普通单品
        public String goodsBn;                  //货号
        public String goodsName;
        public String goodsExplain;
        @SerializedName("goodsStatus")
        public int   goodsStatus;
        public String barcode;                  //条形码
        /**
         * productType is an int here but a String in GoodsBean.
         */
        public int productType;                 //跨境商品类型
        public String isVirtualStore;           //跨境商品类型
        public String saleCount;                //销量
        /**
         * Counts are strings here, whereas GoodsBean uses Long for the comment and praise counts.
         */
        public String commentCount;             //评价数量
        public String praiseCount;              //赞数量
        /**
         * Float here, whereas GoodsBean stores both of these prices as strings.
         */
        public float crossedPrice;             //成本价
        public float unCrossedPrice;          //原价
        public String goodsId;
        public String salePrice;                //零售价
        public String mktPrice;                 //促销价
        public String umpPrice;                 //商品活动共同显示的字段，如果促销商品umpPrice=mktPrice，否则umpPrice=salePrice
        public String costPrice;                //进价
        public String groupTag;                 //是否是拼团商品，1为拼团商品
        public String groupNum;                 //拼团人数
        public String groupUnitPrice;           //拼团单价
        public String goodsImage;           //goodsImage
        public String storeCount;               //库存
        public String shopId;                     //店铺id
        public String shopName;
        public String marketable;
        public String twoDomain;
        public String hlField;                  //搜索关键字高亮
        public String countryFlag;              //国旗显示字段
        public String goodsImageUrl;            //显示的图片地址
        public String produceCountry;           //原产地
        public String buyType;                  //购买类型
        public String catePath;
        public String dispatchArea;             //发货渠道代码
        public String productId;
        public String   activityText;
        public boolean isZiYin; //是否是自营商品，true是自营，false非自营
        public boolean isChecked = false;//是否选中商品（收藏夹、水光店长使用到此变量）
    }
}
