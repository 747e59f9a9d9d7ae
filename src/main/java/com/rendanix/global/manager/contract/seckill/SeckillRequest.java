package com.rendanix.global.manager.contract.seckill;

import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;

/**
 * The home seckill floor's countdown data.
 */
public interface SeckillRequest {

    interface SeckillListener {

        void onSeckillLoaded(HomeRecomSeckillBean result);
    }
}
