/*
 * Paged comment listing: data holds size, count and pageNumber beside a list of Data2 entries, and
 * each entry may embed a ReplyFor with much the same core fields, so a reply is modelled only one
 * level deep. Data2 and ReplyFor implement Serializable, while Data, the page wrapper, does not.
 */
package com.rendanix.global.manager.bean.product;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comments extends ResponseBean implements Serializable {

    @SerializedName("data")
    public Data data;

    /**
     * Paging numbers start at 0 and stay 0 when the payload omits them; the inner list uses the
     * key "data", the same key as the outer field.
     */
    public class Data {
        @SerializedName("size")
        public int size = 0;

        @SerializedName("count")
        public int count = 0;

        @SerializedName("pageNumber")
        public int pageNumber = 0;

        @SerializedName("data")
        public List<Data2> data;
    }

    /**
     * As a non-static inner class it has no no-arg constructor, so its "" and empty-list defaults
     * apply only when an instance is made through its constructor; Java serialization of an entry
     * also writes its enclosing Comments.
     */
    public class Data2 implements Serializable {
        /**
         * Null when the payload has no replyFor object.
         */
        public ReplyFor replyFor;

        public int countPraise;
        public boolean isPraise;
        public boolean isPrimePraise;
        public String commentId = "";
        public String comment = "";//评论内容描述
        public String goodsId = "";//商品id
        public boolean isAnonymous = false;//是否匿名
        public String memberId = "";
        public String nickName = "";
        public String profileImgUrl = "";//会员头像地址
        public String productId = "";
        public String shopId = "";
        public boolean hasOrder = false;//是否是真实订单，true是真实订单，false不是真实订单(备份数据),
        public long commentTime = 0;//评论时间时间戳
        public String memberName = "";
        public String commentTimeDistanceNew;
        /**
         * imgUrlList and imgUrlHDList are separate lists, and nothing here keeps their sizes or
         * order matched.
         */
        public ArrayList<String> imgUrlList = new ArrayList<String>();
        public ArrayList<String> imgUrlHDList = new ArrayList<String>();//评论的高清晰图片
        public ArrayList<GlobalGoodsDetail.Label> labels;
        public ArrayList<GlobalGoodsDetail.Topic> topics;
        public boolean customerService;
        public boolean disabled;
    }

    public class ReplyFor implements Serializable {
        public String commentId = "";
        public String comment = "";//评论内容描述
        public String goodsId = "";//商品id
        public boolean isAnonymous = false;//是否匿名
        public String memberId = "";
        public String productId = "";
        public String shopId = "";
        public String commentTimeDistanceNew;
        public boolean hasOrder = false;//是否是真实订单，true是真实订单，false不是真实订单(备份数据)
        public String profileImgUrl = "";//会员头像地址
        public long commentTime = 0;//评论时间时间戳
        public String memberName = "";
        public String nickName = "";
        public ArrayList<String> imgUrlList = new ArrayList<String>();
        public ArrayList<String> imgUrlHDList = new ArrayList<String>();//评论的高清晰图片
        public boolean disabled;
        public boolean customerService;
    }
}
