/*
 * Response carrying a time value and a single string payload in data.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;

public class AlipayRsaBean extends ResponseBean {
  public int time;
  public String data;

}
