/*
 * Fetches two kinds of red packet through RedPacketBusiness and reports to a RedPacketListener.
 * The two methods differ in how they treat a response. The device packet is passed on as it is,
 * while the paid packet is first checked by its code field. Neither method logs errors, and both
 * turn a missing error message into the text "null".
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.business.RedPacketBusiness;
import com.rendanix.global.manager.listener.RedPacketListener;
import com.rendanix.global.manager.model.IRedPacketModel;

public class RedPacketImpl implements IRedPacketModel {

    @Override
    public void getDevicePacket(String params, final RedPacketListener listener) {
        // Any parsed response goes to onSuccess here, whatever its code field holds.
        RedPacketBusiness.getDevicePacket(params, new Response.Listener<RedPacketBean>() {
            @Override
            public void onResponse(RedPacketBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The empty-string append keeps msg non-null: a null message becomes "null".
                String msg = error.getMessage() + "";
                listener.onFailure(msg);
            }
        });
    }

    @Override
    public void getPaiedPacket(String params, final RedPacketListener listener) {
        RedPacketBusiness.getPaiedPacket(params, new Response.Listener<RedPacketBean>() {
            @Override
            public void onResponse(RedPacketBean response) {
                // Only a code equal to "0000" counts as success. Any other code, including null,
                // because the literal is the receiver of equals, is sent to onFailure with the
                // server's msg.
                if ("0000".equals(response.code)) {
                    listener.onSuccess(response);
                } else {
                    // A null msg becomes "null", so onFailure always receives a string here.
                    listener.onFailure(response.msg + "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String msg = error.getMessage() + "";
                listener.onFailure(msg);
            }
        });
    }


}
