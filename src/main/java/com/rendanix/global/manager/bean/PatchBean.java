/*
 * Response describing a patch download, with its location and MD5 checksum held in Patch.
 */
package com.rendanix.global.manager.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * desc:补丁升级
 */
public class PatchBean extends ResponseBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization of this bean stable across compatible
     * class changes.
     */
    private static final long serialVersionUID = 8070662219346945651L;
    @SerializedName("data")
    public Patch patchData;

    public class Patch implements Serializable {

        /**
         * url is filled from the JSON key content, and MD5 from md5.
         */
        @SerializedName("content")
        public String url;
        @SerializedName("md5")
        public String MD5;
    }
}
