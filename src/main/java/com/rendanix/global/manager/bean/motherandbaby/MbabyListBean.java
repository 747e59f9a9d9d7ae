/*
 * Flattened row model for the mother-and-baby list; one instance is one row. type records which
 * setter filled it: 0 for a carousel from setCarouselAdData, 1 for a single ad from
 * setListAdsData, 3 for a product from setProductData. The setters copy fields out of the
 * MbabyBean response classes, so a list adapter can read one flat object. No setter clears fields
 * written by an earlier call, so each instance should be filled once.
 */
package com.rendanix.global.manager.bean.motherandbaby;

import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.homepage.HomeLabelBean;

import java.util.ArrayList;

public class MbabyListBean {

    /**
     * Set to true only by setListAdsData at position 0 and never reset to false here.
     */
    public boolean isFirst = false;
    /**
     * Set to true only by setProductData at position 0 and never reset to false here.
     */
    public boolean isShowTop = false;


    public int type; // 0 轮播广告  1 广告  3 商品
    // 轮播广告
    public ArrayList<AdvertResult> advList = null;

    /**
     * Filled by both the ad and the product setter, so they hold whichever setter ran last.
     */
    public String imgWidth;
    public String imgHeight;
    // 广告
    public String adId;
    public String adImgUrl;
    public String adName;
    public String adBeginTime;
    public String adEndTime;
    public String adUrl;
    public String adPointType;
    public String adSearchWords;
    public String isNav;

    // 商品
    public String proId;
    public String goodsId;
    public String proName;
    public float proPrice;
    public float proPayPrice;
    public String imageUrl;
    public int proStore;
    public String secKillActivityId;
    public boolean secKill;
    public String proBrandId;
    public String proBn;
    public String barCode;
    public String proMarkeTable;
    public float proMkPrice;
    public String activityName;
    public String proActivityId;
    public String activityStartTime;
    public String activityEndTime;
    public String sysDate;
    public String salePoint;
    public HomeLabelBean umpLabelVo = null;

    public String produceCountry;
    public String goodsExplain;
    public String countryFlag;
    public int praiseCount;
    public int commentCount;
    public String imageKey;
    public float proCrossedPrice;
    public float proUnCrosedPrice;

    /**
     * -1 marks a row not yet filled by setProductData; that setter overwrites both with the
     * response values.
     */
    public int productType = -1;
    public int goodsStatus = -1;
    public int realStore;
    public ArrayList<MbabyBean.MbabyTwoAds> twoAds;

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * this row.
     */
    public void setCarouselAdData(ArrayList<AdvertResult> list) {
        advList = list;
        type = 0;
    }

    /**
     * position is the ad's index in its source list. For example, position 0 sets isFirst, while
     * position 2 leaves it as it was. Begin and end times stay as the raw strings from MbabyAds.
     */
    public void setListAdsData(MbabyBean.MbabyAds data, int position) {
        if (position == 0) {
            isFirst = true;
        }
        this.type = 1;
        this.adId = data.id;
        this.adImgUrl = (data.adImg);
        this.adName = data.adName;
        this.adBeginTime = data.beginTime;
        this.adEndTime = data.endTime;
        this.adUrl = data.adUrl;
        this.adPointType = (data.pointType);
        this.adSearchWords = (data.searchWords);
        this.isNav = data.isNav;
        this.imgHeight = data.imgHeight;
        this.imgWidth = data.imgWidth;
    }

    /**
     * Copies each product field one to one, renaming many, for example data.price to proPrice and
     * data.store to proStore. type becomes 3 before the position check, and position 0 turns on
     * isShowTop. umpLabelVo is assigned by reference, so this row and the response object point at
     * the same label instance.
     */
    public void setProductData(MbabyBean.MbabyProducts data, int position) {
        this.type = 3;
        if(position ==0){
            isShowTop = true;
        }
        this.proId = data.productId;
        this.goodsId = data.goodsId;
        this.proName = data.productName;
        this.proPrice = data.price;
        this.imageUrl = data.imageUrl;
        this.proPayPrice = data.payPrice;
        this.proBrandId = data.brandId;
        this.proBn = data.proBn;
        this.barCode = data.barCode;
        this.proMarkeTable = data.marketable;
        this.proMkPrice = data.mkPrice;
        this.proActivityId = data.activityId;
        this.activityStartTime = data.activityStartTime;
        this.activityEndTime = data.activityEndTime;
        this.secKillActivityId = data.secKillActivityId;
        this.produceCountry = data.produceCountry;
        this.goodsExplain = data.goodsExplain;
        this.countryFlag = data.countryFlag;
        this.praiseCount = data.praiseCount;
        this.commentCount = data.commentCount;
        this.imageKey = data.imageKey;
        this.proCrossedPrice = data.crossedPrice;
        this.proUnCrosedPrice = data.unCrosedPrice;
        this.proStore = data.store;
        this.activityName = data.activityName;
        this.sysDate = data.sysDate;
        this.productType = data.productType;
        this.realStore = data.realStore;
        this.goodsStatus = data.goodsStatus;
        this.secKill = data.secKill;
        this.imgHeight = data.imgHeight;
        this.imgWidth = data.imgWidth;
        this.umpLabelVo = data.umpLabelVo;
        this.salePoint = data.salePoint;
    }
}
