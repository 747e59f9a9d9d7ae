/*
 * Pairs an image key with its image URL as two strings.
 */
package com.rendanix.global.manager.bean.product.goods;

import java.io.Serializable;

public class ImageVo implements Serializable {
    public String imageKey;
    public String imageUrl;
}
