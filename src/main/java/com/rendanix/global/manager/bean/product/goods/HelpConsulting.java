/*
 * Response bean whose data is a list of question-and-answer pairs, each a HelpItem with two
 * strings.
 */
package com.rendanix.global.manager.bean.product.goods;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品的常见答问题
 */
public class HelpConsulting extends ResponseBean implements Serializable {


    public List<HelpItem> data;

    /**
     * Static nested, so items can be built without an outer instance.
     */
    public static class HelpItem implements Serializable {
        /**
         * questions : 可以在线下直营店退货吗？
         * answers : 不可在线下直营店退货，商品需要从哪里购买的，退货时就需要在哪里退货。
         */

        public String questions;
        public String answers;

    }
}
