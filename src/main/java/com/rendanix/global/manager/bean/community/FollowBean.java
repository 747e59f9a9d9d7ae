/*
 * Wraps a follow result in a ResponseBean.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

/**
 * 关注或者取消关注
 */
public class FollowBean extends ResponseBean implements Serializable {

    public DataEntity data;

    /**
     * Declares no fields, so data keeps nothing beyond being null or not.
     */
    public static class DataEntity implements Serializable{
    }
}
