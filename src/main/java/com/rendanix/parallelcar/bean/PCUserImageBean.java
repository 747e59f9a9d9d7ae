package com.rendanix.parallelcar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the image upload (NetUtils.uploadUserImage), Gson-mapped: data is an array of images.
 */
public class PCUserImageBean implements Serializable {

    public List<Data> data;

    public class Data {
        public String url;
        public String imageId;
        public String id;
    }
}
