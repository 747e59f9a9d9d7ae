package com.rendanix.global.manager.callback.address;

/**
 * Told which of the member's addresses was chosen as the delivery place.
 */
public interface AddressSaveCallback {

    /**
     * @param address   the full address text
     * @param areaSplit country, province, city and district of it
     */
    void onAddressSelected(String address, String[] areaSplit);

    /**
     * The dialog that lists the addresses.
     */
    interface AddressDialogListener {
        void resetAndDismiss();

        void closeDialog();
    }
}
