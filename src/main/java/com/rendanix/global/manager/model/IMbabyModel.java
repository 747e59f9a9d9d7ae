/*
 * Loads Mbaby data, and loads further product data through a listener typed to
 * MbabyBean.MbabyProductBean.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.bean.motherandbaby.MbabyBean;
import com.rendanix.global.manager.listener.IMbabyListener;

public interface IMbabyModel {

    /**
     * The first call takes the listener without a type argument, while the second call fixes it.
     */
    void getMbabyData(String data, IMbabyListener mbabyListener);

    void loadMoreProductData(String data, IMbabyListener<MbabyBean.MbabyProductBean> listener);

}
