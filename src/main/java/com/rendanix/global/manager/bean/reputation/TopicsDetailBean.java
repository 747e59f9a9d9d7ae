/*
 * Maps the topic detail response: data holds the topic id, title and description, the join count
 * as a string, a list of join images, a single images string and the share image and share URL.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicsDetailBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("data")
    public TopicsDetail data;

    public class TopicsDetail {

        @SerializedName("topicId")
        public String topicId;

        @SerializedName("joinSize")
        public String joinSize;

        @SerializedName("topicTitle")
        public String topicTitle;

        @SerializedName("joinImages")
        public ArrayList<String> joinImages;

        @SerializedName("topicDes")
        public String topicDes;

        @SerializedName("images")
        public String images;

        /**
         * shareImg and shareUrl use the same JSON keys as the matching fields on ReputationBean.
         */
        @SerializedName("shareImg")
        public String shareImg;

        @SerializedName("shareUrl")
        public String shareUrl;


    }
}
