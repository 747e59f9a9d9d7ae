/*
 * Member address operations: list, save, delete and set default. Each call resolves a URL from a
 * dotted method string, puts that string and a JSON body into the map from buildUserParams, and
 * sends through requestLegacy with the caller's listeners and lifecycle transformer.
 * getAddressList, deleteAddress and setDefaultAddress forward JSON text the caller built;
 * saveAddress alone builds its body from an AddressBean. Delete and set-default reply with
 * AddressListBean, the type getAddressList uses, so a listener typed for the list serves all
 * three.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressDetailBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class AddressApi {
    public static void getAddressList(LifecycleTransformer provider, String param,
                                      Callbacks.ResponseListener<AddressListBean> listenerResponseListener,
                                      Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.mobile.global.member.address.getlist");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "amg.mobile.global.member.address.getlist");
        map.put("params", param);
        HttpRequestHelper.create().requestLegacy(1, url, AddressListBean.class,
                null, map, listenerResponseListener, errorListener, provider);
    }

    public static void saveAddress(LifecycleTransformer provider, AddressBean addressBean,
                                   Callbacks.ResponseListener<AddressDetailBean> listenerResponseListener,
                                   Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.member.address.save");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        // The JSON keys are written literally, so renaming an AddressBean field does not change
        // what is sent, while removing one stops this method compiling.
        JsonObject param = new JsonObject();
        JsonObject addr = new JsonObject();
        // Every field is read straight from addressBean, so a null addressBean throws
        // NullPointerException before any request is made.
        addr.addProperty("addr", addressBean.addr);
        addr.addProperty("addrId", addressBean.addrId);
        addr.addProperty("areaInfo", addressBean.areaInfo);
        addr.addProperty("defAddr", addressBean.defAddr);
        addr.addProperty("mobile", addressBean.mobile);
        addr.addProperty("name", addressBean.name);
        addr.addProperty("selectSelf", addressBean.selectSelf);
        addr.addProperty("selfId", addressBean.selfId);
        // The eight fields sit one level down, as {"addr":{"addr":…,"addrId":…,…,"selfId":…}}, not
        // at the top of params; flattening them would change the body's shape.
        param.add("addr", addr);
        map.put("method", "bubugao.mobile.global.member.address.save");
        map.put("params", param.toString());
        HttpRequestHelper.create().requestLegacy(1, url, AddressDetailBean.class,
                null, map, listenerResponseListener, errorListener, provider);
    }

    /**
     * The caller supplies the full JSON body, including whatever identifies the address to delete.
     */
    public static void deleteAddress(LifecycleTransformer provider, String param,
                                     Callbacks.ResponseListener<AddressListBean> listenerResponseListener,
                                     Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.member.address.del");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.member.address.del");
        map.put("params", param);
        HttpRequestHelper.create().requestLegacy(1, url, AddressListBean.class,
                null, map, listenerResponseListener, errorListener, provider);
    }


    public static void setDefaultAddress(LifecycleTransformer provider, String param,
                                         Callbacks.ResponseListener<AddressListBean> listenerResponseListener,
                                         Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.member.address.setDefault");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.member.address.setDefault");
        map.put("params", param);
        HttpRequestHelper.create().requestLegacy(1, url, AddressListBean.class,
                null, map, listenerResponseListener, errorListener, provider);
    }
}
