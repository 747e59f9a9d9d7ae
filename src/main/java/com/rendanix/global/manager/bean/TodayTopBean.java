/*
 * Serializable bag of public string fields: channel, host, path and back URL, plus catalog, goods,
 * brand and web-page values.
 */
package com.rendanix.global.manager.bean;

import java.io.Serializable;

public final class TodayTopBean implements Serializable {
    public String channel;
    public String host;
    public String path;
    public String backurl;
    //来源入口（组件埋点）
    public String backTagName;
    //收录页参数
    public String catId;
    public String goodsId;
    public String brandId;
    public String webUrl;
    public String brandName;
}
