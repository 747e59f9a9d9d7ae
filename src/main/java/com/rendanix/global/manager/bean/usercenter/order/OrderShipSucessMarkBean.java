/*
 * Response with no fields of its own; everything it holds comes from ResponseBean.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class OrderShipSucessMarkBean extends ResponseBean implements Serializable {
}
