/*
 * Gson model for a paged list of purchased products that are still waiting for a review.
 * MyNotCommentData holds paging values as ints and a list of NotCommentProduct. Each product has
 * its own commentGoodsId alongside goodsId, plus price, images, a marketable flag and topics.
 */
package com.rendanix.global.manager.bean.usercenter.comments;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 未评价商品
 */
public class MyNotCommentBean extends ResponseBean implements Serializable {

	/**
	 * Serial version for Java serialization; it holds the same number as in MoreCommentBean, and
	 * changing it breaks reading of earlier stored instances.
	 */
	private static final long serialVersionUID = -7503702143486647566L;

	@SerializedName("data")
	public MyNotCommentData data;

	/**
	 * Paging fields here are int, while the reviewed-comment beans use long.
	 */
	public class MyNotCommentData {

		@SerializedName("pageNumber")
		public int pageNumber;

		@SerializedName("size")
		public int size;

		@SerializedName("count")
		public int count;

		@SerializedName("data")
		public List<NotCommentProduct> data;
	}

	public class NotCommentProduct {

		/**
		 * Identifier for the item awaiting review, kept separate from goodsId.
		 */
		@SerializedName("commentGoodsId")
		public long commentGoodsId;

		@SerializedName("goodsId")
		public long goodsId;

		@SerializedName("goodsPrice")
		public double goodsPrice;

		@SerializedName("goodsImgUrl")
		public String goodsImgUrl;

		@SerializedName("goodsName")
		public String goodsName;

		@SerializedName("goodsDesc")
		public String goodsDesc;

		@SerializedName("goodsImgHDUrl")
		public String goodsImgHDUrl;

		@SerializedName("marketable")
		public boolean marketable;

		@SerializedName("allTopics")
		public ArrayList<GlobalGoodsDetail.Topic> allTopics;
	}

}
