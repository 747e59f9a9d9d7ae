package com.rendanix.parallelcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page of the car channel (PCHomeFragment), Gson-mapped: the showroom's telephone and
 * the cars it shows; prices are in units of 1/10000 like the car detail's.
 */
public class PCHomeBean implements Serializable {

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String telePhone;
        public List<CarBean> cars;
    }

    public static class CarBean implements Serializable {
        public long productId;
        public String goodsName;
        public String goodsImageUrl;
        public long unCrossedPrice;
    }
}
