/*
 * Paged product comments. DataBeanX holds the paging state and the list of DataBean comments. Each
 * comment may carry a ReplyForBean with the reply's own text, author, time and images.
 */
package com.rendanix.weidian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 商品评论
 */
public class WDMemberProductCommentAllListBean extends WDResponseBean implements Serializable {

    @SerializedName(value = "data")
    public DataBeanX data;

    public class DataBeanX {
        /**
         * Starts at -1 when created in code, a value no real page count takes, so it marks paging
         * as not yet known.
         */
        public long totalPageCount = -1;
        public long count;
        public long pageNumber;
        public boolean hasNext;
        public long size;
        public List<DataBean> data;
    }

    public class DataBean {

        public String topicId;
        public String productId;
        /**
         * isAnonymous and isTop are strings, not booleans; isTop uses 1 and 0 as noted below.
         */
        public String isAnonymous;
        public String commentTimeDistance;
        public boolean disabled;
        public String contact;
        public long goodsId;
        public String selectTopics;
        public String comment;
        public String memberName;
        public boolean isPraise;
        public long commentTime;
        public long memberId;
        //显示名称
        public String nickName;
        /**
         * A boolean here, but a String in the basic-detail comment bean.
         */
        public boolean hasOrder;
        public ReplyForBean replyFor;//自己评论
        public ArrayList<String> imgUrlList;//评论类表图片路径
        public ArrayList<String> imgUrlHDList;//评论图片集路径
        public String profileImgUrl;//用户头像
        public String profileImgUrlHD;//用户头像高清版
        public long countPraise;//点赞数
        public long commentId;
        public boolean isPrimePraise;
        public String shopId;
        public String profileImgKey;
        public String commentTimeDistanceNew;
        public String isTop;//1:置顶，0：未置顶
        public boolean customerService;
    }

    /**
     * Reply fields mirror the comment fields, but the time text uses commentDisTime and
     * commentDisTimeNew where comments use commentTimeDistance and commentTimeDistanceNew.
     */
    public class ReplyForBean {

        public long commentId;
        public boolean hasOrder;
        public long memberId;
        public String comment;
        public String nickName;
        public String isAnonymous;
        public boolean customerService;
        public String commentDisTime;
        public boolean disabled;
        public String memberName;
        public long commentTime;
        public String profileImgUrl;
        public String profileImgUrlHD;
        public String commentDisTimeNew;
        public ArrayList<String> imgUrlList;
        public ArrayList<String> imgUrlHDList;

    }
}
