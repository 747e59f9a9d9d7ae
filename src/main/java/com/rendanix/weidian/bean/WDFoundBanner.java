/*
 * One banner entry: a title, an image path and a link to follow.
 */
package com.rendanix.weidian.bean;

import java.io.Serializable;

public final class WDFoundBanner implements Serializable {
    public String name, imgUrl, goUrl;//标题，banner图路径，跳转连接
}
