/*
 * Fetches the coupons available for a shop and a list of products through
 * CartApi.getAvailableCoupons and routes the outcome to a CartContract.CouponView.
 * ResponseCodeHandler sorts server replies into success, missing login token, or other failure,
 * and each goes to a different view method. Transport errors go straight to the coupon error
 * display.
 */
package com.rendanix.global.manager.cart3;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.AvailableCouponsResponse;
import com.rendanix.global.manager.contract.shop.CartContract;
import com.rendanix.global.manager.cart.CartApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class CouponsPresenter implements CartContract.BatchModel {
	private CartContract.CouponView presenter;
	private LifecycleTransformer lifecycle;

	public CouponsPresenter(CartContract.CouponView presenter, LifecycleTransformer lifecycle) {
		this.presenter = presenter;
		this.lifecycle = lifecycle;
	}

	/**
	 * 获取可用优惠券
	 */
	@Override
	public void requestBatchDelete(long shopId, List<Long> productId) {
		CartApi.getAvailableCoupons(lifecycle, shopId, productId, new Callbacks.ResponseListener<AvailableCouponsResponse>() {
			@Override
			public void onResponse(AvailableCouponsResponse availableCouponsResponse) {
				onCouponsResult(availableCouponsResponse);
			}

			public void onCouponsResult(AvailableCouponsResponse response) {
				// Success shows the coupons; a missing token asks the view for login instead of
				// showing an error; any other failure shows the handler's message.
				ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
				if (responseBean.success) {
					presenter.showAvailableCoupons(response);
				} else {
					if (responseBean.tokenMiss) {
						presenter.onLoginRequired();
					} else {
						presenter.showCouponsError(responseBean.msg);
					}
				}
			}
		}, new Callbacks.ErrorListener() {
			@Override
			public void onErrorResponse(NetworkException errMsg) {
				presenter.showCouponsError(errMsg.getMessage());
			}
		});
	}
}
