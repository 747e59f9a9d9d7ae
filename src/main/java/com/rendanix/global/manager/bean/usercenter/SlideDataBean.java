/*
 * Plain holder for four slider-check strings, with no Gson annotations and no parent class.
 */
package com.rendanix.global.manager.bean.usercenter;

public final class SlideDataBean {
    public String scene;
    public String sessionid;
    public String sig;
    public String nc_token;
}
