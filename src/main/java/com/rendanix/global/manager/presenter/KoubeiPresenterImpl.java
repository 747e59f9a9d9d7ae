/*
 * Loads four kinds of data for one page through KoubeiApi: a paged list, hot topics, hot labels
 * and banners. Each goes to its own show and error methods on a single view. Request bodies are
 * built as JSON strings with Gson's JsonObject. The paged list uses BaseResponseCallback with the
 * context and view and shows any response without checking codes. The other three classify the
 * response with ResponseCodeHandler and can ask for login. All four share the lifecycle
 * transformer given at construction and keep no other state, so they can be called in any order.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.koubei.KoubeiApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.koubei.KoubeiBannerJsonBean;
import com.rendanix.global.manager.bean.koubei.KoubeiJsonBean;
import com.rendanix.global.manager.bean.koubei.LabelJsonBean;
import com.rendanix.global.manager.bean.koubei.TopicJsonBean;
import com.rendanix.global.manager.contract.KoubeiCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 口碑-presenter
 */
@SuppressWarnings("unchecked")
public final class KoubeiPresenterImpl implements KoubeiCallback.KoubeiPageCallback {

    /**
     * Used only for the paged list's BaseResponseCallback; the other loaders do not need it.
     */
    private Context context;
    private KoubeiCallback.KoubeiResultCallback view;
    private LifecycleTransformer lifecycleProvider;

    public KoubeiPresenterImpl(Context context, KoubeiCallback.KoubeiResultCallback view, LifecycleTransformer provider) {
        this.context = context;
        this.view = view;
        this.lifecycleProvider = provider;
    }

    @Override
    public void loadKoubeiList(int pageNo, int pageSize) {
        // For page 2 of 20 items the body is {"pageNo":2,"pageSize":20}; the numbers are sent as
        // given, with no range check.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNo", pageNo);
        jsonObject.addProperty("pageSize", pageSize);

        KoubeiApi.getPublicPraise(lifecycleProvider, jsonObject.toString(), new BaseResponseCallback<KoubeiJsonBean>(context, view) {
            @Override
            public void onResponse(KoubeiJsonBean response) {
                handleKoubeiList(response);
            }

            // Every response that arrives here reaches showKoubei as is; success flags and missing
            // tokens are not checked in this callback.
            public void handleKoubeiList(KoubeiJsonBean koubeiJsonBean) {
                view.showKoubei(koubeiJsonBean);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                // Transport errors here pass getMessage(), whereas the topic, label and banner
                // loaders pass toString().
                view.showError(error.getMessage());
            }
        });
    }


    @Override
    public void loadTopicList(final int num) {

        JsonObject jsonObject = new JsonObject();
        // Only a count is sent, e.g. {"num":5} for num 5.
        jsonObject.addProperty("num", num);

        KoubeiApi.getHotTopics(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener<TopicJsonBean>() {
            @Override
            public void onResponse(TopicJsonBean response) {
                handleTopics(response);
            }

            public void handleTopics(TopicJsonBean topicJsonBean) {
                // success is tested first, then tokenMiss, so the handler's message is shown only
                // when neither applies.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(topicJsonBean);
                if (responseBean.success) {
                    view.showTopics(topicJsonBean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showTopicError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Topic failures go to showTopicError, separate from label and banner errors, so
                // each section's error reaches its own method.
                view.showTopicError(error.toString());
            }
        });
    }

    @Override
    public void loadLabelList(final int num) {
        JsonObject jsonObject = new JsonObject();
        // Same body shape as the topic request: a single num property holding the count.
        jsonObject.addProperty("num", num);

        KoubeiApi.getHotLabels(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener<LabelJsonBean>() {
            @Override
            public void onResponse(LabelJsonBean response) {
                handleLabels(response);
            }

            public void handleLabels(LabelJsonBean labelJsonBean) {
                // Classified the same way as topics, but failures go to showLabelError.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(labelJsonBean);
                if (responseBean.success) {
                    view.showLabels(labelJsonBean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showLabelError(responseBean.msg);
                }
            }

        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showLabelError(error.toString());
            }
        });
    }

    /**
     * banner数据
     */
    @Override
    public void loadKoubeiBanners() {
        // The banner request sends an empty string as its body instead of a JSON object.
        KoubeiApi.getCommentBannerList(lifecycleProvider, "", new Callbacks.ResponseListener<KoubeiBannerJsonBean>() {
            @Override
            public void onResponse(KoubeiBannerJsonBean response) {
                handleBanners(response);
            }

            public void handleBanners(KoubeiBannerJsonBean koubeiBannerJsonBean) {
                // Same three-way split as topics and labels, ending in showBanners,
                // onLoginRequired or showBannerError.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(koubeiBannerJsonBean);
                if (responseBean.success) {
                    view.showBanners(koubeiBannerJsonBean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showBannerError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network errors use toString() as the banner error text.
                view.showBannerError(error.toString());
            }
        });
    }
}
