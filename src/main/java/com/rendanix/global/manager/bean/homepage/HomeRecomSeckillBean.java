/*
 * Response envelope whose "data" key holds a list of HomeSeckillData entries, parsed by Gson on
 * top of the ResponseBean fields.
 */
package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeRecomSeckillBean extends ResponseBean implements Serializable{

	@SerializedName("data")
	public List<HomeSeckillData> data;


}
