/*
 * Home-page video section holding ComRecommendJsonBean.ComRecommend items, read from the "list"
 * key by field name.
 */
package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.koubei.ComRecommendJsonBean;

import java.util.List;

public class HomeVedioBean extends HomeBaseBean {

    public List<ComRecommendJsonBean.ComRecommend> list;
}
