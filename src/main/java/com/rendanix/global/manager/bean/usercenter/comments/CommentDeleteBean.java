/*
 * Gson response model for deleting a product comment; it adds a data field to ResponseBean, and
 * that payload class declares no fields.
 */
package com.rendanix.global.manager.bean.usercenter.comments;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品评论删除返回
 */

public class CommentDeleteBean extends ResponseBean {

    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {

    }

}
