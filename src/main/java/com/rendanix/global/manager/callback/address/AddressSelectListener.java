package com.rendanix.global.manager.callback.address;

import com.rendanix.global.manager.bean.Citys;

/**
 * Told which area the user tapped on one level of the area picker.
 */
public interface AddressSelectListener {
    void onProvinceSelected(Citys province);

    void onCitySelected(Citys city);

    void onDistrictSelected(Citys district);

    void onStreetSelected(Citys street);
}
