/*
 * Flattens the brand response into list rows. Each row is filled by either setExpBrandData, making
 * a type-0 row from a popular brand, or setOrdinaryData, making a type-1 row from an ordinary
 * brand group. The other set of fields stays null.
 */
package com.rendanix.global.manager.bean.makeup;

import java.util.ArrayList;

/**
 * @desc 彩妆品牌 字母列表的Bean类
 */

public class MakeUpBrandListBean {
    public int type;//type=0即大家都在搜索 type=1即普通彩妆品牌
    public boolean isFirstItem = false;
    public ArrayList<MakeUpBrandBean.MakeupExplosionProductBean> productList; // 彩妆品牌下的商品列表
    public String bigBrandId; //彩妆品牌bigId
    public String bigBrandName; //彩妆品牌名称
    public String bigBrandUrl; //彩妆品牌url
    public ArrayList<MakeUpBrandBean.MpOdinaryBrandItemBean> itemBeanList; //彩妆品牌下的Item
    public String brandImgURL;
    public String brandId;
    public String brandName;

    /**
     * Marks the row as first only when position is 0. The flag is never set back to false, so
     * reusing a row keeps an earlier true. The product list is shared by reference, not copied.
     */
    public void setExpBrandData(MakeUpBrandBean.MakeupExplosionBrandBean makeupExplosionBrandBean, int position) {
        if (position == 0) {
            isFirstItem = true;
        }
        this.type = 0;
        this.brandId = makeupExplosionBrandBean.brandId;
        this.brandName = makeupExplosionBrandBean.brandName;
        this.brandImgURL = makeupExplosionBrandBean.brandImgUrl;
        this.productList = makeupExplosionBrandBean.recmdProductList;
    }

    /**
     * Sets type 1 and copies the group fields. The item list is shared by reference, and
     * isFirstItem is left unchanged.
     */
    public void setOrdinaryData(MakeUpBrandBean.MakeupOrdinaryBrandBean odBrandBean) {
        this.type = 1;
        this.bigBrandId = odBrandBean.brandOutId;
        this.bigBrandName = odBrandBean.brandOutName;
        this.bigBrandUrl = odBrandBean.brandOutUrl;
        this.itemBeanList = odBrandBean.odBrandItemList;
    }
}
