/*
 * Seckill entry whose fields map to JSON keys by their Java names; unlike
 * HomePageBean.SecKillData, the two times here are Strings.
 */
package com.rendanix.global.manager.bean.homepage;

import java.io.Serializable;

public class HomeSeckillData implements Serializable {


	public String secKillTitle;
	public String secKillUrl;
	public String secKillImg;
	public String nextStartTime;
	public String currentEndTime;
	public String imgWidth;
	public String imgHeight;
	public long sysDate;


}
