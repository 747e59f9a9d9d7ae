/*
 * Three payment lookups, each from a params string into the same OrderPayInfoListener: pay
 * methods, a pay announcement and pay info.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.OrderPayInfoListener;

public interface IOrderPayInfoModel {
    void getOrderPayMethod(String params, OrderPayInfoListener listener);

    void getPayAnnouncement(String params, OrderPayInfoListener listener);

    void getOrderPayInfo(String params, OrderPayInfoListener listener);


}
