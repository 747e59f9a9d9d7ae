/*
 * Callbacks for a loading screen that pairs an ad load (LoadingAdBean) with an address update
 * (AddressBean), each with its own failure message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;

public interface ILoadingView extends IBaseView {
    void loadingSuccess(LoadingAdBean loadingAdBean);

    void loadingFailure(String msg);

    void updateAddressSuccess(AddressBean addressBean);

    void updateAddressFailure(String msg);
}
