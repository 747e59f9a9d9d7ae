/*
 * Internal promo codes at settlement. The record holds a summary (description text, valid and
 * invalid counts, and the amount and number used) plus two maps: one lists usable codes, the other
 * groups unusable codes by reason. Every code in either map is a Valid record carrying its Scheme
 * rules and the PromotionProducts it covers, so one type describes both usable and rejected codes.
 */
package com.rendanix.global.manager.bean.settlement;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 内购券
 */

public class InternalPromoGroup implements Serializable {

    public String innerDescribe;//塞进去的描述文本,不能编辑
    public int validInnerCount;//已使用优惠码数量
    public int invalidInnerCount;//不可用优惠码数量
    public long innerUseAmount;//优惠码使用金额
    public int innerUseNum;//优惠码使用数量

    /**
     * Either map may be null when the response omits it; the counts above do not guarantee that
     * the lists exist.
     */
    public ValidInternalPromoCodesMap validInternalPromoCodesMap;
    public InvalidInternalPromoCodesMap invalidInternalPromoCodesMap;


    public class ValidInternalPromoCodesMap implements Serializable {

        public List<Valid> valid;
    }


    /**
     * There is one list per rejection reason, so a view showing all unusable codes has to join the
     * four lists.
     */
    public class InvalidInternalPromoCodesMap implements Serializable {

        public List<Valid> invalidAddAmount; //invalid-add-amount 未达到加购金额的优惠码

        public List<Valid> invalidUnexpired;
        //invalid-unexpired 已到期的优惠码

        public List<Valid> invalidNoProduct;
        //invalid-no-product 无任何可选商品的优惠码

        public List<Valid> invalidPartProduct;
        //invalid-part-product 部分商品可选的优惠码，但已选商品没有一个是可选的
    }

    public class Valid implements Serializable {

        /**
         * Kept as text, so checks compare against "1" or "2" as strings; the block comment below
         * explains these values.
         */
        public String shareEnable;
        /**
         * 1 表示是0元内购,可分享
         * 2 已经使用过了或不可使用
         */

        public Scheme scheme;
        public long memberId;
        public String tips;
        public int id;
        public int internalPromoCodeId;
        public String source;
        public String internalPromoCode;
        public int internalPromoSchemeId;
        public String inValidStatus;
        public String productTips;
        public String inValidTips;
        public int discountAmount;
        /**
         * Full product entries; promotionProductIds below carries bare ids only.
         */
        public List<PromotionProducts> promotionProducts;
        public List<Long> promotionProductIds;

        public String groupType;
        public boolean canSelect;
        public boolean selected;
        public boolean codeValid;
        public int diffAmount;
        public int type;
        public int amount;


        public int status;
    }

    public class Scheme implements Serializable {

        public long effectStartTime;
        public long effectEndTime;
        public int amount;
        public int limitNum;
        public int type;
        public String internalPromoSchemeName;
        public boolean goodsFilterValid;
        public String goodsFilter;
        public int discount;
        public int reviewStatus;
        public String internalPromoSchemeRemark;
        /**
         * curLimitNum is a String while limitNum is an int, so the two cannot be compared without
         * parsing.
         */
        public String curLimitNum;
        public int enable;
        public int id;
        public String activityStatus;
    }

    public class PromotionProducts implements Serializable {
        public long productId;
        public long salePrice;
        public long unCrossedPrice;
        public String productName;
        public int quantity;
        /**
         * shopId is an int here, whereas other beans in these files hold shop ids as strings or
         * longs.
         */
        public int shopId;
        public String productImage;
        public boolean selected;
    }

}
