/*
 * Holds operation-site entries in list; each Operationsit stores every value as a String, ids and
 * times included.
 */
package com.rendanix.global.manager.bean.community;

import java.util.List;

/**
 * describe 社区运营位图model
 */

public class OperationsiteBean extends CommunityFindBean {

    /**
     * describe 运营位图list model
     */
    public static class Operationsit {

        /**
         * Compared as text, sort "10" comes before "9", so parse it before ordering.
         */
        public String sort;

        public String adId;

        public String adName;

        public String type;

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
    public List<Operationsit> list;

}
