/*
 * Backs the address list with three requests: fetching the list, deleting an address and setting
 * the default. All three are sent through one AddressModelImpl and answered on one
 * IAddressListView. ResponseCodeHandler classifies each reply, and any tmessage is shown first.
 * tokenMiss is checked before success, so in every method a token problem ends in a failure call
 * followed by tokenInvalid. Network and parse errors go to showNetError and showParseError. All
 * three share AddressManagerListener and AddressListBean, even delete and set-default, whose
 * success calls take no data.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.listener.AddressManagerListener;
import com.rendanix.global.manager.model.IAddressListModel;
import com.rendanix.global.manager.model.impl.AddressModelImpl;
import com.rendanix.global.ui.iview.IAddressListView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class AddressManagerPresenter {

    private static final String TAG = AddressManagerPresenter.class.getSimpleName();

    /**
     * This is created in the constructor and shared by all three requests.
     */
    private IAddressListModel mAddressListModel;
    private IAddressListView mIAddrssListView;

    public AddressManagerPresenter(IAddressListView iAddressListView) {
        mIAddrssListView = iAddressListView;
        if (mAddressListModel == null) {
            mAddressListModel = new AddressModelImpl();
        }
    }

    /**
     * 地址列表
     */
    public void getAddressList(String params) {
        // The list arrives as a whole AddressListBean and reaches getAddressSuccess only when
        // ResponseCodeHandler marks it a success.
        mAddressListModel.addressListModel(params, new AddressManagerListener() {
            @Override
            public void onSuccess(AddressListBean addressListBean) {
                ResponseBean rs = ResponseCodeHandler.handleResponse(addressListBean);
                if (!Utils.isNull(addressListBean) && !Utils.isNull(addressListBean.tmessage)) {
                    mIAddrssListView.showTMessage(addressListBean.tmessage);
                }
                if (rs.tokenMiss) {
                    // On a token problem, the failure call carries the server msg and comes before
                    // tokenInvalid.
                    mIAddrssListView.getAddressFailure(addressListBean.msg);
                    mIAddrssListView.tokenInvalid();
                } else if (rs.success) {
                    mIAddrssListView.getAddressSuccess(addressListBean);
                } else {
                    mIAddrssListView.getAddressFailure(addressListBean.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                mIAddrssListView.showNetError();
            }

            @Override
            public void parseError() {
                mIAddrssListView.showParseError();
            }
        });
    }

    /**
     * 删除地址
     */
    public void deleteAddress(String params) {
        mAddressListModel.deleteAddress(params, new AddressManagerListener() {
            @Override
            public void onSuccess(AddressListBean addressListBean) {
                ResponseBean rs = ResponseCodeHandler.handleResponse(addressListBean);
                if (!Utils.isNull(addressListBean) && !Utils.isNull(addressListBean.tmessage)) {
                    mIAddrssListView.showTMessage(addressListBean.tmessage);
                }
                if (rs.tokenMiss) {
                    // Delete failures carry no message, so server text reaches the user only
                    // through the tmessage shown above.
                    mIAddrssListView.deleteAddressFailure();
                    mIAddrssListView.tokenInvalid();
                } else if (rs.success) {
                    // No list is returned here, so the view gets no updated data from this call.
                    mIAddrssListView.deleteAddressSuccess();
                } else {
                    mIAddrssListView.deleteAddressFailure();
                }
            }

            @Override
            public void onFailure(String result) {

                mIAddrssListView.showNetError();
            }

            @Override
            public void parseError() {

                mIAddrssListView.showParseError();
            }
        });
    }

    /**
     * 设置默认地址
     */
    public void setDefaultAddress(String params) {
        // This has the same shape as the delete path, including failure calls that carry no
        // message.
        mAddressListModel.setAddressDefault(params, new AddressManagerListener() {
            @Override
            public void onSuccess(AddressListBean addressListBean) {
                ResponseBean rs = ResponseCodeHandler.handleResponse(addressListBean);
                if (!Utils.isNull(addressListBean) && !Utils.isNull(addressListBean.tmessage)) {
                    mIAddrssListView.showTMessage(addressListBean.tmessage);
                }
                if (rs.tokenMiss) {
                    mIAddrssListView.setDefaultAddressFailure();
                    mIAddrssListView.tokenInvalid();
                } else if (rs.success) {
                    mIAddrssListView.setDefaultAddressSuccess();
                } else {
                    mIAddrssListView.setDefaultAddressFailure();
                }
            }

            @Override
            public void onFailure(String result) {

                // The model's error text is dropped, and the view shows a generic network error.
                mIAddrssListView.showNetError();
            }

            @Override
            public void parseError() {

                mIAddrssListView.showParseError();
            }
        });
    }

}
