/*
 * Serializable pair of a media URL and a preview image; unlike the response beans, it does not
 * extend WDResponseBean.
 */
package com.rendanix.weidian.bean;

import java.io.Serializable;

public class WDVideoVo implements Serializable{
    public String mediaUrl;
    public String previewImage;
}
