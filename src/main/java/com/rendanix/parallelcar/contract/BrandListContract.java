package com.rendanix.parallelcar.contract;

import com.rendanix.parallelcar.base.PCBaseView;
import com.rendanix.parallelcar.bean.PCCarBrandListBean;

public interface BrandListContract {
    interface Model {
        void loadBrandList();
    }

    interface View2 extends PCBaseView {
        /**
         * Gets the whole answer; a null one (or one without data) means nothing to show.
         */
        void showBrandList(PCCarBrandListBean carBrandListBean);

        void onLoadFailed();
    }
}
