/*
 * Holds one brand block as a data model: a title image, a list of HomeBrandBean.BranBean entries,
 * one MainBrand and a list of Product entries, added to whatever HomeBaseBean carries. The class
 * has no logic of its own. Callers fill and read the public fields directly. MainBrand is the
 * exception: its state is reached only through its getters and setters.
 */
package com.rendanix.global.manager.bean.catchtime;

import com.rendanix.global.manager.bean.homepage.HomeBaseBean;
import com.rendanix.global.manager.bean.homepage.HomeBrandBean;

import java.io.Serializable;
import java.util.List;

public class CatchTimeBrandBean extends HomeBaseBean implements Serializable {
    /**
     * One entry of productList; every field is public and stays null or zero until it is set.
     */
    public static class Product {
        public long productId;
        public String productName;
        /**
         * Both prices are kept as text, so any arithmetic or comparison on them must parse them
         * first.
         */
        public String crossedPrice;
        public String unCrosedPrice;
        public String productImg;
        /**
         * Integer ordering value; nothing in this class sorts productList by it, so the list keeps
         * whatever order it was filled in.
         */
        public int sort;
    }
    public String titleImg;
    /**
     * Reuses the brand entry type from the home page model, so a change to HomeBrandBean.BranBean
     * also changes what this list holds.
     */
    public List<HomeBrandBean.BranBean> list;
    public MainBrand mainBrand;
    public List<Product> productList;

    /**
     * Brand block details kept in private fields behind plain accessors; each getter returns
     * exactly the value last passed to its setter, or null if that setter was never called.
     */
    public static class MainBrand {
        private String adName;
        private String adStyle;
        /**
         * Every id in MainBrand, including brandId, productId and shopId, is a String, so
         * comparisons must use equals rather than ==.
         */
        private String brandId;
        private String relatedBrandId;
        private String pointType;
        private String adUrl;
        private String searchWords;
        private String catId;
        private String subcatId;
        private String thirdCateId;
        private String productId;
        private String shopId;
        private String physicalShop;
        private String brandImg;


        public void setAdName(String adName) {
            this.adName = adName;
        }

        public String getAdName() {
            return adName;
        }

        public void setAdStyle(String adStyle) {
            this.adStyle = adStyle;
        }

        public String getAdStyle() {
            return adStyle;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setRelatedBrandId(String relatedBrandId) {
            this.relatedBrandId = relatedBrandId;
        }

        public String getRelatedBrandId() {
            return relatedBrandId;
        }

        public void setPointType(String pointType) {
            this.pointType = pointType;
        }

        public String getPointType() {
            return pointType;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public void setSearchWords(String searchWords) {
            this.searchWords = searchWords;
        }

        public String getSearchWords() {
            return searchWords;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getCatId() {
            return catId;
        }

        public void setSubcatId(String subcatId) {
            this.subcatId = subcatId;
        }

        public String getSubcatId() {
            return subcatId;
        }

        public void setThirdCateId(String thirdCateId) {
            this.thirdCateId = thirdCateId;
        }

        public String getThirdCateId() {
            return thirdCateId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setPhysicalShop(String physicalShop) {
            this.physicalShop = physicalShop;
        }

        public String getPhysicalShop() {
            return physicalShop;
        }

        public void setBrandImg(String brandImg) {
            this.brandImg = brandImg;
        }

        public String getBrandImg() {
            return brandImg;
        }
    }

}
