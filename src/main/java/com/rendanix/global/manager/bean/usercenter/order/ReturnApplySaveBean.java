/*
 * Carries one string payload, data, alongside whatever ResponseBean declares.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class ReturnApplySaveBean extends ResponseBean implements Serializable{
    public String data;

}
