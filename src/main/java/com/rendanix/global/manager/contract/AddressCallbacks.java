/*
 * Holds address screen contracts. Listeners receive address detail, address lists, single
 * addresses and settlement data, and callbacks choose, remove, use or refresh addresses. Only the
 * listener interfaces extend LoadingView; the select, action and error interfaces do not.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.addresslist.AddressDetailBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;

public interface AddressCallbacks {
    interface AddressDetailListener extends LoadingView {
        void showAddressDetail(AddressDetailBean bean);
        void showAddressDetailError(String message);
        void showAddressWarning(String message);
        /**
         * Receives a SettleAccountsBean, not an address bean, through the same address detail
         * listener.
         */
        void showSettleAddress(SettleAccountsBean bean);
    }

    interface AddressListListener extends LoadingView {
        void showAddressList(AddressListBean bean);
        void showAddressListError(String message);
        void showAddressListWarning(String message);
        void showAddressLoading();
        void showAddressListHint(String message);
        void completeAddressList();
    }

    interface AddressListener extends LoadingView {
        void showAddress(AddressBean bean);
        void showAddressError(String message);
    }

    interface AddressSelectCallbacks {
        /**
         * addressId is an int here, as it is in AddressActionCallbacks.
         */
        void selectAddress(int area, String orderNumber, boolean newAddress, int addressId);
        /**
         * Takes the AddressBean from the addresslist package, fully qualified because the
         * AddressBean imported above is a different class from the bean package.
         */
        void selectAddressBean(com.rendanix.global.manager.bean.addresslist.AddressBean bean);
    }

    interface AddressErrorListener {
        void showError(String message);
    }

    interface AddressActionCallbacks {
        void removeAddress(int addressId);
        void useAddress(int addressId);
        void refreshAddress();
    }
}
