package com.rendanix.parallelcar.contract;

import com.rendanix.parallelcar.base.PCBaseView;
import com.rendanix.parallelcar.bean.PCProductDetailBean;

public interface ProductDetailContract {
    interface Model {
        void loadProductDetail(long productId);

        void addCollect(long productId);

        void cancelCollect(long productId);
    }

    interface ProductDetailView extends PCBaseView {
        void showProductDetail(PCProductDetailBean data);

        void onLoadError();

        void onCollectSucceeded();

        void onCollectCancelled();
    }
}
