package com.rendanix.global.manager.presenter.dynamic;

import com.rendanix.global.manager.api2.MessageApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.AnnouncementBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.manager.contract.DynamicContract;
import com.rendanix.global.ui.iview.IDynamicView;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads a page of the member's message feed for a DynamicContract view; the request is
 * presenter.DynamicPresenter's (dynamic list).
 */
public final class DynamicPresenter {

    private final com.rendanix.global.manager.presenter.DynamicPresenter dynamic;
    private final DynamicContract.DynamicView view;
    private final LifecycleTransformer lifecycle;

    public DynamicPresenter(final DynamicContract.DynamicView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
        this.dynamic = new com.rendanix.global.manager.presenter.DynamicPresenter(new IDynamicView() {
            @Override
            public void onGetDynamicDataSuccess(DynamicBean s) {
                view.onDataLoaded(s);
            }

            @Override
            public void onGetDynamicDataFailed(String msg) {
                view.onLoadError(msg);
            }

            @Override
            public void onRefreshComplete() {
                view.onRequestComplete();
            }

            @Override
            public void showToast(String message) {
            }

            @Override
            public void showToast(int messageId) {
            }

            @Override
            public void hideProgress() {
                view.hideLoading();
            }

            @Override
            public void showTMessage(String msg) {
            }

            @Override
            public void showNetError() {
                view.onLoadError(null);
            }

            @Override
            public void tokenInvalid() {
                view.onLoginRequired();
            }

            @Override
            public void showProgress(boolean show, String msg) {
                view.showLoading(show, msg);
            }

            @Override
            public void showParseError() {
                view.onLoadError(null);
            }
        });
    }

    /**
     * @param params the request as JSON text (type, page)
     */
    public void loadDynamicList(String params) {
        dynamic.getDynamicData(params);
    }

    /**
     * Loads the notices of noticeType for the announcement strip.
     */
    public void loadAnnouncement(int noticeType) {
        MessageApi.getNotice(lifecycle, noticeType, new Callbacks.ResponseListener<AnnouncementBean>() {
            @Override
            public void onResponse(AnnouncementBean result) {
                ResponseBean ret = ResponseCodeHandler.handleResponse(result);
                if (ret.success) {
                    view.onAnnouncementLoaded(result);
                } else if (ret.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onAnnouncementError(ret.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onAnnouncementError(error.getMessage());
            }
        });
    }
}
