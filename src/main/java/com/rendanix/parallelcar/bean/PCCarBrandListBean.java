package com.rendanix.parallelcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The brand list of the buy-car channel (PCBuyCarFragment), Gson-mapped: every brand is a goods
 * category (catId opens its car list), hotBrands fill the header, telePhone is the showroom's.
 */
public class PCCarBrandListBean implements Serializable {

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String telePhone;
        public List<CategorysBean> categorys;
        public List<HotBrandsBean> hotBrands;

        public static class CategorysBean implements Serializable {
            public long catId;
            public String catName;
            public String catImage;
        }

        public static class HotBrandsBean implements Serializable {
            public long catId;
            public String catName;
            public String catImage;
        }
    }
}
