/*
 * Pairs a video's preview image with its media URL as strings.
 */
package com.rendanix.global.manager.bean.product.goods;

import java.io.Serializable;

public class VideoVo implements Serializable {

    public String previewImage;

    public String mediaUrl;
}
