/*
 * The event record that BiManager.record fills and DBManager.saveCollection stores; it adds
 * collection fields to those inherited from BaseParams.
 */
package com.seldevan.bi.analytics;

import com.seldevan.bi.base.BaseParams;

public class CollectParams extends BaseParams {
    /**
     * Every field defaults to an empty string, so anything record leaves unset is empty rather
     * than null. record fills frshopId only; shopId keeps its default.
     */
    public String bpm = "";
    public String packageName = "";
    public String processId = "";
    public String netType = "";
    public String clientType = "";
    public String userName = "";
    public String userAgent = "";
    public String networkLocale = "";
    public String sessionId = "";
    public String frshopId = "";
    public String shopId = "";
    // 事件记录的描述、下一页面、事件参数与扩展信息（BiManager.record）
    public String descText = "";
    public String nextKey = "";
    public String params = "";
    public String extra = "";

    public CollectParams() {
    }

    @Override
    public String toString() {
        // Uses short labels and also prints fields inherited from BaseParams (language, ss, vid,
        // appName and others). descText, nextKey, params and extra are left out.
        return "CollectParams{bpm='" + this.bpm + '\'' + ", ua='" + this.userAgent + '\'' + ", pn='" + this.packageName + '\'' + ", nld='" + this.networkLocale + '\'' + ", lg='" + this.language + '\'' + ", pid='" + this.processId + '\'' + ", net='" + this.netType + '\'' + ",ss='" + this.ss + '\'' + ", vid='" + this.vid + '\'' + ", an='" + this.appName + '\'' + ", pf='" + this.platform + '\'' + ", ct='" + this.clientType + '\'' + ", os='" + this.os + '\'' + ", ver='" + this.version + '\'' + ", un='" + this.userName + '\'' + ", phm='" + this.phoneModel + '\'' + ", channel='" + this.channel + '\'' + ", debug=" + this.debug + ", dbPath='" + this.dbPath + '\'' + ", sid='" + this.sessionId + '\'' + ", frshop_id='" + this.frshopId + '\'' + ", shop_id='" + this.shopId + '\'' + '}';
    }
}
