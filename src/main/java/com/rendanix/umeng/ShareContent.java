/*
 * Holds the mutable share payload that ShareManager reads when building Umeng media: text fields
 * for titles and links, an optional in-memory Bitmap, and a mini-program path and user name. Every
 * field starts as null or zero and changes only through its setter, so callers must fill whatever
 * the chosen share method reads.
 */
package com.rendanix.umeng;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 自定义分享内容
 */

public final class ShareContent implements Serializable {
    private int type;
    private String title;
    private String url;
    private String imageUrl;
    private String description;
    /**
     * Read in preference to imageUrl by the image share methods, and the only image source for the
     * Weibo share and for thumbnail scaling.
     */
    private Bitmap bitmap;
    private String path;
    private String userName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
