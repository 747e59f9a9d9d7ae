/*
 * Gson target for a car's detail reply, whose data holds names, images, two prices, a praise flag,
 * page config, tab labels, videos, gallery images and property name-value pairs. Fields missing
 * from the JSON keep their defaults: 0 for the longs and null for the rest. Each nested class is
 * Serializable too, because serializing the bean serializes every object it references.
 */
package com.rendanix.parallelcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A car's detail (PCCarDetailsFragment), Gson-mapped; prices are in units of 1/10000.
 */
public class PCProductDetailBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {
        public long productId;
        public String productName;
        public String productImageUrl;
        public String goodsName;
        public String goodsImageUrl;
        /**
         * Counts of 1/10000, so 1250000 stands for 125.
         */
        public long unCrossedPrice;
        public long crossedPrice;
        /**
         * Boxed, so a missing value stays null rather than becoming false.
         */
        public Boolean isPraise;
        public String settingid;
        public PageConfigBean pageConfig;
        public List<TabLabelProxyVosBean> tabLabelProxyVos;
        public List<VideoVoBean> videoList;
        public List<GoodsImagesBean> goodsImages;
        public List<GoodsPropsvosBean> goodsPropsVos;

        public static class PageConfigBean implements Serializable {
            public String carConfigTabName;
            public String introduceFieldName;
            public String isNowCarFieldName;
        }

        public static class TabLabelProxyVosBean implements Serializable {
            public String tabName;
            public String tabContent;
        }

        public static class VideoVoBean implements Serializable {
            public String previewImage;
            public String mediaUrl;
        }

        public static class GoodsImagesBean implements Serializable {
            public String imageUrl;
        }

        public static class GoodsPropsvosBean implements Serializable {
            public String name;
            public String value;
        }
    }
}
