/*
 * Wraps the member address and certification endpoints: listing, adding, deleting, defaulting and
 * updating shipping addresses, looking up identity details by real name, and updating certified
 * personal data. Every method follows one pattern: it fetches NetCenter, builds the URL from an
 * endpoint name, puts that same name under method and the caller's params string under params,
 * then posts and parses the reply. Delete and set-default parse into AddressListBean like the list
 * call, while add, update and updateCertification share AddOrUpdateAddressBean, so listener types
 * follow those groupings.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.addresslist.AddOrUpdateAddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.bean.addresslist.GetIdCardBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class AddressBusiness {

    /**
     * 地址列表
     *
     * @param params
     * @param listener
     * @param errorListener
     */
    public static void getAddressList(String params, Response.Listener<AddressListBean> listener, Response.ErrorListener errorListener) {
        // NetCenter is looked up through getInstance on every call instead of being stored, so the
        // class itself holds no state.
        NetCenter netCenter = NetCenter.getInstance();
        // The endpoint literal is written twice in each method, here and in the method field, so a
        // rename must change both.
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.address.getlist");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.address.getlist");
        // params is passed through as given; any paging or filter values must already be inside
        // it.
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, AddressListBean.class, null, baseParams, listener, errorListener);
    }

    /**
     * 添加地址
     *
     * @param listener
     * @param errorListener
     */
    public static void addAddressMethod(String params, Response.Listener<AddOrUpdateAddressBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.address.add");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.address.add");
        // The caller must encode the new address in params, including every field the server
        // requires; none are added here.
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, AddOrUpdateAddressBean.class, null, baseParams, listener, errorListener);
    }

    /**
     * 删除地址
     *
     * @param params
     * @param listener
     * @param errorListener
     */
    public static void deleteAddress(String params, Response.Listener<AddressListBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.address.del");
        Map<String, String> baseParams = netCenter.getBaseParams();
        // The address to delete is identified only by what params carries.
        baseParams.put("method", "bubugao.mobile.global.member.address.del");
        baseParams.put("params", params);
        // Parsed as AddressListBean, the same type getAddressList returns, so one listener class
        // can handle both calls.
        netCenter.gson(Request.Method.POST, url, AddressListBean.class, null, baseParams, listener, errorListener);
    }

    /**
     * 设置默认地址 bubugao.mobile.global.member.address.setDefault
     */
    public static void setAddressDefault(String params, Response.Listener<AddressListBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.address.setDefault");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.address.setDefault");
        baseParams.put("params", params);
        // Also parsed as AddressListBean; the chosen default address is named only through params.
        netCenter.gson(Request.Method.POST, url, AddressListBean.class, null, baseParams, listener, errorListener);
    }

    /**
     * 更新地址    bubugao.mobile.global.member.address.update
     */
    public static void updateAddress(String params, Response.Listener<AddOrUpdateAddressBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.address.update");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.address.update");
        baseParams.put("params", params);
        // Update parses into AddOrUpdateAddressBean, the type addAddressMethod uses.
        netCenter.gson(Request.Method.POST, url, AddOrUpdateAddressBean.class, null, baseParams, listener, errorListener);
    }

    /**
     * 通过真实姓名获取身份信息 bubugao.mobile.global.member.address.getCertifiByName
     */
    public static void getIdCardByName(String params, Response.Listener<GetIdCardBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.address.getCertifiByName");
        Map<String, String> baseParams = netCenter.getBaseParams();
        // The real name to look up goes inside params, and the reply comes back as GetIdCardBean.
        baseParams.put("method", "bubugao.mobile.global.member.address.getCertifiByName");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, GetIdCardBean.class, null, baseParams, listener, errorListener);
    }

    /**
     *  更新经过实名认证的个人信息 bubugao.mobile.global.member.certification.update
     */
    public static void updateCertification(String params, Response.Listener<AddOrUpdateAddressBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.certification.update");
        Map<String, String> baseParams = netCenter.getBaseParams();
        // This certification endpoint still replies into AddOrUpdateAddressBean, the bean that
        // address add and update use.
        baseParams.put("method", "bubugao.mobile.global.member.certification.update");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, AddOrUpdateAddressBean.class, null, baseParams, listener, errorListener);
    }

}
