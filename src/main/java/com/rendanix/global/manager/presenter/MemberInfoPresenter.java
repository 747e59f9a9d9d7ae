/*
 * Fetches the parts of a member's profile page, each through its own independent request: member
 * info, order statistics, collected-product count, coupon count, uncommented-order count and shop
 * info. Most public methods build a JSON string and hand it, with the lifecycle transformer, to an
 * API class. Each reply is routed to the view stored at construction. Nothing in this class orders
 * the requests relative to one another, and each result arrives through its own view callback.
 * Only a successful member-info load writes shared state, into the UserManager singleton.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.api.CommentRequests;
import com.rendanix.global.manager.api2.MemberApi;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoCollectCount;
import com.rendanix.global.manager.bean.MemberInfoCouponCount;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.manager.contract.MemberInfoCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDInfoBean;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class MemberInfoPresenter implements MemberInfoCallback.MemberActionCallback {
    private MemberInfoCallback.MemberResultCallback view;
    private LifecycleTransformer lifecycleProvider;

    public MemberInfoPresenter(MemberInfoCallback.MemberResultCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void loadMemberInfo(long memberId) {
        // The body is a single object holding the numeric memberId, serialized before sending;
        // memberId 42 gives {"memberId":42}.
        JsonObject param = new JsonObject();
        param.addProperty("memberId", memberId);
        MemberApi.getMemberInfo(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleMemberInfo((MemberInfoBean)response);
            }

            public void handleMemberInfo(MemberInfoBean bean) {
                ResponseBean methodName = ResponseCodeHandler.handleResponse(bean);
                if (methodName.success) {
                    // The bean is cached before the view is told, so code run from
                    // updateMemberInfo already finds the new info in UserManager. A failed load
                    // leaves the previous cache as it was.
                    UserManager.getInstance().setMemberInfo(bean);
                    view.updateMemberInfo(bean);
                } else if (methodName.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // A reply that is neither a success nor a missing token passes the handler's
                    // message to restoreNickname rather than to a generic failure callback, and
                    // the network error path below does the same with getMessage.
                    view.restoreNickname(methodName.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.restoreNickname(error.getMessage());
            }
        });
    }

    @Override
    public void loadMemberStatistics() {
        // No fields are added, so the request body is the string {}; the collect-count,
        // coupon-count and not-comment-count loaders send the same empty object.
        JsonObject param = new JsonObject();
        MemberApi.getOrdersCountStatistics(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleStatistics((MemberInfoStatisticsBean)response);
            }

            public void handleStatistics(MemberInfoStatisticsBean statistics) {
                ResponseBean methodName = ResponseCodeHandler.handleResponse(statistics);
                if (methodName.success) {
                    view.updateOrderCounts(statistics);
                } else if (methodName.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Statistics, collect-count and coupon-count failures all share onLoadFailed,
                    // so the message reaches the view without saying which of the three loads
                    // produced it.
                    view.onLoadFailed(methodName.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onLoadFailed(error.getMessage());
            }
        });
    }

    @Override
    public void loadCollectCount() {
        JsonObject param = new JsonObject();
        MemberApi.getPraisedProductCount(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleCollectCount((MemberInfoCollectCount) response);
            }

            public void handleCollectCount(MemberInfoCollectCount collectCount) {
                ResponseBean methodName = ResponseCodeHandler.handleResponse(collectCount);
                if (methodName.success) {
                    view.updateCollectCount(collectCount);
                } else if (methodName.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onLoadFailed(methodName.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onLoadFailed(error.getMessage());
            }
        });
    }

    @Override
    public void loadCouponCount() {
        JsonObject param = new JsonObject();
        MemberApi.getCouponCount(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleCouponCount((MemberInfoCouponCount) response);
            }

            public void handleCouponCount(MemberInfoCouponCount couponCount) {
                ResponseBean methodName = ResponseCodeHandler.handleResponse(couponCount);
                if (methodName.success) {
                    view.updateCouponCount(couponCount);
                } else if (methodName.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onLoadFailed(methodName.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onLoadFailed(error.getMessage());
            }
        });
    }

    @Override
    public void loadNotCommentCount() {
        JsonObject param = new JsonObject();
        CommentRequests.getNotCommentCount(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleNotCommentCount((NotCommentCountBean)response);
            }

            public void handleNotCommentCount(NotCommentCountBean count) {
                ResponseBean methodName = ResponseCodeHandler.handleResponse(count);
                if (methodName.success) {
                    // A success reply with null data is handled like a failure: the count is
                    // cleared using the bean's own msg.
                    if (count.data != null) {
                        view.updateNotCommentCount(count.data);
                    } else {
                        view.clearCommentCount(count.msg);
                    }
                } else if (methodName.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Unlike the other loaders, this failure branch takes its message from the
                    // bean (count.msg) rather than from the ResponseBean the handler returned.
                    view.clearCommentCount(count.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // A network error also clears the count, so every non-success path except a
                // missing token ends at clearCommentCount.
                view.clearCommentCount(error.getMessage());
            }
        });
    }

    @Override
    public void loadWeidianInfo() {
        // The shop request takes no parameter string, unlike every other call in this class.
        ShopApi.getShopInfo(lifecycleProvider, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleShopInfo((WDInfoBean)response);
            }

            // No response code is checked. Any bean that arrives, including a server error or a
            // missing token, goes to cacheWeidianInfo. Only a network error reaches
            // onDataError.
            public void handleShopInfo(WDInfoBean infoBean) {
                view.cacheWeidianInfo(infoBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures go to onDataError with the exception's toString text, a
                // callback none of the other loaders use.
                view.onDataError(error.toString());
            }
        });
    }


}
