/*
 * A plain holder of device and app fields. The strings start empty rather than null, and debug
 * starts false.
 */
package com.seldevan.bi.base;

/**
 * 采集公共参数：设备与应用信息，由 BusinessIntelligence.init 写入，每条采集记录都带上。
 */
public class BaseParams {
    public String appName = "";
    public String channel = "";
    public String language = "";
    public String os = "";
    public String platform = "";
    public String phoneModel = "";
    public String ss = "";
    public String version = "";
    public String vid = "";
    public boolean debug;
    public String dbPath = "";
}
