/*
 * Callbacks for fetching a customer-service token: a ContactServiceBean or a failure message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.ContactServiceBean;

/**
 * 联系客服
 */

public interface IContactServiceView extends IBaseView {
    void getTokenSuccess(ContactServiceBean s);

    void getTokenFail(String msg);
}
