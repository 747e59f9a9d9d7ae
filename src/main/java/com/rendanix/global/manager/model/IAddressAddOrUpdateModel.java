/*
 * Address editing operations. Adding, updating and certification updates take a params string and
 * share one AddressAddOrUpdateListener type. Looking up an ID card by name reports through
 * GetIdCardListener instead.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.AddressAddOrUpdateListener;
import com.rendanix.global.manager.listener.GetIdCardListener;

public interface IAddressAddOrUpdateModel {

    void updateAddressModel(String params, AddressAddOrUpdateListener addOrUpdateAddressListener);

    void addAddressModel(String params, AddressAddOrUpdateListener addOrUpdateAddressListener);

    /**
     * The only method here keyed by a name rather than a params string.
     */
    void getIdCardByName(String name, GetIdCardListener listner);

    void updateCertificationModel(String params, AddressAddOrUpdateListener addressAddOrUpdateListener);
}
