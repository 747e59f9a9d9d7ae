/*
 * Maps a reply whose data is a list rather than a single object; each entry holds ids, a url and
 * an image_base64_str string.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class UserImageBean extends ResponseBean implements Serializable {
    public List<Data> data;

    public class Data {
        public String id;
        public String url;
        public String imageId;								//用户图像ID
        public String image_base64_str;
    }
}
