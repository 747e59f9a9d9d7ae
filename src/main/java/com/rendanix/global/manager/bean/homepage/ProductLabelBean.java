/*
 * Label attached to a product, as in ProductAdItem.umpLabelVo, holding its type codes, image keys,
 * colors and placement.
 */
package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductLabelBean extends ResponseBean implements Serializable {
	/**
	 * Differs from the value shared by the other homepage beans; changing it breaks reading older
	 * serialized labels.
	 */
	private static final long serialVersionUID = -7664622311786187490L;

	@SerializedName("labelName")
	public String labelName;

	@SerializedName("labelType")
	public int labelType;
	
	/**
	 * The -1 survives when the key is absent and Gson builds the object through its constructor,
	 * so callers can tell a missing code from a sent 0.
	 */
	@SerializedName("umpLabelType")
	public int umpLabelType = -1;

	@SerializedName("targetId")
	public String targetId;

	@SerializedName("imageKey")
	public String imageKey;

	@SerializedName("isShow")
	public String isShow;

	@SerializedName("appImageKey")
	public String appImageKey;

	@SerializedName("wordColor")
	public String wordColor;

	@SerializedName("bgColor")
	public String bgColor;

	@SerializedName("transparency")
	public String transparency;

	@SerializedName("location")
	public String location;

	@SerializedName("remark")
	public String remark;

}
