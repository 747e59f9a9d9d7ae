/*
 * Holds a list of categories, each of which can nest child categories of the same type, so the
 * data forms a tree of any depth. Display flags live on the same objects as the server fields.
 */
package com.rendanix.global.manager.bean.goodslist;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBean extends ResponseBean implements Serializable {

    public ArrayList<Category> data;


    public class Category implements Serializable {

        public String catId;
        public String catName;
        public String parentId;
        public String linkUrl;          //点击跳转地址：首单禁购
        public String imageUrl;         //左边分类图片
        public String catPath;          //右边分类的节点ID,如：84,45,63
        public String catSort;

        public String className;        //运营商分类的标签
        public String targetType;       //点击跳转类型
        public String parentName;

        public ArrayList<Category> childCategories;     //子类目，按需求递归

        //下面的字段用于UI展示
        public int type = 0;
        /**
         * isLeaf, showBottomDivider and isShowClassName start as false until something sets them.
         */
        public boolean isLeaf;
        public boolean showBottomDivider;
        public boolean isShowClassName;

        /**
         * The JSON key charts is bound to the field slid, which reuses the home page's SlidAdv
         * type.
         */
        @SerializedName("charts")
        public ArrayList<HomePageBean.SlidAdv> slid;           //侧边栏商店街广告栏ImageList List<"slidAdvList">
    }
}
