/*
 * Seckill product detail response: data bundles a login flag, the address list, the goods record
 * and the seckill timing and price record. Seckill holds the server's current time, the start and
 * end times and a countdown, all as longs, beside a stat code. Goods carries names, images, SKU
 * names, two prices and several "0"/"1" text flags.
 */
package com.rendanix.global.manager.bean.product;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.ImageVo;
import com.rendanix.global.manager.bean.product.spec.SkuName;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀商品详情信息实体类
 */
public class SeckillProductDetailBean extends ResponseBean {

    @SerializedName("data")
    public Data data;

    /**
     * login reads false both when the user is not logged in and when the key is missing.
     */
    public class Data {

        @SerializedName("login")
        public boolean login;                              // 是否登录（false为未登录）

        @SerializedName("addrs")
        public ArrayList<Addrs> addrs;

        @SerializedName("goods")
        public Goods goods;

        @SerializedName("seckill")
        public Seckill seckill;
    }

    public class Seckill implements Serializable {
        /**
         * stat is a bare int, so a value outside 0 to 3 passes through unchecked.
         */
        public int stat;                                  // 秒杀商品的状态 0-全部，1-进行中，2-已结束 3-未开始
        public long actityId;                             // 本地营销活动ID
        public long currentTime;                          // 服务器时间
        public long countdownTime;                        // 倒计时 ms
        public long startTime;                            // 秒杀开始时间
        public long endTime;                              // 秒杀结束时间
        /**
         * With fen as the unit, 1999 stands for 19.99 yuan.
         */
        public long seckillPrice;                         // 上架售价（单位：分）
        public long price;                                // 打包后的价钱
        public String desc;                               // 描述
        public long productId;                            // 商品ID详情
        public int idCheckType;                           // 限购 1-需验证证件信息，0-不需验证证件信息
    }

    public class Goods implements Serializable {
        /**
         * Boxed Boolean, so it is null when absent, unlike the primitive flags, which fall back to
         * false.
         */
        public Boolean skillSfCross;                      // 保税打包是否线上购买
        public long shopId;                               // 商铺Id
        public String customerUrl = "";                   // 客服链接（http://）
        public String salePoint = "";                     // 推荐理由
        public String goodsName = "";                     // 商品名称 --
        public long goodsId;
        public String goodsImageUrl = "";                 // 商品首图 --
        public String productImageUrl = "";               // image ImageVo.imageUrl  商品图片信息详情
        public List<ImageVo> goodsImages;                 // 商品图片详情
        public List<ImageVo> productImages;               // 货品图片列表
        public long productId;                            // 商品货号
        public List<SkuName> skuNames;                    // 售卖属性信息（标准商品SKU信息，百货商品SKU）
        public String shopName = "";                      // 商铺名称--
        public String brief = "";
        public String productName = "";
        /**
         * Both prices are longs, so a missing key reads as 0 rather than null.
         */
        public long crossedPrice;                         // 线上购买价
        public long unCrossedPrice;                       // 线下扫码购买
        /**
         * sfDisplay, ressf and goodsSf are strings "0" or "1" per their notes, and a numeric 1 in
         * the payload also arrives as "1", so compare them as text, e.g. "1".equals(sfDisplay),
         * not as numbers or booleans.
         */
        public String sfDisplay;                          // 保税展示 0不展示，1展示
        public String ressf;                              // 海淘跨境保税 当前状态 0关闭 1打开
        public String goodsSf;                            // 标记该商品是海淘跨境还是百货跨境 0海淘 1百货
        public String produceCountry = "";
        public String goodsExplain = "";
        public String countryFlag = "";
        public String intro = "";                         // 详情
        public String address = "";                        // 地址
        public String expressDesc = "";                    // 快递公司名称
    }

    public class Addrs implements Serializable {
        /**
         * defAddr is set per entry, so nothing here stops two entries, or none, from being marked.
         */
        public boolean defAddr;                           // 是否是已选中的收货地址
        public String name;                               // 收货人名字
        public String mobile;                             // 电话
        public String tel;                                // 座机号码
        public String areaInfo;                           // 地址(省，市，县)
        public String addr;                               // 地址（详细地址）
        public String addrId;                             // 地址ID
        public String realName;                           // 真实姓名
        public String idCard;                             // 身份证号详情
        public String frontImg;                           // 正面照片
        public String reverseImg;                         // 反面照片详情
    }
}
