/*
 * Gson model for a list of products offered for more reviews, each entry giving goods identity,
 * images, order creation time and topics. The data field is a plain list with no paging wrapper.
 */
package com.rendanix.global.manager.bean.usercenter.comments;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 更多评论
 */
public class MoreCommentBean extends ResponseBean implements Serializable {

	/**
	 * Fixed serial version for Java serialization; changing it makes earlier serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -7503702143486647566L;

	/**
	 * Unlike the paged beans, "data" here is a bare array.
	 */
	@SerializedName("data")
	public ArrayList<MoreCommentData> data;

	public class MoreCommentData {

		@SerializedName("goodsId")
		public long goodsId;

		/**
		 * Declared long, so a fractional price in the JSON will not parse into this field.
		 */
		@SerializedName("goodsPrice")
		public long goodsPrice;

		@SerializedName("goodsImgUrl")
		public String goodsImgUrl;

		@SerializedName("goodsImgHDUrl")
		public String goodsImgHDUrl;

		@SerializedName("goodsName")
		public String goodsName;

		@SerializedName("goodsDesc")
		public String goodsDesc;

		@SerializedName("orderCreateTime")
		public long orderCreateTime;

		@SerializedName("allTopics")
		public ArrayList<GlobalGoodsDetail.Topic> allTopics;
	}

}
