/*
 * Requests a token from the authRCloud method for one member. The member id and name are packed
 * into a JSON object and put under "params" next to the base parameters and the method name. The
 * whole map is then POSTed, with the reply typed as ContactServiceBean.
 */
package com.rendanix.global.manager.business;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.ContactServiceBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;
import com.google.gson.JsonObject;

import java.util.Map;

public class ContactServiceBusiness {

    public static void getToken(String memberid, String membername, Response.Listener<ContactServiceBean> listener, Response.ErrorListener errorListener) {

        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.rcloud.authRCloud");

        Map<String, String> map = NetCenter.getInstance().getBaseParams();
        map.put("method", "bubugao.mobile.global.member.rcloud.authRCloud");
        // The JSON keys memberId and userName are the names the remote method receives. The
        // arguments go in unchanged, with no checks for empty or null values.
        JsonObject json = new JsonObject();
        json.addProperty("memberId", memberid);
        json.addProperty("userName", membername);
        map.put("params", json.toString());

        NetCenter.getInstance().gson(Request.Method.POST, url, ContactServiceBean.class, null, map, listener, errorListener);
    }
}
