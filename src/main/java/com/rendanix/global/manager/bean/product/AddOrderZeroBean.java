package com.rendanix.global.manager.bean.product;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

/**
 * Answer of submitting an order that needs no payment (or paying one): the ids of the orders made,
 * which shop each went to, and the products that could not be ordered, grouped with the reason.
 * type 2 means every product was invalid.
 */
public class AddOrderZeroBean extends ResponseBean {

    public List<AddOrderBean.InvalidItems> invalidItems;
    public int type;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Long> orderIds;
        /**
         * Order id to shop id, as a JSON object.
         */
        public JsonObject orderShop;

        public List<Long> getOrderIds() {
            return orderIds;
        }
    }
}
