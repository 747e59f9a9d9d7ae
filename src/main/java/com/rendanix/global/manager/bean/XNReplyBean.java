/*
 * Serializable record of a service reply: template, agent icon, name and id, message text and
 * time, a platform flag and a message count.
 */
package com.rendanix.global.manager.bean;

import java.io.Serializable;

public class XNReplyBean implements Serializable {

    public String templateName;
    public String keFuIcon;
    public String keFuName;
    public String msgContent;
    public long msgTime;
    public boolean isPlatform;
    public String templateId;
    public String keFuId;
    public int messageCount;
}
