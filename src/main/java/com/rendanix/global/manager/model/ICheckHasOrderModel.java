/*
 * Checks, for the given id, whether an order exists and answers through CheckHasOrderListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.CheckHasOrderListener;

public interface ICheckHasOrderModel {

    void checkHasOrderModel(String id, CheckHasOrderListener checkHasOrderListener);

}
