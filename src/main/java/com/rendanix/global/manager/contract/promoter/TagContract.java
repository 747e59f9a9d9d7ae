package com.rendanix.global.manager.contract.promoter;

import com.rendanix.global.manager.bean.promoter.ProductTagListBean;

/**
 * The tags of a promoter's product.
 */
public interface TagContract {
    interface TagView {
        void onProductTags(ProductTagListBean bean);

        void onTagError(String error);
    }
}
