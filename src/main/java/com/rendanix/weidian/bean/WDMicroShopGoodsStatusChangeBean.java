package com.rendanix.weidian.bean;

import java.io.Serializable;

/**
 * @describe 商品下架
 */
public class WDMicroShopGoodsStatusChangeBean extends WDResponseBean implements Serializable {
}
