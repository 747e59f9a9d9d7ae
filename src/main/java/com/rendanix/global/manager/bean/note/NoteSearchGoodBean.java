/*
 * Response for a goods search: the inherited ResponseBean fields plus one page of
 * GoodsListBean.GoodsBean items with pageNo, pageSize and totalSize.
 */
package com.rendanix.global.manager.bean.note;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;

import java.util.List;

/**
 * 搜索商品列表
 */

public class NoteSearchGoodBean extends ResponseBean {
    public Data data;

    public class Data {
        public int pageNo;
        public int pageSize;
        public int totalSize;
        public List<GoodsListBean.GoodsBean> data;
    }

}
