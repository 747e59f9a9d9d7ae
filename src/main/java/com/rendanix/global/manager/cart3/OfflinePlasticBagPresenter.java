/*
 * Adds a batch of plastic-bag products to a shop's cart and fetches the bag list for a shop,
 * reporting both to a CartContract.CartView. The batch add checks the reply itself with
 * ResponseCodeHandler, splitting success, missing login token and other failures. The bag fetch
 * uses BaseResponseCallback and only tests whether data is present. Neither call depends on the
 * other.
 */
package com.rendanix.global.manager.cart3;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.offline.OfflinePlasticBagBean;
import com.rendanix.global.manager.contract.shop.CartContract;
import com.rendanix.global.manager.cart.CartApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public class OfflinePlasticBagPresenter implements CartContract.CartModel {

	private CartContract.CartView view;
	private Context context;
	private LifecycleTransformer lifecycle;

	public OfflinePlasticBagPresenter(Context context, CartContract.CartView view, LifecycleTransformer lifecycle) {
		this.context = context;
		this.view = view;
		this.lifecycle = lifecycle;
	}

	@Override
	public void requestPlasticBags(List<OfflinePlasticBagBean.Data> productList, long shopId) {
		// The bag list is passed to CartApi as given; the reply is a SimplenessCart rather than a
		// full NewCart.
		CartApi.addBatchToCart(lifecycle, productList, shopId, new Callbacks.ResponseListener<SimplenessCart>() {
			@Override
			public void onResponse(SimplenessCart simplenessCart) {
				onBatchCartResult(simplenessCart);
			}

			public void onBatchCartResult(SimplenessCart response) {
				ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
				if (responseBean.success) {
					view.showSimpleCart(response);
				} else {
					if (responseBean.tokenMiss) {
						view.onLoginRequired();
					} else {
						// Server-side failures and transport errors both end in showCartError2, so
						// the view cannot tell them apart by the method called.
						view.showCartError2(responseBean.msg);
					}
				}
			}
		}, new Callbacks.ErrorListener() {
			@Override
			public void onErrorResponse(NetworkException errMsg) {
				view.showCartError2(errMsg.getMessage());
			}
		});
	}

	@Override
	public void requestDeleteCart(long shopId) {
		CartApi.getCartBag(lifecycle, shopId, new BaseResponseCallback<OfflinePlasticBagBean>(context, view) {
			@Override
			public void onResponse(OfflinePlasticBagBean offlinePlasticBagBean) {
				onBagResult(offlinePlasticBagBean);
			}

			@Override
			public void onNewErrorResponse(NetworkException error) {
				view.showCartMessage(error.getMessage());
			}

			public void onBagResult(OfflinePlasticBagBean response) {
				// Missing data is shown through showCartMessage with empty text rather than
				// through an error method.
				if (response.data != null) {
					view.showPlasticBags(response);
				} else {
					view.showCartMessage("");
				}
			}
		});
	}

}
