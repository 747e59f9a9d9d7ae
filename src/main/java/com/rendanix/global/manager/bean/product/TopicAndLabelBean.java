/*
 * Response listing topics and labels for product comments, each with an int id, a name and a
 * hasSelect flag, in two separate lists under data.
 */
package com.rendanix.global.manager.bean.product;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 商品话题/标签实体
 */
public class TopicAndLabelBean extends ResponseBean {

    @SerializedName("data")
    public TopicAndLabelVo data;

    public class TopicAndLabelVo implements Serializable {
        @SerializedName("globalTopicVos")
        public List<GlobalTopicVos> globalTopicVos;           // 全球购-商品评论关联话题列表

        @SerializedName("globalLabelVos")
        public List<GlobalLabelVos> globalLabelVos;           // 全球购-商品评论关联标签列表
    }

    /**
     * hasSelect defaults to false when absent; labelId is an int, so a fractional id in the
     * payload fails to parse rather than being truncated.
     */
    public class GlobalLabelVos implements Serializable {
        @SerializedName("labelId")
        public int labelId;                                   // 标签ID
        @SerializedName("labelName")
        public String labelName;                              // 标签名
        @SerializedName("hasSelect")
        public boolean hasSelect;                             // 是否选中
    }

    /**
     * Same shape as GlobalLabelVos but a distinct type, so code handling both lists needs separate
     * handling for each.
     */
    public class GlobalTopicVos implements Serializable {
        @SerializedName("topicId")
        public int topicId;                                   // 话题ID
        @SerializedName("topicName")
        public String topicName;                              // 话题名
        @SerializedName("hasSelect")
        public boolean hasSelect;                             // 是否选中
    }
}
