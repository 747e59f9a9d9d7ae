/*
 * Captcha response. Data carries a code and a message, the image URL with a flag, and image
 * Attributes (type, readability level, width and height). It also holds a nested DataBean telling
 * whether a slider captcha is shown, plus its sessionId.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaptchaBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {

        public int code;
        public String message;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("flag")
        public boolean flag;
        @SerializedName("attributes")
        public Attributes attributes;

        public class Attributes implements Serializable {
            @SerializedName("type")
            public String type;
            @SerializedName("readableLevel")
            public String readableLevel;
            @SerializedName("width")
            public long width;
            @SerializedName("height")
            public long height;
        }

        /**
         * Nested object whose JSON key is also data; it is read by field name because it has no
         * annotation.
         */
        public DataBean data;

    }


    public class DataBean implements Serializable {
        public boolean showSliderCaptcha;
        @SerializedName("sessionId")
        public String sessionId;
    }
}
