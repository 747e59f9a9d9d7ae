/*
 * Receives a ContactServiceBean on success, while the failure callback takes a string parameter
 * named response.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.ContactServiceBean;

public interface IContactServiceListener extends BaseListener {
    void onGetSuccess(ContactServiceBean object);
    void onFailure(String response);
}
