/*
 * data is a single boolean, so a response without it reads as false.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

//检查取消订单信息
public class CheckBeforCancelBean extends ResponseBean implements Serializable {


    public boolean data;


}
