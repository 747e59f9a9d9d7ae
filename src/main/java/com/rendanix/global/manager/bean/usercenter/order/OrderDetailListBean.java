/*
 * Response whose data is a list of OrderDetailBean.Data order payloads, reusing that nested type.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailListBean extends ResponseBean implements Serializable {
    public List<OrderDetailBean.Data> data;
}
