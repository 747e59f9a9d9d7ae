/*
 * Flat Gson model for one product entry in a comment list, holding name, id, image, order creation
 * time, topics, a list of image addresses and an expand flag. Unlike the other comment beans, it
 * has no nested data payload.
 */
package com.rendanix.global.manager.bean.usercenter.comments;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewCommentsItemBean extends ResponseBean implements Serializable {

	@SerializedName("goodsName")
    public String goodsName;

	@SerializedName("goodsId")
    public long goodsId;

	@SerializedName("goodsImgUrl")
    public String goodsImgUrl;

	@SerializedName("orderCreateTime")
    public long orderCreateTime;

	@SerializedName("allTopics")
	public ArrayList<GlobalGoodsDetail.Topic> allTopics;

	/**
	 * Image list under "dataImgList"; it is null when the key is absent.
	 */
	@SerializedName("dataImgList")
	public ArrayList<String> dataImgList;

	/**
	 * Also read from JSON under "isExpand"; it defaults to false when missing, which means
	 * collapsed.
	 */
	@SerializedName("isExpand")
	public boolean isExpand; //是否展开，true为展开
}
