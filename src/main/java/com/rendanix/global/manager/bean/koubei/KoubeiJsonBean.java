/*
 * Holds one page of reputation items as a list of ReputationBean, together with count, pageNumber,
 * size, totalPageCount and a hasNext flag for paging through further pages.
 */
package com.rendanix.global.manager.bean.koubei;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.reputation.ReputationBean;

import java.util.List;

/**
 * Desc 口碑热门商品实体类
 */

public class KoubeiJsonBean extends ResponseBean {
    public Data data;

    public class Data {
        public int count;
        public List<ReputationBean> data;
        public int pageNumber;
        public int size;
        public int totalPageCount;
        public boolean hasNext;
    }
}
