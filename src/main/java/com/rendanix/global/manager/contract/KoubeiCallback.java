package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.koubei.KoubeiBannerJsonBean;
import com.rendanix.global.manager.bean.koubei.KoubeiJsonBean;
import com.rendanix.global.manager.bean.koubei.LabelJsonBean;
import com.rendanix.global.manager.bean.koubei.TopicJsonBean;

public interface KoubeiCallback {

    /**
     * 口碑列表
     */
    interface KoubeiResultCallback extends LoadingView {
        /**
         * One callback serves the list, save, delete, update, label, banner and topic results,
         * each through its own method.
         */
        void onSuccess(KoubeiJsonBean bean);

        void onFail(String result);

        void onSave(String result);

        void onDelete(String result);

        void onUpdate(String result);

        void onLabel(LabelJsonBean data);

        void onBanner(KoubeiBannerJsonBean data);

        void onTopic(TopicJsonBean data);
    }

    /**
     * onPage is overloaded by arity. One int passes a position only; two ints add the total page
     * count.
     */
    interface KoubeiPageCallback {

        void onPage(int position);

        void onPage(int position, int allPage);

        void onStart();

        void onEnd(int position);
    }
}
