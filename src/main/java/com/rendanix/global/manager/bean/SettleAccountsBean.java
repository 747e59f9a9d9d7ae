/*
 * Models the checkout settlement response as a tree of beans that Gson fills in. The root holds
 * one Data, which carries the order totals, the addresses, the per-shop Groups and the coupon,
 * lucky-money, point, fin card and advance sections. Each Group nests Warehouses, and each
 * Warehouse nests Products. The coupon and lucky-money groups split their entries into valid and
 * invalid maps. Most nested types are non-static inner classes, so building one in code needs an
 * enclosing SettleAccountsBean instance. The only computed value is offLineShop.getDistance, which
 * reads the CheckoutAmountManager singleton, so its result depends on that shared state at the
 * moment of the call.
 */
package com.rendanix.global.manager.bean;

import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.manager.bean.settlement.InternalPromoGroup;
import com.rendanix.global.manager.bean.usercenter.AvailableItemsBean;
import com.rendanix.global.manager.bean.usercenter.InternalPromoCodeBean;
import com.rendanix.global.manager.bean.usercenter.order.PresellOrderBean;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.tools.Utils.map.MapNavigator;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 结算中心
 */

public final class SettleAccountsBean extends ResponseBean implements Serializable {

    /**
     * data
     */
    public Data data;

    /**
     * Holds the body of the settlement response. The overall totals here are longs, while each
     * Group gives its per-shop totals as Strings. Comparing a shop figure with an overall one
     * therefore needs parsing first.
     */
    public class Data implements Serializable {
        /**
         * Address
         */
        public ArrayList<Address> addresses;
        /**
         * Groups
         */
        public ArrayList<Group> groups;
        /**
         * These products are listed apart from the shop groups but use the same Product shape as
         * the warehouse items.
         */
        public ArrayList<Product> unableItems;
        public int canUseNum;
        /**
         * The amounts from here to totalRealPrice are long values. They arrive already computed
         * and nothing in this class derives one from another.
         */
        public long usePointAmount;//使用积分抵消额
        public long totalFreight;//总运费
        public long totalPrice;//商品应付金额
        public long totalTariff;//总税款
        public long totalRealPrice;//实付款
        /**
         * 下面是提交订单需要的参数
         */
        public String memberId;//会员id
        /**
         * The amounts and weight in this block are Strings, not longs like the totals above.
         * Parsing them is left to the caller, and Long.parseLong throws NumberFormatException on
         * null or non-numeric text.
         */
        public String realPrice;//实际支付金额
        public String totalGoodsPrice;//商品总金额
        public String totalPmt;//订单优惠金额
        public String productWeight;//商品总重量
        /**
         * An absent key leaves the int at 0, so a response without submitTag reads as an ordinary
         * order.
         */
        public int submitTag; //订单提交标识   0 普通订单（默认）  3 会员订单
        /**
         * An absent key leaves this at 0, which is the no-check case.
         */
        public int submitCheckTag;//1检查订单信息有无变化 ，0不需要检查
        public String tip;
        /**
         * The values are the Strings "1" and "2", so compare with equals on text rather than with
         * int constants.
         */
        public String deliveryType;//配送方式 ：1 邮寄  2 自提
        /**
         * Declared as List while coupons is an ArrayList. Gson builds an ArrayList for either
         * declared type.
         */
        public List<CouponBean.Items> availableItems; //可使用优惠券
        public ArrayList<CouponBean.Items> coupons;
        public ArrayList<AvailableItemsBean> availableInternalPromoCodes;//可用团券
        public ArrayList<AvailableItemsBean> unavailableInternalPromoCodes;//不可用团券
        public ArrayList<InternalPromoCodeBean> internalPromoCodeItems;//已提交使用的团券
        public InternalPromoGroup internalPromoGroup;
        public String lastPayMothed;//上次支付的方式
        public List<Product> bondedLimitItems;//保税限购商品  0未受限   1受限
        /**
         * Advance-balance details; its product lists reuse the fin card's AvailableProductBean
         * type.
         */
        public AdvanceGroupVo advanceGroupVo;
        public boolean flag;//判断所有订单货到付款
        public long activityPmtAmount;//活动优惠
        public int tariffType;//是否是保税区订单
        public boolean zeroOrder;
        public String checkoutType;//传参时用
        public PresellOrderBean presellOrder;//预售订单信息
        /**
         * Entries use ThreeKmAddresse, which adds String coordinates and a type field to the
         * Address shape. threeKmMsg carries the text that goes with them.
         */
        public ArrayList<ThreeKmAddresse> threeKmAddresses;
        public String threeKmMsg;
        public boolean showAdvance;
        public String luckyMoneyMsg;
        /**
         * An absent key leaves 0, so a missing value reads as the 是 case of the comment.
         */
        public int idCheckType;//是 0  否 1
        public boolean needIdCheck;
        public boolean needTipInconformity;
        /**
         * LuckyMoneyGroup has a field with the same name. Each one is filled from its own JSON
         * key, and nothing here keeps the two in step.
         */
        public long luckyUseAmount;
        public ArrayList<AvailableLuckyMoneyCodes> availableLuckyMoneyCodes;
        public ArrayList<UnavailableLuckyMoney> unavailableLuckyMoneyCodes;
        public String authenticationMsg;
        public String authenticationTitle;
        /**
         * Summary of coupon use, with the valid and invalid coupons split into maps.
         */
        public CouponGroup couponGroup;
        public LuckyMoneyGroup luckyMoneyGroup;
        /**
         * 优惠券组
         */
        public long couponsUserAmount;
        public int couponsUserNum;
        public long innerUseAmount;
        public long advanceUseAmount;
        /**
         * The JSON key is "point", and PointDataBean holds its own "point" key, so the point rules
         * sit at data.point.point while data.point.use tells whether points are applied.
         */
        @SerializedName("point")
        public PointDataBean pointData;
        /**
         * Uses AddOrderBean's InvalidItems type, the same item shape that AddOrderBean defines.
         */
        public List<AddOrderBean.InvalidItems> invalidItems;
        /**
         * Unlike the public fields around it, this field is private and reached through the getter
         * and setter below. Gson still fills it by reflection.
         */
        private FinCardGroupBean finCardGroup;


        /**
         * Returns null when the response has no finCardGroup key.
         */
        public FinCardGroupBean getFinCardGroup() {
            return finCardGroup;
        }

        public void setFinCardGroup(FinCardGroupBean finCardGroup) {
            this.finCardGroup = finCardGroup;
        }
    }
    /**
     * A static nested class, so it can be created without an enclosing SettleAccountsBean, unlike
     * Data. It sums up fin card use as counts and a long used amount, and keeps three lists of
     * cards.
     */
    public static class FinCardGroupBean implements Serializable{

        private int finCardUseNum;
        private long finCardUseAmount;
        private int validFinCardCount;
        private int invalidFinCardCount;
        private String finCardDescribe;
        /**
         * availableCards, unAvailableCards and useCards all hold AvailableCardsBean entries, so
         * one card shape serves all three lists.
         */
        private List<AvailableCardsBean> availableCards;
        private List<AvailableCardsBean> unAvailableCards;
        private List<AvailableCardsBean> useCards;

        public int getFinCardUseNum() {
            return finCardUseNum;
        }

        public void setFinCardUseNum(int finCardUseNum) {
            this.finCardUseNum = finCardUseNum;
        }

        public long getFinCardUseAmount() {
            return finCardUseAmount;
        }

        public void setFinCardUseAmount(long finCardUseAmount) {
            this.finCardUseAmount = finCardUseAmount;
        }

        public int getValidFinCardCount() {
            return validFinCardCount;
        }

        public void setValidFinCardCount(int validFinCardCount) {
            this.validFinCardCount = validFinCardCount;
        }

        public int getInvalidFinCardCount() {
            return invalidFinCardCount;
        }

        public void setInvalidFinCardCount(int invalidFinCardCount) {
            this.invalidFinCardCount = invalidFinCardCount;
        }

        public String getFinCardDescribe() {
            return finCardDescribe;
        }

        public void setFinCardDescribe(String finCardDescribe) {
            this.finCardDescribe = finCardDescribe;
        }

        public List<AvailableCardsBean> getAvailableCards() {
            return availableCards;
        }

        public void setAvailableCards(List<AvailableCardsBean> availableCards) {
            this.availableCards = availableCards;
        }

        public List<AvailableCardsBean> getUnAvailableCards() {
            return unAvailableCards;
        }

        public void setUnAvailableCards(List<AvailableCardsBean> unAvailableCards) {
            this.unAvailableCards = unAvailableCards;
        }

        /**
         * The return type is List<?>, so callers get each element as Object and must cast it to
         * AvailableCardsBean, although the setter takes List<AvailableCardsBean>.
         */
        public List<?> getUseCards() {
            return useCards;
        }

        public void setUseCards(List<AvailableCardsBean> useCards) {
            this.useCards = useCards;
        }

        /**
         * One card entry. Through the MultiItemEntity contract of BaseRecyclerViewAdapterHelper, a
         * multi-type adapter calls getItemType to choose the row layout for the card.
         */
        public static class AvailableCardsBean implements MultiItemEntity,Serializable {
            private long expireBalance;
            private int id;
            private long availableBalance;
            private String batchNo;
            private String cardNo;
            private long effectTime;
            private long invalidTime;
            private int faceValue;
            private int cardState;
            private int useMemberId;
            private long createTime;
            private long modifyTime;
            private int confirmStatus;
            private long activationTime;
            private String serialNumber;
            /**
             * The balances mix types: expireBalance and availableBalance are long, cardBalance is
             * double and preRefundBalance is int. Likewise faceValue is int while cardFaceValue is
             * double, so mixed arithmetic widens to double.
             */
            private double cardBalance;
            private int isDelayed;
            private int preRefundBalance;
            private double cardFaceValue;
            private int cardUseFlag;
            private String unAvailableInfo;
            /**
             * Stays false until setSelect changes it or the JSON sends a select key.
             */
            private boolean select;
            private String cardTitle;
            private String cardPrompt;
            private List<AvailableProductBean> availableProduct;
            private List<AvailableProductBean> unAvailableProduct;
            /**
             * Starts at 0, and nothing in this class changes it. The adapter sees 0 unless
             * setItemType is called or the JSON carries an itemType key. The initializer runs
             * because Gson can use this static class's no-arg constructor.
             */
            private int itemType = 0;

            public long getExpireBalance() {
                return expireBalance;
            }

            public void setExpireBalance(long expireBalance) {
                this.expireBalance = expireBalance;
            }

            public long getAvailableBalance() {
                return availableBalance;
            }

            public void setAvailableBalance(long availableBalance) {
                this.availableBalance = availableBalance;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public String getCardNo() {
                return cardNo;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public long getEffectTime() {
                return effectTime;
            }

            public void setEffectTime(long effectTime) {
                this.effectTime = effectTime;
            }

            public long getInvalidTime() {
                return invalidTime;
            }

            public void setInvalidTime(long invalidTime) {
                this.invalidTime = invalidTime;
            }

            public int getFaceValue() {
                return faceValue;
            }

            public void setFaceValue(int faceValue) {
                this.faceValue = faceValue;
            }

            public int getCardState() {
                return cardState;
            }

            public void setCardState(int cardState) {
                this.cardState = cardState;
            }

            public int getUseMemberId() {
                return useMemberId;
            }

            public void setUseMemberId(int useMemberId) {
                this.useMemberId = useMemberId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(long modifyTime) {
                this.modifyTime = modifyTime;
            }

            public int getConfirmStatus() {
                return confirmStatus;
            }

            public void setConfirmStatus(int confirmStatus) {
                this.confirmStatus = confirmStatus;
            }

            public long getActivationTime() {
                return activationTime;
            }

            public void setActivationTime(long activationTime) {
                this.activationTime = activationTime;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public double getCardBalance() {
                return cardBalance;
            }

            public void setCardBalance(double cardBalance) {
                this.cardBalance = cardBalance;
            }

            public int getIsDelayed() {
                return isDelayed;
            }

            public void setIsDelayed(int isDelayed) {
                this.isDelayed = isDelayed;
            }

            public int getPreRefundBalance() {
                return preRefundBalance;
            }

            public void setPreRefundBalance(int preRefundBalance) {
                this.preRefundBalance = preRefundBalance;
            }

            public double getCardFaceValue() {
                return cardFaceValue;
            }

            public void setCardFaceValue(double cardFaceValue) {
                this.cardFaceValue = cardFaceValue;
            }

            /**
             * Returns the int boxed as an Integer behind an Object. Callers must cast before doing
             * arithmetic, and equals against a Long is false even when the number is the same.
             */
            public Object getCardUseFlag() {
                return cardUseFlag;
            }

            public void setCardUseFlag(int cardUseFlag) {
                this.cardUseFlag = cardUseFlag;
            }

            public String getUnAvailableInfo() {
                return unAvailableInfo;
            }

            public void setUnAvailableInfo(String unAvailableInfo) {
                this.unAvailableInfo = unAvailableInfo;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public String getCardTitle() {
                return cardTitle;
            }

            public void setCardTitle(String cardTitle) {
                this.cardTitle = cardTitle;
            }

            public String getCardPrompt() {
                return cardPrompt;
            }

            public void setCardPrompt(String cardPrompt) {
                this.cardPrompt = cardPrompt;
            }

            public List<AvailableProductBean> getAvailableProduct() {
                return availableProduct;
            }

            public void setAvailableProduct(List<AvailableProductBean> availableProduct) {
                this.availableProduct = availableProduct;
            }

            /**
             * Returns List<?>, so elements come back as Object and need a cast to
             * AvailableProductBean.
             */
            public List<?> getUnAvailableProduct() {
                return unAvailableProduct;
            }

            public void setUnAvailableProduct(List<AvailableProductBean> unAvailableProduct) {
                this.unAvailableProduct = unAvailableProduct;
            }


            /**
             * A short product summary with a name, an image and a double price. It is used by both
             * card product lists and by AdvanceGroupVo.
             */
            public static class AvailableProductBean implements Serializable{
                /**
                 * productName : 2312
                 * productImage : dfdf
                 * price : 23112.1
                 */

                private String productName;
                private String productImage;
                /**
                 * The price is a double here, while Product in the shop groups keeps price as a
                 * String.
                 */
                private double price;

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getProductImage() {
                    return productImage;
                }

                public void setProductImage(String productImage) {
                    this.productImage = productImage;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }
            }



            /**
             * Sets the value that getItemType reports. Call it before the list reaches the
             * adapter, because the adapter reads the type when it creates rows.
             */
            public void setItemType(int itemType){
                this.itemType = itemType;
            }

            @Override
            public int getItemType() {
                return itemType;
            }
        }
    }
    /**
     * Group
     */
    public final class Group implements Serializable {
        /**
         * Each Group is one shop's part of the order. Its totals are Strings, its items sit under
         * warehouses, and its delivery choices are in deliveries, the physical-shop fields and
         * threeKmVo.
         */
        public String shopId;
        public String shopName;
        /**
         * 店铺总商品价格
         */
        public String totalPrice;
        public int selfOperated;
        public String totalPmt;
        public String totalTariff;
        public String totalWeight;
        public String totalRealPrice;
        public boolean hasLeaveMsg;
        public String orderMessages;
        public String totalFreight;
        /**
         * The coupon applied to this shop, or null when the key is absent.
         */
        public Coupon useCoupon;
        public ArrayList<Promotion> promotions;
        public ArrayList<Warehouses> warehouses;
        public List<Deliveries> deliveries;
        /**
         * 总重量
         */
        public String productWeight;
        /**
         * Carries no annotation, so the JSON key comes from the field name through Gson's naming
         * policy, and renaming the field changes the key it reads.
         */
        public String deleveryType;
        public String supportTransportType;
        /**
         * These coordinates are doubles, while ThreeKmAddresse gives lat and lng as Strings, so
         * comparing a shop position with an address position needs parsing.
         */
        public double physicalShopLongitude;
        public int hasPhysicalShop;
        public double physicalShopLatitude;
        public int physicalShopType;
        public ThreeKmVoBean threeKmVo;
        @SerializedName("checkThreeKmDeliveryType")
        public boolean checkThreeKmDeliveryType;

    }

    /**
     * A static nested class. Its shopId is a long, while Group.shopId is a String, so matching the
     * two needs a conversion.
     */
    public static class ThreeKmVoBean implements Serializable{
        @SerializedName("shopId")
        public long shopId;
        @SerializedName("shopName")
        public String shopName;
        @SerializedName("threeKmPrice")
        public long threeKmPrice;
        @SerializedName("msg")
        public String msg;
    }

    /**
     * Coupon
     */
    public final class Coupon implements Serializable {
        /**
         * Every coupon field is a String as received, so any arithmetic on discount needs parsing
         * first.
         */
        public String code;
        public String cpnsName;
        public String discount;
        public String type;
    }

    /**
     * Warehouses
     */
    public final class Warehouses implements Serializable {
        /**
         * warehouseId : 仓库id
         * products : [{"bn":"ECS13676","salePrice":"98","barcode":"6919767932626","productId":"152028",
         * "productName":"【曼秀雷敦】火山泥男士每日抗痘控油清洁面膏100g","price":"98","shopId":"98777","quantity":1},...]
         * gifts []
         */
        public String warehouseId;
        /**
         * Holds the items of one warehouse within a shop group. products and gifts share the
         * Product shape.
         */
        public String warehouseName;
        public String tarrif;
        public String tarrifPrompt;
        public String maxAmountPrompt;
        public String goodsTotalPrice;
        /**
         * Not an annotated key; it stays false unless the JSON sends isExpand or a caller sets it.
         */
        public boolean isExpand;
        public ArrayList<Product> products;
        public ArrayList<Product> gifts;
    }

    /**
     * Product
     */
    public final class Product implements Serializable {
        /**
         * bn : ECS92582
         * salePrice : 207
         * barcode : 6921963230538
         * productId : 195127
         * productName : 【红宝宝】哺乳三件套初生礼盒
         * price : 207
         * shopId : 98777
         * quantity : 1
         */
        /**
         * productId : 152028
         * presellExtra : {"depositEndDate":新增字段，预售定金结束付款时间,"presellEndDate":新增字段，预售尾款结束付款时间,"depositAmount":"10","presellStartDate":预售开始时间,"expressDate":发货时间,
         *          "depositStartDate":新增字段，预售定金开始付款时间,"presellEndDate":预售结束时间,"depositRate":"50","depositRefund":如有定金更新的字段  1表示可退 2
         *          表示不可退 ,"depositPmtAmount":改字段的值只能是订单级别的优惠券和无门槛优惠券，满减优惠券，还有分享优惠券，并且只展示一个,
         *          depositInt
         *          积分抵消的定金金额,
         *          "balanceAmount":"实际尾款金额（没有减优惠券金额，因为可能是无门槛优惠券金额等）"}
         * shopId :其他字段相比比普通商品多了个presellExtra （ResponseProductPresellExtra）
         */
        //商家直供或者保税区国家
        public String deleveryType;
        /**
         * tariff is a String but totalTariff is an int, and quantity is a String beside the int
         * num. The same kind of value can therefore arrive in two types on one product.
         */
        public String tariff;
        public int totalTariff;
        public String salePrice;
        public String bn;
        public String barcode;
        public String productId;
        public String productName;
        public String price;
        public String shopId;
        public String quantity;
        public String productImage;
        public int num;
        public boolean idCheck;
        public String businessType;
        public String shopType;
        public String selected;
        public int type;
        public String weight;
        public boolean favorite;
        public ArrayList<Spec> specList;
        public String bargainPrice;
        public String crossedPrice;
        public String unCrossedPrice;
        public boolean canUserCounpons;
        public String buyType;
        public String limit;
        public String limitKind;
        public String stock;
        public String addTime;
        public long targetId;
        public String unit;
        public boolean sale;
        public String onLineProduct;
        public String onLineShopName;
        public String goodsId;
        /**
         * Null when the JSON has no presellExtra key, so check it before reading any deposit
         * figures.
         */
        @SerializedName("presellExtra")
        public PresellExtraBean presellExtra;
        public ArrayList<offLineShop> offLineShopList;
        public List<String> deleveryList;
        public String productStatus;
        public String productStatusMsg;
        public String productAd;
        public String backCatId;

    }

    /**
     * Address
     */
    public final class Address implements Serializable {
        /**
         * addrId is an int here. defAddr, selected and needEdit default to false when absent.
         */
        public String areaInfo;
        public String name;
        public String realName;
        public int addrId;
        public String mobile;
        public String addr;
        public String zip;
        public String idCard;
        public String tel;
        public boolean defAddr;
        public boolean selected;
        public boolean needEdit;
    }




    /**
     * Promotion
     */
    public final class Promotion implements Serializable {
        public String toolName;
        public String ad;
        public String discount;
    }

    /**
     * The date fields are longs in this class. depositAmount and balanceAmount are int while
     * depositPmtAmount and depositInt are long, so sums across them widen to long.
     */
    public final class PresellExtraBean implements Serializable {
        /**
         * depositEndDate : string(定金付款结束时间)
         * presellEndDate : string(预售结束时间)
         * depositAmount : int(定金金额)
         * presellStartDate : string(预售开始时间)
         * expressDate : string(发货时间)
         * depositStartDate : string(定金开始时间)
         * depositRate : int(定金占比,需要和百分号显示)
         * depositPmtAmount : int(定金优惠金额)
         * balanceAmount : int(实际尾款金额（没有减优惠券金额，因为可能是无门槛优惠券金额等）)
         * depositRefund //是否支持定金退款 1可退 2不可退
         * //"depositInt": 2000, //积分抵消的定金金额
         */
        @SerializedName("depositEndDate")
        public long depositEndDate;
        @SerializedName("presellEndDate")
        public long presellEndDate;
        @SerializedName("depositAmount")
        public int depositAmount;
        @SerializedName("presellStartDate")
        public long presellStartDate;
        @SerializedName("expressDate")
        public long expressDate;
        @SerializedName("depositStartDate")
        public long depositStartDate;
        @SerializedName("depositRate")
        public int depositRate;
        @SerializedName("depositPmtAmount")
        public long depositPmtAmount;
        @SerializedName("balanceAmount")
        public int balanceAmount;
        @SerializedName("depositRefund")
        public int depositRefund;
        /**
         * Read from the key depositInt. It is a long while depositAmount is an int.
         */
        @SerializedName("depositInt")
        public long depositInt;
    }

    /**
     * Describes the rules of a lucky-money scheme. Its id is a long, while LuckyMoney.id is an
     * int.
     */
    public final class LuckyMoneyScheme implements Serializable {
        @SerializedName("id")
        public long id;
        @SerializedName("name")
        public String name;
        @SerializedName("rule")
        public String rule;
        @SerializedName("maxAmount")
        public int maxAmount;
        @SerializedName("maxNum")
        public int maxNum;
        @SerializedName("effectStartTime")
        public long effectStartTime;
        @SerializedName("effectEndTime")
        public long effectEndTime;
        @SerializedName("status")
        public int status;
        @SerializedName("actHoursLimit")
        public int actHoursLimit;
        @SerializedName("limitNum")
        public int limitNum;
        /**
         * The annotation, not the field name, decides the JSON key. Here the key is "useAmout", so
         * changing the annotation alone would leave the field unfilled.
         */
        @SerializedName("useAmout")
        public long useAmount;
    }

    /**
     * amount and useAmount are doubles, while maxAmount is an int. schemeId is a long, matching
     * the type of LuckyMoneyScheme.id.
     */
    public final class LuckyMoney implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("memberId")
        public long memberId;
        @SerializedName("luckyMoneyCode")
        public String luckyMoneyCode;
        @SerializedName("amount")
        public double amount;
        @SerializedName("useAmount")
        public double useAmount;
        @SerializedName("schemeId")
        public long schemeId;
        @SerializedName("maxAmount")
        public int maxAmount;
        @SerializedName("status")
        public int status;
        @SerializedName("activeTime")
        public long activeTime;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("tips")
        public String tips;
        @SerializedName("schemeMsg")
        public String schemeMsg;
        @SerializedName("schemeStatus")
        public int schemeStatus;
        @SerializedName("name")
        public String name;
        @SerializedName("rule")
        public String rule;
    }

    /**
     * Has the same fields as UnavailableLuckyMoney but is a separate type, so a list of one cannot
     * hold the other. inValidStatus is a long here but an int in LuckyValid.
     */
    public final class AvailableLuckyMoneyCodes implements Serializable {
        @SerializedName("inValidStatus")
        public long inValidStatus;
        @SerializedName("inValidTips")
        public String inValidTips;
        @SerializedName("luckyMoney")
        public LuckyMoney luckyMoney;
        @SerializedName("luckyMoneyScheme")
        public LuckyMoneyScheme luckyMoneyScheme;
        @SerializedName("selected")
        public boolean selected;
    }

    /**
     * Mirrors AvailableLuckyMoneyCodes field for field; it holds the entries of
     * unavailableLuckyMoneyCodes.
     */
    public final class UnavailableLuckyMoney implements Serializable {
        @SerializedName("inValidStatus")
        public long inValidStatus;
        @SerializedName("inValidTips")
        public String inValidTips;
        @SerializedName("luckyMoney")
        public LuckyMoney luckyMoney;
        @SerializedName("luckyMoneyScheme")
        public LuckyMoneyScheme luckyMoneyScheme;
        @SerializedName("selected")
        public boolean selected;
    }

    /**
     * lat and lng are Strings here. addrId and memberId are ints, while Data.memberId is a String.
     */
    public final class ThreeKmAddresse implements Serializable {
        @SerializedName("addrType")
        public String addrType;
        @SerializedName("areaInfo")
        public String areaInfo;
        @SerializedName("day")
        public String day;
        @SerializedName("addrId")
        public int addrId;
        @SerializedName("time")
        public String time;
        @SerializedName("selectSelf")
        public boolean selectSelf;
        @SerializedName("addr")
        public String addr;
        @SerializedName("memberId")
        public int memberId;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public int type;
        @SerializedName("needEdit")
        public boolean needEdit;
        @SerializedName("lat")
        public String lat;
        @SerializedName("lng")
        public String lng;
        @SerializedName("defAddr")
        public boolean defAddr;
        @SerializedName("selected")
        public boolean selected;
        @SerializedName("areaName")
        public String areaName;
    }

    /**
     * The rules for exchanging points. maxExchangePrice is in 厘, so the sample value 148 is 0.148
     * yuan.
     */
    public class PointBean implements Serializable {

        /**
         * status : 0
         * exchangeStatusTips : 选择积分抵扣的商品：\r\n-草莓味美苏（柠檬香型）\r\n-草莓味美苏（玫瑰花香型）\r\n-飞利浦电动牙刷\r\n-盼盼法式小面包\r\n-孕激素套餐\r\n-狂神牙刷\r\n-吹风\r\n\r\n清空购物车后添加
         * maxExchangePrice : 148
         * totalPoint : 56
         * ver : 1
         * exchangeStatus : 1
         * maxUsedPoint : 58
         * id : 3

         */
        @SerializedName("status")
        public int status;
        @SerializedName("exchangeStatusTips")
        public String exchangeStatusTips;
        @SerializedName("maxExchangePrice")
        public long maxExchangePrice;//抵现金 厘
        @SerializedName("totalPoint")
        public long totalPoint;//购物积分
        @SerializedName("ver")
        public int ver;
        @SerializedName("exchangeStatus")
        public int exchangeStatus; //积分兑换状态。0：禁用，1：正常使用：
        @SerializedName("maxUsedPoint")
        public long maxUsedPoint;//最大抵用积分
        @SerializedName("id")
        public long id;
        @SerializedName("exchangeRule")
        public String exchangeRule;
    }

    /**
     * Wraps the point rules with the choice to use them. In the sample, usePointCount 10 pairs
     * with usePointAmount 1.
     */
    public class PointDataBean implements Serializable {

        /**
         * point : {"status":0,"exchangeStatusTips":"选择积分抵扣的商品：\r\n-草莓味美苏（柠檬香型）\r\n-草莓味美苏（玫瑰花香型）\r\n-飞利浦电动牙刷","maxExchangePrice":148,"totalPoint":56,"ver":1,"exchangeStatus":1,"maxUsedPoint":58,"id":3}
         * use : false
         * usePointAmount : 1
         * usePointCount : 10
         */
        @SerializedName("point")
        public PointBean point;
        @SerializedName("use")
        public boolean use; // 是否使用积分抵消
        @SerializedName("usePointAmount")
        public long usePointAmount;//使用的积分折合金额
        @SerializedName("usePointCount")
        public long usePointCount;//使用的积分数量
    }

    /**
     * validCouponCount and invalidCouponCount are separate fields, not counted from the lists in
     * this class.
     */
    public class CouponGroup implements Serializable {
        public long couponUseAmount;
        public int couponUseNum;
        public String useSecretTips;
        public int validCouponCount;
        public int invalidCouponCount;
        public boolean useRecommend;
        /**
         * Coupons listed alongside the useRecommend flag, which is false when absent.
         */
        public List<CouponBean.Items> recommendCoupons;
        public InvalidCouponsMap invalidCouponsMap;
        public ValidCouponsMap validCouponsMap;
    }

    public class LuckyMoneyGroup implements Serializable {
        public long luckyUseAmount;
        public long luckyUseNum;
        public String luckyMoneyMsg;
        public int validLuckyCount;
        public int invalidLuckyCount;
        public ValidLuckyMoneyCodesMap validLuckyMoneyCodesMap;
        public InvalidLuckyMoneyCodesMap invalidLuckyMoneyCodesMap;
    }

    /**
     * Wraps the valid coupon list under the key valid.
     */
    public class ValidCouponsMap implements Serializable {
        public List<CouponBean.Items> valid;
    }

    /**
     * Invalid coupons split into four lists by the reason in each field name. Which list holds a
     * coupon shows why it cannot be used.
     */
    public class InvalidCouponsMap implements Serializable {
        public List<CouponBean.Items> invalidUnexpired;
        public List<CouponBean.Items> invalidNoProduct;
        public List<CouponBean.Items> invalidAddAmount;
        public List<CouponBean.Items> invalidPartProduct;
    }

    /**
     * Wraps the valid lucky-money entries under the key valid.
     */
    public class ValidLuckyMoneyCodesMap implements Serializable {
        public List<LuckyValid> valid;
    }

    /**
     * Uses the same four list names as InvalidCouponsMap, but holds LuckyValid entries.
     */
    public class InvalidLuckyMoneyCodesMap implements Serializable {
        public List<LuckyValid> invalidUnexpired;
        public List<LuckyValid> invalidNoProduct;
        public List<LuckyValid> invalidAddAmount;
        public List<LuckyValid> invalidPartProduct;
    }

    /**
     * One lucky-money entry in the valid or invalid maps. It nests LuckyMoney and LuckyMoneyScheme
     * and adds selection state and int discountAmount and diffAmount.
     */
    public class LuckyValid implements Serializable {
        public String groupType;
        public boolean canSelect;
        public int inValidStatus;
        public LuckyMoney luckyMoney;
        public LuckyMoneyScheme luckyMoneyScheme;
        public String inValidTips;
        public String productTips;
        public List<Long> promotionProductIds;
        public List<CouponBean.PromotionProduct> promotionProducts;
        public String tips;
        public boolean selected;
        public int discountAmount;
        public int diffAmount;
    }

    /**
     * A static nested class whose product lists reuse the fin card's AvailableProductBean.
     */
    public static class AdvanceGroupVo implements Serializable {
        public long advance;
        public long availableAdvance;
        public String advanceDescribe;
        public String unAvailableInfo;
        public boolean allProductAvailable;
        public List<FinCardGroupBean.AvailableCardsBean.AvailableProductBean> availableProduct;
        public List<FinCardGroupBean.AvailableCardsBean.AvailableProductBean> unAvailableProduct;
    }

    /**
     * One delivery option with its title; selected marks the chosen option.
     */
    public final class Deliveries implements Serializable {
        public String title;
        public boolean selected;
    }

    public final class Spec implements Serializable {
        public String name;
        public String specId;
        public String value;
        public String valueId;
    }

    /**
     * One offline shop that offers a product. The distance from the JSON is stored in its field,
     * but getDistance does not return that field.
     */
    public final class offLineShop implements Serializable {
        @SerializedName("shopName")
        public String shopName;
        @SerializedName("shopId")
        public String shopId;
        public int distance;
        @SerializedName("productId")
        public String productId;
        @SerializedName("usableStoreFlag")
        public boolean usableStoreFlag;
        @SerializedName("lat")
        public double lat; // 维度
        @SerializedName("lng")
        public double lng; // 经度

        /**
         * Passes this shop's lat and lng, plus CheckoutAmountManager's getFreight() and
         * getAmount() values, to MapNavigator.calculateDistance, then casts the result to int,
         * dropping any fraction. The distance field is never read, and the result changes whenever
         * that singleton's values change.
         */
        public int getDistance() {
            return (int) MapNavigator.calculateDistance(lat, lng, CheckoutAmountManager.getInstance().getFreight(),
                    CheckoutAmountManager.getInstance().getAmount());
        }
    }
}
