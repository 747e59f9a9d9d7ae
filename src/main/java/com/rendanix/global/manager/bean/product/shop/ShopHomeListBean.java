/*
 * Gson model of a shop's home page layout. data holds the shop sign, a template id and a list of
 * components kept in JSON order. Each ComponentsBean carries fields for several kinds of block at
 * once: a single image, an image list, coupons, goods, video and link data. It also carries a
 * componentType number. ImgBean and ImgsBean have identical fields and keys but are distinct
 * classes, so code written for one does not accept the other.
 */
package com.rendanix.global.manager.bean.product.shop;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopHomeListBean extends ResponseBean {

    @SerializedName("time")
    public int time;
    @SerializedName("data")
    public DataBean data;


    public static class DataBean {
        /**
         * Sign banner for the whole shop, kept apart from any component images.
         */
        @SerializedName("shopSign")
        public ShopSignBean shopSign;
        @SerializedName("templateId")
        public int templateId;
        @SerializedName("components")
        public List<ComponentsBean> components;


        public static class ShopSignBean {
            @SerializedName("id")
            public int id;
            @SerializedName("shopSignUrl")
            public String shopSignUrl;
            /**
             * Typed Object, as is shopId below, so Gson yields whatever JSON type arrives, such as
             * a Double for a number; check the type before casting.
             */
            @SerializedName("isPublished")
            public Object isPublished;
            @SerializedName("templateId")
            public int templateId;
            @SerializedName("shopId")
            public Object shopId;
            @SerializedName("logoUrl")
            public String logoUrl;
            /**
             * An int rather than a boolean, so the JSON value must be a number; a JSON true or
             * false fails to parse.
             */
            @SerializedName("useDefaultImg")
            public int useDefaultImg;


        }

        public static class ComponentsBean {
            @SerializedName("componentId")
            public int componentId;
            /**
             * The same componentType key is repeated inside each img and imgs entry.
             */
            @SerializedName("componentType")
            public int componentType;
            @SerializedName("templateId")
            public int templateId;
            /**
             * Here isPublished is an int, unlike the Object field with the same JSON key in
             * ShopSignBean.
             */
            @SerializedName("isPublished")
            public int isPublished;
            /**
             * Read as given; nothing here sorts components by orderNo, so list order is the JSON
             * order.
             */
            @SerializedName("orderNo")
            public int orderNo;
            /**
             * One image for the component, while imgs below holds a list of them; both can be
             * filled from the same response.
             */
            @SerializedName("img")
            public ImgBean img;
            @SerializedName("title")
            public String title;
            @SerializedName("displayColOfNum")
            public int displayColOfNum;
            @SerializedName("keyword")
            public String keyword;
            @SerializedName("goodsCategory")
            public String goodsCategory;
            @SerializedName("orderRule")
            public String orderRule;
            @SerializedName("imageUrl")
            public String imageUrl;
            @SerializedName("videoUrl")
            public String videoUrl;
            @SerializedName("goodsCategoryName")
            public String goodsCategoryName;
            @SerializedName("linkData")
            public String linkData;
            /**
             * linkType and linkData form a pair; each image entry has its own pair, so an image's
             * link is held apart from its component's.
             */
            @SerializedName("linkType")
            public int linkType;
            @SerializedName("shopId")
            public int shopId;
            @SerializedName("templateTitle")
            public String templateTitle;
            @SerializedName("imgs")
            public List<ImgsBean> imgs;
            /**
             * Coupon entries shown by this component, each with its own obtained state.
             */
            @SerializedName("coupons")
            public List<CouponsBean> coupons;
            /**
             * Goods for this component, using the unannotated GoodsListVoBean below.
             */
            @SerializedName("goodsListVo")
            public List<GoodsListVoBean> goodsListVo;


            /**
             * Same fields and JSON keys as ImgsBean; Gson maps either one from the same JSON
             * shape.
             */
            public static class ImgBean {
                @SerializedName("componentType")
                public int componentType;
                @SerializedName("height")
                public int height;
                @SerializedName("imageId")
                public int imageId;
                @SerializedName("componentId")
                public int componentId;
                @SerializedName("imageUrl")
                public String imageUrl;
                @SerializedName("width")
                public int width;
                @SerializedName("linkData")
                public String linkData;
                @SerializedName("linkType")
                public int linkType;
            }

            public static class ImgsBean {
                @SerializedName("componentType")
                public int componentType;
                @SerializedName("height")
                public int height;
                @SerializedName("imageId")
                public int imageId;
                @SerializedName("componentId")
                public int componentId;
                @SerializedName("imageUrl")
                public String imageUrl;
                @SerializedName("width")
                public int width;
                @SerializedName("linkData")
                public String linkData;
                @SerializedName("linkType")
                public int linkType;
            }

            public static class CouponsBean {
                /**
                 * useDefaultStyle and hasObtained are ints, not booleans, so JSON true or false
                 * fails to parse into them.
                 */
                @SerializedName("useDefaultStyle")
                public int useDefaultStyle;
                @SerializedName("couponId")
                public int couponId;
                @SerializedName("couponGroupId")
                public int couponGroupId;
                /**
                 * An int, so a fractional JSON amount such as 5.5 fails to parse.
                 */
                @SerializedName("amount")
                public int amount;
                @SerializedName("name")
                public String name;
                @SerializedName("imageUrl")
                public String imageUrl;
                @SerializedName("hasObtained")
                public int hasObtained;
            }

            public static class GoodsListVoBean {
                public long productId;
                public String goodsName;
                public long goodsId;
                /**
                 * Both prices are longs, so fractional JSON values fail to parse.
                 */
                public long crossedPrice;
                public long unCrossedPrice;
                /**
                 * goodsImageUrl and goodsImage come from separate keys and are filled
                 * independently.
                 */
                public String goodsImageUrl;
                public String goodsImage;
                /**
                 * Two independent flags; nothing here stops both being true.
                 */
                public boolean showNewUserPrice;
                public boolean showOldUserPrice;
            }
        }
    }
}
