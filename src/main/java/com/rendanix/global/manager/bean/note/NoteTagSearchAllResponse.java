/*
 * Response of a combined tag search that groups three result kinds under data: goods, brands and
 * locations, each in its own nested shape. Goods reports productCount and count next to its list,
 * while brands carries totalPage, totalCount, pageSize and currPage like the other paged responses
 * here.
 */
package com.rendanix.global.manager.bean.note;

import com.rendanix.global.manager.bean.BrandMessageBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;

import java.util.List;

public class NoteTagSearchAllResponse extends ResponseBean {

    public Data data;

    public class Data {

        public GoodsResponse goods;
        public BrandResponse brand;
        public NoteTagSearchLocationResponse location;

    }

    public class GoodsResponse {
        public int productCount;
        public int count;
        public List<GoodsListBean.GoodsBean> goods;

    }

    public class BrandResponse {
        public int totalPage;
        public int totalCount;
        public int pageSize;
        public int currPage;
        public List<BrandMessageBean.DataBean> list;

    }

}
