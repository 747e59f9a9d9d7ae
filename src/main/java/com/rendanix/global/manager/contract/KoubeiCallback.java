/*
 * Pairs a LoadingView-based view for list, topic, label and banner data with a page interface that
 * loads each of them. The list loads by pageNo and pageSize, and topics and labels by a count.
 */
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
         * Labels, banners and topics each have two success methods with the same bean type, such
         * as onLabel and showLabels, so implementers must fill in both.
         */
        void onLabel(LabelJsonBean data);

        void onBanner(KoubeiBannerJsonBean data);

        void onTopic(TopicJsonBean data);

        void showKoubei(KoubeiJsonBean koubeiJsonBean);

        void showError(String msg);

        void showTopics(TopicJsonBean topicJsonBean);

        void showTopicError(String msg);

        void showLabels(LabelJsonBean labelJsonBean);

        void showLabelError(String msg);

        void showBanners(KoubeiBannerJsonBean koubeiBannerJsonBean);

        void showBannerError(String msg);
    }

    interface KoubeiPageCallback {
        void loadKoubeiList(int pageNo, int pageSize);

        void loadTopicList(int num);

        void loadLabelList(int num);

        void loadKoubeiBanners();
    }
}
