/*
 * Fetches promotion levels and gift lists and submits a gift choice, with each path reporting to
 * one promotion view. The levels request, made by showError, classifies its reply with
 * ResponseCodeHandler. The gift load and gift select requests use BaseResponseCallback with the
 * context and view and judge the reply by its data alone. Each gift operation comes in two forms:
 * one sends the source "normal" with sku 0, and the other sends "saoyisao" with a given sku. Gift
 * loading reports failures through showLevelError, and gift selection reports them through
 * showGiftListError.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.PromotionLevelBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.promotion.PromotionGiftResponse;
import com.rendanix.global.manager.bean.promotion.PromotionGiftSelectedResponse;
import com.rendanix.global.manager.contract.PromotionCallbacks;
import com.rendanix.global.manager.delivery.goods.PromotionApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * 赠品-presenter
 */
@SuppressWarnings("unchecked")
public final class PromotionPresenterImpl implements PromotionCallbacks.PromotionErrorListener {

    /**
     * Used only by the BaseResponseCallback of the four gift methods.
     */
    private Context context;
    private PromotionCallbacks.PromotionListener view;
    private LifecycleTransformer lifecycleProvider;

    public PromotionPresenterImpl(Context context, PromotionCallbacks.PromotionListener view,
                                  LifecycleTransformer lifecycleProvider) {

        this.context = context;
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void showError(String acID) {

        // Requests the promotion levels for the given acID; success goes to showLevel and other
        // outcomes to onLoginRequired or showLevelError.
        PromotionApi.getPromotionLevels(lifecycleProvider, acID, new Callbacks.ResponseListener<PromotionLevelBean>() {
            @Override
            public void onResponse(PromotionLevelBean response) {
                handleLevel(response);
            }

            public void handleLevel(PromotionLevelBean promotionLevelBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(promotionLevelBean);
                if (responseBean.success) {
                    view.showLevel(promotionLevelBean);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showLevelError(responseBean.msg);
                }
            }

        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showLevelError(error.toString());
            }
        });
    }

    /**
     * 获取后续，
     */
    public void loadPromotionGifts(String id) {
        // "normal" and 0L are sent as the source and sku here; the scan method below swaps in
        // "saoyisao" and the caller's skuID.
        PromotionApi.getPromotionGifts(lifecycleProvider, id, "normal", 0L, new BaseResponseCallback<PromotionGiftResponse>(context, view) {
            @Override
            public void onResponse(PromotionGiftResponse response) {
                handleGifts(response);
            }

            public void handleGifts(PromotionGiftResponse promotionGiftResponse) {
                // A null data, a null gift list and an empty gift list are treated alike: gifts of
                // size 0 goes to the else branch, and only size 1 or more reaches showGift. The &&
                // order keeps a null from being dereferenced.
                if (promotionGiftResponse.data != null && promotionGiftResponse.data.gifts != null && promotionGiftResponse.data.gifts.size() > 0) {
                    view.showGift(promotionGiftResponse.data);
                } else {
                    // Empty responses share showLevelError with the level request, using an empty
                    // message.
                    view.showLevelError("");
                }
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                view.showLevelError(error.getMessage());
            }
        });
    }

    /**
     * 扫一扫获取后续
     */
    public void loadPromotionGiftsByScan(String acID, long skuID) {

        // Same handling as loadPromotionGifts; only the source string and skuID differ.
        PromotionApi.getPromotionGifts(lifecycleProvider, acID, "saoyisao", skuID, new BaseResponseCallback<PromotionGiftResponse>(context, view) {
            @Override
            public void onResponse(PromotionGiftResponse response) {
                handleGifts(response);
            }

            public void handleGifts(PromotionGiftResponse promotionGiftResponse){
                if (promotionGiftResponse.data != null && promotionGiftResponse.data.gifts != null && promotionGiftResponse.data.gifts.size() > 0) {
                    view.showGift(promotionGiftResponse.data);
                } else {
                    view.showLevelError("");
                }
            }


            @Override
            public void onNewErrorResponse(NetworkException error) {
                view.showLevelError(error.getMessage());
            }
        });
    }

    /**
     * 选择后续
     */
    public void selectPromotionGifts(int ruleNo, List<Long> gifts) {
        // The gift ids in the list are sent as given; an empty list is not checked here.
        PromotionApi.getSelectedPromotionGifts(lifecycleProvider, ruleNo, gifts, "normal", 0L, new BaseResponseCallback<PromotionGiftSelectedResponse>(context, view) {
            @Override
            public void onResponse(PromotionGiftSelectedResponse response) {
                handleSelected(response);
            }

            public void handleSelected(PromotionGiftSelectedResponse promotionGiftSelectedResponse) {
                // data is read as a yes/no result: true completes loading, and false reports an
                // empty message to showGiftListError.
                if(promotionGiftSelectedResponse.data){
                    view.completeLoading();
                }else{
                    view.showGiftListError("");
                }
            }
            @Override
            public void onNewErrorResponse(NetworkException error) {
                // Transport errors during selection go to showGiftListError with getMessage(), not
                // to the level error.
                view.showGiftListError(error.getMessage());
            }
        });
    }

    /**
     * 选择后续通过扫一扫
     */
    public void selectPromotionGiftsByScan(int ruleNo, long skuID, List<Long> gifts) {
        // Sends "saoyisao" and skuID where selectPromotionGifts sends "normal" and 0L; the reply
        // is judged the same way.
        PromotionApi.getSelectedPromotionGifts(lifecycleProvider, ruleNo, gifts, "saoyisao", skuID, new BaseResponseCallback<PromotionGiftSelectedResponse>(context, view) {
            @Override
            public void onResponse(PromotionGiftSelectedResponse response) {
                handleSelected(response);
            }

            public void handleSelected(PromotionGiftSelectedResponse promotionGiftSelectedResponse) {
                if(promotionGiftSelectedResponse.data){
                    view.completeLoading();
                }else{
                    view.showGiftListError("");
                }
            }
            @Override
            public void onNewErrorResponse(NetworkException error) {
                view.showGiftListError(error.getMessage());
            }
        });
    }

}
