package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.addresslist.AddressListBean;

public interface AddressContract {

    /**
     * Told which area the user tapped on one level of the area picker.
     */
    interface AddressSelectListener extends com.rendanix.global.manager.callback.address.AddressSelectListener {
    }

    /**
     * Told the area the user picked down to the street.
     */
    interface AddressSaveCallback {
        /**
         * @param address the names joined together
         * @param names   province, city, district and street
         */
        void onAddressSaved(String address, String[] names);

        /**
         * Told whether the user confirmed the picked area.
         */
        interface AddressDialogListener {
            void onConfirmed();

            void onCancelled();
        }
    }

    /**
     * The delivery address block of a product page.
     */
    interface AddressView {
        void onAddressList(AddressListBean bean);

        /**
         * The area picked or located: its full text and its province, city and district names.
         */
        void onLocationChanged(String address, String[] list);
    }
}
