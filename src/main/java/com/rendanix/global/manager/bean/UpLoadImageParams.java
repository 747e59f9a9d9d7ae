/*
 * Serializable image-upload parameters whose four strings start empty rather than null.
 */
package com.rendanix.global.manager.bean;

import java.io.Serializable;

public class UpLoadImageParams implements Serializable{
    public String content = "";
    public String url = "";
    public String type = "";
    public String source = "";

    /**
     * The text names content, type and source only; url is not included.
     */
    @Override
    public String toString() {
        return "arg [content=" + content + ", type=" + type + ", source=" + source + "]";
    }
}
