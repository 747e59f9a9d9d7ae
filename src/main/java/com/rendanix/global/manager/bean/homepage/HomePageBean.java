/*
 * Gson model of the home-page response: ResponseBean supplies the shared envelope fields, and the
 * JSON "data" object fills Data, whose fields each hold one home-page section. Most keys differ
 * from the Java names, so the @SerializedName strings, not the field names, must match the server
 * JSON. Several section types are non-static inner classes, so each instance of them is tied to an
 * enclosing HomePageBean. Nested types that declare no serialVersionUID get a computed one, which
 * changes whenever their fields change.
 */
package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageBean extends ResponseBean implements Serializable {

    /**
     * Java serialization checks this value on read, so changing it makes previously serialized
     * HomePageBean objects fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("data")
    public Data data;

    /**
     * As a non-static inner class, code outside HomePageBean must create it as outer.new Data().
     * It keeps a hidden reference to that outer bean, which Java serialization writes along with
     * it.
     */
    public class Data implements Serializable {

        public static final long serialVersionUID = 6500977941089159715L;
        /**
         * The JSON key is "acs", so renaming the field is harmless, but changing this string stops
         * announcements from being read.
         */
        @SerializedName("acs")
        public ArrayList<AnnounceMent> announcement;

        /**
         * Banner slides come from the "chars" key, not from "charVo", which is a separate single
         * object below.
         */
        @SerializedName("chars")
        public ArrayList<SlidAdv> slid;

        @SerializedName("charVo")
        public CharVoBean charVo;

        @SerializedName("endorse")
        public List<EndorseBean> endorse;

        @SerializedName("configures")
        public ArrayList<Configures> configures;

        @SerializedName("newConfigureVOs")
        public NewConfigureVOsBean newConfigureVOs;

        /**
         * Each tab keeps its product and brand lists as raw JsonArray, so this section is only
         * partly parsed here.
         */
        @SerializedName("tabContent")
        public ArrayList<TabContentBean> tabContent;

        /**
         * A single SecKillData object, whereas SecKillProductBean and HomeRecomSeckillBean carry
         * seckill data as lists.
         */
        @SerializedName("mobileSecKill")
        public SecKillData mobileSecKill;

        /**
         * mainAdArray and normalAdArray share the element type HomeRecommedAdBannerBean and differ
         * only in their JSON key.
         */
        @SerializedName("mainAdArray")
        public ArrayList<HomeRecommedAdBannerBean> mainAdArray;

        @SerializedName("mainProductsArray")
        public ArrayList<HomeRecommedProductBean> mainProductsArray;

        @SerializedName("normalAdArray")
        public ArrayList<HomeRecommedAdBannerBean> normalAdArray;
    }

    /**
     * Extends ResponseBean, so each instance also accepts the envelope fields; it is also the
     * element type of SecKillProductBean.data.
     */
    public class SecKillData extends ResponseBean implements Serializable {

        private static final long serialVersionUID = 6500977941089159715L;

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("startDate")
        public String startDate;

        @SerializedName("endDate")
        public String endDate;

        @SerializedName("modifyDate")
        public String modifyDate;

        /**
         * currentEndTime, nextStartTime and sysDate are longs here, while HomeSeckillData carries
         * the first two as Strings, so values cannot be copied across without conversion.
         */
        @SerializedName("currentEndTime")
        public long currentEndTime;

        @SerializedName("nextStartTime")
        public long nextStartTime;

        @SerializedName("sysDate")
        public long sysDate;

        @SerializedName("secKillImg")
        public String secKillImg;

        @SerializedName("secKillUrl")
        public String secKillUrl;

        @SerializedName("secKillTitle")
        public String secKillTitle;

        /**
         * Width and height arrive as Strings and must be parsed before any arithmetic, such as
         * computing an aspect ratio.
         */
        @SerializedName("imgWidth")
        public String imgWidth;

        @SerializedName("imgHeight")
        public String imgHeight;

        /**
         * The JSON key is "products" even though the field is named seckillArray; the items reuse
         * HomeRecommedProductBean.
         */
        @SerializedName("products")
        public ArrayList<HomeRecommedProductBean> seckillArray;
    }

    public static class AnnounceMent implements Serializable {

        private static final long serialVersionUID = 6500977941089159715L;
        @SerializedName("title")
        public String title;

        @SerializedName("info")
        public String info;
    }

    /**
     * Reused as the item type of CharVoBean.list. pointType is a String, so the codes listed above
     * it arrive as text such as "2" and must be compared as strings or parsed.
     */
    public static class SlidAdv implements Serializable {
        private static final long serialVersionUID = 6500977941089159715L;

        @SerializedName("adUrl")
        public String adUrl;

        @SerializedName("bpmAdId")
        public String bpmAdId;

        @SerializedName("brandId")
        public String brandId;

        @SerializedName("catId")
        public String catId;


        //-1、点击无效果
        // 0、跳转品牌商品列表页
        // 1、跳转商品分类列表页
        // 2、跳转商品详情页
        // 3、跳转搜索结果页
        // 4、跳转待支付订单列表
        // 5、跳转待收货订单列表
        // 6、跳转购物车
        // 7、跳转收藏页
        // 8、跳转众品堂
        @SerializedName("pointType")
        public String pointType;

        @SerializedName("productId")
        public String productId;

        @SerializedName("searchWords")
        public String searchWords;

        @SerializedName("shopId")
        public String shopId;

        @SerializedName("activityId")
        public String activityId;


        @SerializedName("id")
        public String id;

        @SerializedName("adName")
        public String adName;

        @SerializedName("adImg")
        public String adImg;

        @SerializedName("newAdImg")
        public String newAdImg;

        @SerializedName("secKill")
        public boolean secKill;


        public String subcatId;


        @SerializedName("physicalShop")
        public int physicalShop;
        //1搜索  0分享

        @SerializedName("isNav")
        public String isNav;

    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
     * removing a field breaks reading older serialized copies.
     */
    public class CharVoBean implements Serializable {

        @SerializedName("content")
        public String content;

        @SerializedName("url")
        public String url;

        @SerializedName("subtab")
        public String subtab;

        @SerializedName("subtabType")
        public String subtabType;

        @SerializedName("subtabTitle")
        public String subtabTitle;

        @SerializedName("width")
        public String width;

        @SerializedName("height")
        public String height;

        @SerializedName("sort")
        public int sort;

        //1积分商城；title展示,0积分商城不显示
        @SerializedName("abStatus")
        public String abStatus;

        //1积分商城(多金币)；展示为金币数量；abstatus为0的官微展示什么自己定义
        @SerializedName("titleShow")
        public String titleShow;

        //0品牌专区；1商品列表；2接口维护;<展示有tab的形式>  3种风格；  2新加的类型 用于淘宝客   3包含风格的显示；
        //1积分商城；abstatus为1；展示有tab的形式
        //2积分商城；官微；直接webview跳转
        //3积分商城；abstatus为0
        @SerializedName("tabStyle")
        public String tabStyle;

        //charVoType 为1,3,时 根据listType展示数据。为3会混合显示。
        @SerializedName("list")
        public ArrayList<SlidAdv> list;

    }


    /**
     * The three pledge slots are fixed image/name field pairs rather than a list, so a fourth slot
     * needs new fields and new JSON keys.
     */
    public class EndorseBean implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("pledgeOneImg")
        public String pledgeOneImg;

        @SerializedName("pledgeOneName")
        public String pledgeOneName;

        @SerializedName("pledgeTwoImg")
        public String pledgeTwoImg;

        @SerializedName("pledgeTwoName")
        public String pledgeTwoName;

        @SerializedName("pledgeThreeImg")
        public String pledgeThreeImg;

        @SerializedName("pledgeThreeName")
        public String pledgeThreeName;

        @SerializedName("jumpLink")
        public String jumpLink;
    }

    /**
     * Its page field is an int, while the page in NewConfigureVOsBean.ConfigureBean is a String,
     * so the two item types cannot be mapped by plain assignment.
     */
    public class Configures extends HomeBaseBean implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("img")
        public String img;

        @SerializedName("name")
        public String name;

        @SerializedName("url")
        public String url;

        @SerializedName("sort")
        public int sort;

        @SerializedName("startTime")
        public String startTime;

        @SerializedName("endTime")
        public String endTime;

        //1支付 2确认订单
        @SerializedName("page")
        public int page;

        @SerializedName("isDefault")
        public String isDefault;



        @SerializedName("btnId")
        public String btnId;


    }


}
