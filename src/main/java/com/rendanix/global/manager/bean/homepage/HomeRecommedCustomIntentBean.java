/*
 * Custom intent row that adds only one flag, saying whether the seckill entry is shown.
 */
package com.rendanix.global.manager.bean.homepage;

import java.io.Serializable;

public class HomeRecommedCustomIntentBean extends HomePageRecommedBaseBean implements Serializable {
    private static final long serialVersionUID = 6500977941089159715L;
    public boolean isShowSeckillIntent;
}
