/*
 * Maps the detail response for one reputation post: data holds the post itself as a
 * ReputationBean, a list of related posts and the list of its comments. RelatedPublicPraiseVo is a
 * slim summary with only an id, an image string, a head image string and the content.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReputationDetailBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("data")
    public ReputationDetail data;

    public class ReputationDetail {

        @SerializedName("publicPraiseVo")
        public ReputationBean publicPraiseVo;

        @SerializedName("relatedPublicPraiseVos")
        public ArrayList<RelatedPublicPraiseVo> relatedPublicPraiseVos;

        @SerializedName("comments")
        public ArrayList<CommentBean> comments;
    }

    /**
     * images and headImages are single strings here, unlike the image lists on ReputationBean.
     */
    public class RelatedPublicPraiseVo {

        @SerializedName("publicPraiseId")
        public String publicPraiseId;

        @SerializedName("images")
        public String images;

        @SerializedName("headImages")
        public String headImages;

        @SerializedName("content")
        public String content;
    }
}
