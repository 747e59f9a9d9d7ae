/*
 * Holds slide entries in list; Slid declares the same String fields as
 * OperationsiteBean.Operationsit, but the two are separate types.
 */
package com.rendanix.global.manager.bean.community;

import java.util.List;

/**
 * describe 社区轮播图map model
 */

public class SlidBean extends CommunityFindBean {

    /**
     * describe 轮播图list model
     */
    public static class Slid {

        /**
         * Compared as text, "10" sorts before "9", so parse sort before ordering.
         */
        public String sort;

        public String adId;

        public String type;

        public String adName;

        public String pointType;

        public String productId;

        public String startTime;

        public String adImg;

        public String adUrl;

        public String endTime;

        public String isNav;

        public String searchWords;

        public String userSex;

    }

    public List<Slid> list;
}
