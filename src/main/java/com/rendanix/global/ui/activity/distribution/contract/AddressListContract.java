/*
 * Declares a view that receives a loaded address list or a failure message, plus a no-argument
 * completion callback, both nested in one interface.
 */
package com.rendanix.global.ui.activity.distribution.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;

public interface AddressListContract {

    interface ActionCallback {
        void onComplete();
    }

    interface AddressListView extends LoadingView {
        void onAddressListLoaded(AddressListBean addressListBean);

        void onAddressListFailed(String message);
    }
}
