/*
 * Success delivers a HomeRecomSeckillBean, and the failure method, named onGetHomeSeckillFailed,
 * takes a message.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;

public interface IHomeSeckillListener extends BaseListener{
    void onGetHomeSeckillSuccess(HomeRecomSeckillBean bean);
    void onGetHomeSeckillFailed(String msg);
}
