package com.rendanix.global.manager.bean.homepage;

import java.io.Serializable;

/**
 * One brand logo of the home page's brand grid; a tap opens the brand's products.
 */
public class HomeBrandPicBean implements Serializable {
    public String id;
    public String brandName;
    public String brandImg;
}
