/*
 * Wraps one page of comments: data holds a CommentDetail whose own data list holds the CommentBean
 * entries, next to a hasNext flag kept as a string.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentAllBean extends ResponseBean implements Serializable {

    /**
     * Fixes the serialization version so a stream keeps matching this class after its fields
     * change.
     */
    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("data")
    public CommentDetail data;

    public class CommentDetail {

        @SerializedName("data")
        public ArrayList<CommentBean> data;

        @SerializedName("hasNext")
        public String hasNext;

    }

}
