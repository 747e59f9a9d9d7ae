/*
 * Holds a response with result flags and two groups of order items under data. No field carries
 * @SerializedName, so with Gson, as used across these beans, each JSON key is matched to the
 * field's exact name and renaming a field changes which key it reads. validItemsGroup and
 * invalidItemsGroup share the InvalidItemsGroup type, each group holding a count, tips and its
 * OrderItem list.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class BuyAgainBean extends ResponseBean {

    public Data data;

    public class Data {

        public int resultType;
        public boolean success;
        public int redirectType;
        public long productId;
        public int buttonType;
        public List<InvalidItemsGroup> invalidItemsGroup;
        public List<InvalidItemsGroup> validItemsGroup;

    }

    public class InvalidItemsGroup {

        public int type;
        public int itemsCount;
        public List<OrderItem> orderItemsList;
        public String tips;

    }

    public class OrderItem {

        public long productId;
        public long goodsId;
        public String name;
        public String imageUrl;
        public int buyNum;
        public String specText;
        public String statusTips;

    }

}
