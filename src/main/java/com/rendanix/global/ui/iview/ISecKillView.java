/*
 * Declares seckill product callbacks: onSuccess gets a SecKillProductBean, onFailure gets a
 * message plus a hasPage flag, and onHomeSeckillSuccess gets a HomeRecomSeckillBean. addToCart and
 * buyNow take only an item type.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;
import com.rendanix.global.manager.bean.homepage.SecKillProductBean;

public interface ISecKillView extends IBaseView {
    void onSuccess(SecKillProductBean data);

    void onFailure(String msg, boolean hasPage);

    void addToCart(String itemType);

    void buyNow(String itemType);

    void onHomeSeckillSuccess(HomeRecomSeckillBean data);
}
