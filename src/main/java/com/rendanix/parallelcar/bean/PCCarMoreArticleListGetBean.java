package com.rendanix.parallelcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the news list (PCNewsFragment), Gson-mapped.
 */
public class PCCarMoreArticleListGetBean implements Serializable {

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public int total;
        public List<PCCarArticleDetailGetBean.InfoBean> list;
    }
}
