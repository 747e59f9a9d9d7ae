/*
 * Paged response whose data holds the paging numbers and a list of entries. The numbers are page
 * number and size, offset, limit, total count and pages, plus a flag for whether page data exists.
 * Each entry ties one product to a member, with name, image, prices, status strings and a stock
 * flag.
 */
package com.rendanix.global.manager.bean.arrival;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

public final class ArrivalListBean extends ResponseBean implements Serializable {

    public int time;

    public DataEntityX data;

    public static class DataEntityX {
        public int pageNum;
        public int pageSize;
        public int offset;
        public int limit;
        public int totalNum;
        public int totalPages;
        public boolean pageDataExists;
        public List<DataEntity> data;
        /**
         * beginTime and endTime are typed as Object, so callers must check the runtime type before
         * using them.
         */
        public Object beginTime;
        public Object endTime;


        public static class DataEntity {
            public int id;

            public int memberId;

            public String email;

            public String memberName;

            public String mobile;

            public String productId;

            public String productName;

            public String productImgUrl;

            /**
             * Prices arrive as strings, so arithmetic on them needs parsing first.
             */
            public String productPrice;

            public String pcProductInfo;

            public String remark;

            public String operator;

            /**
             * createTime is a long, while updateTime and expireTime are Object, so only createTime
             * can be used as a number directly.
             */
            public long createTime;

            public Object updateTime;

            public Object expireTime;

            public String status;

            public String priceBefore;

            public String priceNow;

            public String skuPrice;

            /**
             * marketable, disabled and addCartAble are strings, not booleans, so they are compared
             * as text.
             */
            public String marketable;

            public String disabled;

            public String addCartAble;

            public boolean stockFlg;
        }
    }
}
