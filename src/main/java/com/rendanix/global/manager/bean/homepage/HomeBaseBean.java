/*
 * Common base for home-page items, holding shared layout sizes, an ad id, floor-name display
 * fields and flash-sale timing that the subclasses inherit.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBaseBean implements Serializable {
    private static final long serialVersionUID = 6500977941089159715L;
    public int dataType;//dataType 1:banner广告位 2：常规搜索广告位 3：专题页 4：专题分页 5：彩蛋页
    public int position;

    public String subtab;

    public String imgWidth;//宽
    public String imgHeight;//高
    public String adWidth;//宽
    public String adHeight;//高

    public String bpmAdId;//bpm广告位
    public int adStyle;
    /**
     * Starts false, as does isShowFloorName, while floorName starts empty rather than null.
     */
    public boolean isTop = false;
    //楼层名字是否显示
    public boolean isShowFloorName = false;
    //如果楼层名字显示了，那么楼层一定会有名字
    public String floorName = "";

    //秒杀
    @SerializedName("sysDate")
    public long systemDate;// "sysDate":1474507732000,
    /**
     * nextStartTime and currentEndTime are longs like systemDate, which is read from the key
     * sysDate, so the three can be compared directly.
     */
    public long nextStartTime;
    public long currentEndTime;
    @SerializedName("secKillImg")
    public String secKillImg;
    @SerializedName("secKillUrl")
    public String secKillUrl;
    public String secKillTitle;

    //口碑
    public ArrayList<HomeKouBeiBean> koubeiList;
}
