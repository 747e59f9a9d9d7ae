/*
 * Response carrying a product id and a canDelivery flag, which reads false when the payload omits
 * it.
 */
package com.rendanix.global.manager.bean.product;

import com.rendanix.global.manager.bean.ResponseBean;

public class DeliveryStateBean extends ResponseBean {

    public Data data;

    public class Data {
        public long productId;
        public boolean canDelivery;
    }

}
