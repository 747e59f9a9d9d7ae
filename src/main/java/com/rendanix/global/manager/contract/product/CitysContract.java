/*
 * Declares four display methods directly on the contract, each taking a Citys value, with no
 * nested Model or View.
 */
package com.rendanix.global.manager.contract.product;

import com.rendanix.global.manager.bean.Citys;

/**
 * 选择城市 --- 热门城市的契约接口
 */
public interface CitysContract {

    /**
     * 获取热门城市表
     */
    void showHotCitys(Citys message);

    void showCitysList(Citys message);

    void showCitySelected(Citys data);

    void showCurrentCity(Citys data);

}
