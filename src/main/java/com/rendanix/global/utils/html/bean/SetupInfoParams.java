/*
 * Holds setup parameters as public mutable fields: an app key, a token, and optional nested user,
 * product URL list and order id objects, which stay null until assigned.
 */
package com.rendanix.global.utils.html.bean;

import java.util.List;

public final class SetupInfoParams {

    public String appkey = "";
    public String token = "";
    public SetupInfoParams.user user = null;
    public SetupInfoParams.product product = null;
    public SetupInfoParams.order order = null;

    public static final class user {
        public String id = "";
        public String name = "";
        public String portraitUri = "";
        public boolean guest = false;
    }

    public static final class product {
        public List<String> url;
    }

    public static final class order {
        public String id;
    }

}
