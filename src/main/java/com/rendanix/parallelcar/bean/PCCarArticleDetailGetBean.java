package com.rendanix.parallelcar.bean;

import java.io.Serializable;

/**
 * One news article (PCNewsDetailActivity), Gson-mapped. InfoBean is also a row of the news list.
 * content_app holds "[#imgN]" marks for the images of img_list (a JSON array of
 * {src, width, height, index}).
 */
public class PCCarArticleDetailGetBean implements Serializable {

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public InfoBean info;
    }

    public static class InfoBean implements Serializable {
        public String articleId;
        public String title;
        public String cover;
        public String author;
        public String create_time;
        public String content_app;
        public String img_list;
    }
}
