package com.rendanix.parallelcar.contract;

import com.rendanix.parallelcar.base.PCBaseView;
import com.rendanix.parallelcar.bean.PCHomeBean;

public interface HomeContract {
    interface Model {
        void loadHome();
    }

    interface HomeView extends PCBaseView {
        /**
         * Gets the whole answer; a null one (or one without data) means nothing to show.
         */
        void showHome(PCHomeBean homeBean);

        void onLoadFailed();
    }
}
