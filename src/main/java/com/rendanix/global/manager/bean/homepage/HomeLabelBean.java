package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Changing serialVersionUID makes earlier serialized labels unreadable. umpLabelType starts at -1,
 * outside the listed codes, and stays there when the key is missing.
 */
public class HomeLabelBean implements Serializable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = -7664622311786187490L;
    /**
     * labelType 标签类型
     * <p>
     * 0 ==新品 1==水果/生鲜
     */
    @SerializedName("labelType")
    public int labelType;
    /**
     * location 标签位置
     * <p>
     * 0==商品描述
     */
    @SerializedName("location")
    public String location;
    /**
     * labelName 标签名称
     */
    @SerializedName("labelName")
    public String labelName;
    /**
     * targetId 标签配置地址
     * <p/>
     * 服务站 ： 服务标签头
     */
    @SerializedName("targetId")
    public String targetId;
    /**
     * wordColor 字体颜色
     */
    @SerializedName("wordColor")
    public String wordColor;
    /**
     * bgColor 背景颜色
     */
    @SerializedName("bgColor")
    public String bgColor;
    /**
     * transparency 是否透明
     */
    @SerializedName("transparency")
    public String transparency;

    /**
     * isShow 是否显示
     */
    @SerializedName("isShow")
    public String isShow;

    /**
     * imageKey 标签使用的图片链接地址
     */
    @SerializedName("imageKey")
    public String imageKey;

    /**
     * Read from its own appImageKey key, independently of imageKey.
     */
    @SerializedName("appImageKey")
    public String appImageKey;

    @SerializedName("remark")
    public String remark;

    //1:固定促销活动 2：代金券促销活动 3：换购促销活动 4：包邮促销活动 5：赠送代金券促销活动 6：赠送积分促销活动 7:满减送促销活动 8:满额赠
    //9：优惠包邮  10：特惠换购商品 9999：百货团购活动，正常商品会有这种标签  9998：百货秒杀活动，正常商品会有这个标签
    @SerializedName("umpLabelType")
    public int umpLabelType = -1;


}
