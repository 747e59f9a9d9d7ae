/*
 * One home-page tab; brandList and list stay as raw Gson JsonArray trees, so callers must parse
 * their items themselves.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabContentBean implements Serializable {
	@SerializedName("brandList")
	public JsonArray brandList;

	@SerializedName("list")
	public JsonArray list;
	/**
	 * 新品上市
	 */
	public String tab;

	public int sort;
	public String content;
	
	public String height;
	
	public String width;

	/**
	 * page, pageSize, totalNum and totalPage are ints, so any of these keys that the JSON omits
	 * reads as 0.
	 */
	public int page,pageSize,totalNum,totalPage;
	public String subtab,titleImg;//限时秒杀ABTEST需求--titleImg
	public String currentNum; //限时秒杀当前销量
	public int titleShow;//限时秒杀是否显示img
	public String url;//限时秒杀tab跳转--url
	/**
	 * tabStyle is an int here but a String in HomePageBean.CharVoBean.
	 */
	public int tabStyle; //是否是品牌专区 -1积分商城；1品牌专区，2商品列表接口维护；3商品列表有tab风格,4商品列表、子tab
	public String subtabTitle;
	public String subtabType;
}
