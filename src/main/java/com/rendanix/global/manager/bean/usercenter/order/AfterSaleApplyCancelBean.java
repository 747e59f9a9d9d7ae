/*
 * Adds no fields to ResponseBean, so a response parsed into it carries only what ResponseBean
 * itself declares.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class AfterSaleApplyCancelBean extends ResponseBean implements Serializable {

}
