/*
 * Holds a list of delivery addresses. Its toString builds a short summary from each entry's
 * address and collName.
 */
package com.rendanix.global.manager.bean.localaddress;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 收货地址数据Bean
 */
public class AddressInfo implements Serializable {
    public List<AddressItem> data;

    /**
     * Appends ",address=" plus address and collName for each entry, in list order. Two entries
     * give ",address=A,N1,address=B,N2", an empty list gives "", and a null list gives "no
     * address". A null entry in the list would throw a NullPointerException.
     */
    @Override
    public String toString() {
        String info = "";
        if (data != null) {
            for (AddressItem addressInfo : data) {
                info += ",address=" + addressInfo.address + "," + addressInfo.collName;
            }
        } else {
            info = "no address";
        }
        return info;
    }
}
