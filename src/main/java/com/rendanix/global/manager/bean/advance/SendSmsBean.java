/*
 * Response for an SMS send whose data holds a message, a session id and a success value kept as a
 * string.
 */
package com.rendanix.global.manager.bean.advance;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public final class SendSmsBean extends ResponseBean {

    @SerializedName("data")
    public Data data;

    public class Data {
        public String msg;

        public String sessionId;

        public String success;
    }
}
