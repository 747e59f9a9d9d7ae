/*
 * Wraps several HomeSeckillRankingBean sections; with no annotation, the list is read from the
 * "list" key.
 */
package com.rendanix.global.manager.bean.homepage;

import java.io.Serializable;
import java.util.List;

public class HomeSeckillRankingListBean extends HomeBaseBean implements Serializable {


    public List<HomeSeckillRankingBean> list;


}
