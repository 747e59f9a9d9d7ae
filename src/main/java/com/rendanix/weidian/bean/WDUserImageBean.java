/*
 * User image response whose data is a list of entries, each with a url, two id strings and an
 * image_base64_str text form.
 */
package com.rendanix.weidian.bean;

import java.io.Serializable;
import java.util.List;

public class WDUserImageBean extends WDResponseBean implements Serializable {

    /**
     * Unlike the other WDResponseBean subclasses shown, the payload here is a list rather than a
     * single object.
     */
    public List<Data> data;

    public class Data {
        public String url;
        public String imageId;
        public String id;
        public String image_base64_str;
    }
}
