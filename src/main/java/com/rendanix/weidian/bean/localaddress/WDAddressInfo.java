/*
 * Wraps a list of WDAddressItem entries and renders them as text for display or logging.
 */
package com.rendanix.weidian.bean.localaddress;

import java.io.Serializable;
import java.util.List;

public class WDAddressInfo implements Serializable {
    public List<WDAddressItem> data;

    @Override
    public String toString() {
        String info = "";
        if (data != null) {
            for (WDAddressItem addressItem : data) {
                info += ",address=" + addressItem.address + "," + addressItem.collName;
            }
        } else {
            info = "no address";
        }
        return info;
    }
}
