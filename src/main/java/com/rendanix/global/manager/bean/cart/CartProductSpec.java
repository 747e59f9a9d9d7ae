/*
 * Returns spec choices for a cart item: Data holds the current CartSpecProductDto, the SkuName
 * list for multi-spec selection and a String-keyed map of alternative DTOs, whose specs use the
 * product.goods ProductSpecVo.
 */
package com.rendanix.global.manager.bean.cart;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.goods.ProductSpecVo;
import com.rendanix.global.manager.bean.product.spec.SkuName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartProductSpec extends ResponseBean {
    public Data data;

    public class CartSpecProductDto {
        public long productId;
        public String productImage;
        public boolean marketable;
        public int uncrossPrice;
        public String productSpecText;
        public List<ProductSpecVo> productSpecs;
        public int canBuyNum = 0;
    }

    public class Data {
        public CartSpecProductDto product;
        public List<SkuName> specNames; //多规格选择的时候需要此数据
        /**
         * Initialized empty, so a newly constructed Data holds an empty map, never null.
         */
        public Map<String, CartSpecProductDto> productMap = new HashMap<>();
    }
}
