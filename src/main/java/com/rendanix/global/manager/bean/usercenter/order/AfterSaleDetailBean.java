/*
 * Holds the detail of one after-sale application read from JSON, with Data as the root under the
 * data field. Data links to a RefundInfo, to lists of Items, ReverseApplylog and RefundLog
 * entries, and to a ReturnAddressInfo that itself carries the ExpressCompany choices. Each field
 * takes the JSON key named in its @SerializedName rather than its own name, which matters where
 * the two differ, and a key absent from the response leaves references null and numbers at 0.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//售后详情
public class AfterSaleDetailBean extends ResponseBean implements Serializable {


    public Data data;

    public class Items {

        @SerializedName("productName")
        public String productName;//商品名
        @SerializedName("productType")
        public String productType;//商品类型（正常、赠品）
        @SerializedName("finalAmount")
        public long finalAmount;//商品售价
        /**
         * The item's tax comes as a string here, while RefundInfo.taxAmount is a long, so the two
         * can't be combined without parsing.
         */
        @SerializedName("taxAmount")
        public String taxAmount;//商品税款
        @SerializedName("productSpec")
        public String productSpec;//商品尺码
        @SerializedName("applyNum")
        public int applyNum;//申请售后商品数量
        @SerializedName("imageUrl")
        public String imageUrl;//商品图片
    }

    /**
     * Every amount here is a long, so a missing key reads as 0 rather than as absent.
     */
    public class RefundInfo {

        @SerializedName("taxAmount")
        public long taxAmount;
        @SerializedName("realRefundAmount")
        public long realRefundAmount;
        @SerializedName("refundAmount")
        public long refundAmount;
        @SerializedName("adjustAmount")
        public long adjustAmount;
        @SerializedName("expressAmount")
        public long expressAmount;
    }

    /**
     * Has the same fields and keys as RefundLog, so one JSON entry fits either class; the two
     * lists are still kept apart under reverseApplylog and refundLog.
     */
    public class ReverseApplylog {

        @SerializedName("operateType")
        public String operateType;//退货类型（用户申请...）
        @SerializedName("seqNo")
        public String seqNo;//序列号
        @SerializedName("statusViewName")
        public String statusViewName;//状态名
        @SerializedName("memo")
        public String memo;//提示
        @SerializedName("logStatus")
        public int logStatus;//数值表示状态码
        @SerializedName("modifyTime")
        public String modifyTime;//修改时间
    }


    public class RefundLog {

        @SerializedName("operateType")
        public String operateType;//退货类型（用户申请...）
        @SerializedName("seqNo")
        public String seqNo;//状态序列号
        @SerializedName("statusViewName")
        public String statusViewName;//状态名
        @SerializedName("memo")
        public String memo;//提示
        @SerializedName("logStatus")
        public int logStatus;//数值表示状态码
        @SerializedName("modifyTime")
        public String modifyTime;//修改时间
    }

    //退货详细地址
    public class ReturnAddressInfo {

        /**
         * A tracking number is also held in Data.expressNo; each is filled from its own key, so
         * the two can hold different values if the response sends different ones.
         */
        @SerializedName("expressNo")
        public String expressNo;//退货物流单号
        /**
         * The JSON key is spelled recevieMoble, and the annotation must keep that exact spelling
         * for the value to be read.
         */
        @SerializedName("recevieMoble")
        public String recevieMoble;//手机
        @SerializedName("receiveAddress")
        public String receiveAddress;//地址
        @SerializedName("expressCompanyName")
        public String expressCompanyName;//公司名
        @SerializedName("receiveName")
        public String receiveName;//收货人
        @SerializedName("receiveZip")
        public String receiveZip;
        /**
         * List of express companies under expressCompanyList, each pairing an id with a name.
         */
        @SerializedName("expressCompanyList")
        public List<ExpressCompany> expressCompanyList;
    }

    public class ExpressCompany {

        @SerializedName("expressCompanyId")
        public String expressCompanyId;
        @SerializedName("expressCompanyName")
        public String expressCompanyName;

    }


    public class Data {

        @SerializedName("reverseApplyId")
        public String reverseApplyId;//申请ID
        @SerializedName("statusViewName")
        public String statusViewName;//状态名
        @SerializedName("refundInfo")
        public RefundInfo refundInfo;
        @SerializedName("items")
        public List<Items> items;
        @SerializedName("expressNo")
        public String expressNo;//退货物流单号
        @SerializedName("shopName")
        public String shopName;//商家名
        @SerializedName("reverseApplylog")
        public List<ReverseApplylog> reverseApplylog;
        @SerializedName("refundLog")
        public List<RefundLog> refundLog;
        @SerializedName("orderId")
        public String orderId;//订单号
        /**
         * createTime is a string here, whereas AfterSaleApplyListBean reads its createTime as a
         * long.
         */
        @SerializedName("createTime")
        public String createTime;//创建时间
        @SerializedName("headImage")
        public String headImage;//商家头像
        @SerializedName("returnReason")
        public String returnReason;//退货原因
        @SerializedName("returnDesc")
        public String returnDesc;//退货描述
        @SerializedName("applyRefundAmount")
        public long applyRefundAmount;
        /**
         * The key is spelled reverseAppplyStatus with three p's; the field may be renamed only
         * while the annotation keeps that key.
         */
        @SerializedName("reverseAppplyStatus")
        public int reverseAppplyStatus;
        @SerializedName("expressCompanyName")
        public String expressCompanyName;
        /**
         * Read as an int, unlike the string reverseType of AfterSaleApplyListBean.OrderData.
         */
        @SerializedName("reverseType")
        public int reverseType;
        /**
         * Bound to the key returnAddressInfoVo, not to the field's own name.
         */
        @SerializedName("returnAddressInfoVo")
        public ReturnAddressInfo returnAddressInfo;
        @SerializedName("customerUrl")
        public String customerUrl;
        @SerializedName("imagePath")
        public String imagePath;
        @SerializedName("memberName")
        public String memberName;


    }

}
