/*
 * Plain serializable holder for a share-order submission: goods id, image keys, comment text and a
 * bonus-points flag.
 */
package com.rendanix.global.manager.bean.usercenter.comments;

import java.io.Serializable;

/**
 * 分享订单
 */
public class ShowOrderBean implements Serializable {

	/**
	 * Fixed serial version; changing it breaks deserializing previously stored instances.
	 */
	private static final long serialVersionUID = 1146918753982478396L;

	/**
	 * GoodsId
	 */
	public String goodsId;

	/**
	 * 图片key
	 */
	public String goodsImgkeys;

	/**
	 * 评语
	 */
	public String comment;

	/**
	 * 是否有奖励积分
	 */
	public boolean isPo;

}
