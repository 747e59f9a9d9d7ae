package com.rendanix.global.manager.bean.homepage;

import java.io.Serializable;

/**
 * 活动时展示成铜板纸
 * tabStyle null 展示三大类
 */

public class UrgeBean extends HomeBaseBean implements Serializable {

    //展示类型 1 ，品牌列表，2商品列表 ，3只展示字
    public Integer tabStyle;

    /**
     * tabStyle above is boxed so null survives, and null means the three-category display. Unbox
     * it only after a null check.
     */
    public String content;

    //1 日常展示成wundman，2 日常展示促销文案只展示字,url为空（按钮不显示）；3 日常展示成铜板纸
    public String url;//点击文案，按钮跳转的地址


}
