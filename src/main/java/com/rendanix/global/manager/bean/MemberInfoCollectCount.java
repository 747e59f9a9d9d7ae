/*
 * Response giving one int count, praiseProductCount, which is read by field name because it has no
 * SerializedName.
 */
package com.rendanix.global.manager.bean;

/**
 * 获取收藏数
 */

public class MemberInfoCollectCount extends ResponseBean {
    public Data data;

    public class Data {
        public int praiseProductCount;
    }
}
