package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class PackagesListBean extends ResponseBean {
    public Data data;

    /**
     * packageType takes the values listed below. 1 and 4 share the label 部分发货, so branch on the
     * number, not the text.
     */
    public class Data {
        /**
         * PACKAGE(1, "部分发货"),
         * HIVE(2, "创蜂部分发货"),
         * OTHER(3, "全部发货"),
         * LIFES(4, "部分发货"),
         */
        public int packageType;

        public List<PackageDetails> packageDetails;

        /**
         * Each package belongs to one sub-order, given by orderId and shopId. itemsList and
         * trackList are null when missing.
         */
        public class PackageDetails implements Serializable {
            //包裹发货的商品列表
            public List<ItemsList> itemsList;
            //子订单订单号
            public long orderId;
            // 物流信息集合
            public List<Track> trackList;
            //物流公司名称
            public String expressCompanyName;
            //物流单号
            public String expressNo;
            //子订单对应门店id
            public long shopId;

            /**
             * Read by field name. Nothing here checks it against the sum of sendNum in itemsList.
             */
            public int totalSendNum;
        }
    }

    /**
     * Same three fields as OrderDetailNewBean.TrackInfo, but a separate type, so values cannot be
     * passed between them.
     */
    public class Track implements Serializable {
        public String info;
        public long operateTime;
        public String type;
    }

    public class ItemsList implements Serializable {
        //商品图片
        public String productImageUrl;
        //商品名称
        public String productName;
        //包裹中商品发货数量
        public int sendNum;
        //商品id
        public long productId;
        //商品类型
        //normal 普通商品
        //limite 限时购
        //collection 拼购
        //kill 秒杀
        //customs 保税
        //qc  精品商
        //ordinary 普通图文
        //diyForm 扩展图文
        //diyOther  扩展其它
        //free 领券
        public String productType;
    }

}
