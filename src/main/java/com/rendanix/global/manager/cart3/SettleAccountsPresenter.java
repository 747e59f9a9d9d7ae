/*
 * Sends the newly chosen SKUs of cart items to DeliveryTypeApi.checkDeliveryTypes along with the
 * buy type and delivery type. The reply, or the error message, is passed to a
 * SettleAccountsContract.View2. Callers describe each item with the inner SettleProduct class.
 */
package com.rendanix.global.manager.cart3;

import android.text.TextUtils;

import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.contract.shop.SettleAccountsContract;
import com.rendanix.global.manager.offline.DeliveryTypeApi;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * 更改购物的规格时，检查新规格产品配送方式和购买模式
 */
public class SettleAccountsPresenter implements SettleAccountsContract.Callback2 {
	private final SettleAccountsContract.View2 view;
	private final LifecycleTransformer lifecycle;

	public SettleAccountsPresenter(SettleAccountsContract.View2 view, LifecycleTransformer lifecycle) {
		this.view = view;
		this.lifecycle = lifecycle;
	}

	/**
	 * SKU 选择之后检查选择的SKU的配送方式
	 */
	@Override
	public void onSpecsSelected(String buyType, String deliveryType, List<SettleProduct> products) {
		JsonObject settle = new JsonObject();
		settle.addProperty("source", "android");
		settle.addProperty("buyType", buyType);
		//先传空
		settle.addProperty("area", "");
		settle.addProperty("deleveryType", deliveryType);

		JsonArray products2 = new JsonArray();
		for (SettleProduct sku : products) {
			// Items whose newProductId is null or empty are skipped, so a list with no new ids
			// sends an empty productVos array.
			if (!TextUtils.isEmpty(sku.newProductId)) {
				JsonObject skuObject = new JsonObject();
				skuObject.addProperty("oldProductId", sku.oldProductId);
				skuObject.addProperty("newProductId", sku.newProductId);
				skuObject.addProperty("number", sku.number);
				products2.add(skuObject);
			}
		}
		// productVos is added as the array's JSON text, not as a nested array, so the outer body
		// carries it as a string, e.g. "productVos":"[{\"oldProductId\":...}]".
		settle.addProperty("productVos", products2.toString());

		DeliveryTypeApi.checkDeliveryTypes(lifecycle, settle.toString(), new Callbacks.ResponseListener<SettleAccountsBean>() {
			@Override
			public void onResponse(SettleAccountsBean settleAccountsBean) {
				onSettleResponse(settleAccountsBean);
			}

			public void onSettleResponse(SettleAccountsBean response) {
				view.showSettleAccounts(response);
			}
		}, new Callbacks.ErrorListener() {
			@Override
			public void onErrorResponse(NetworkException errMsg) {
				view.showSettleError(errMsg.getMessage());
			}
		});

	}


	/**
	 * Non-static inner class, so instances must be created through a SettleAccountsPresenter
	 * instance; number is a String and is sent as a JSON string.
	 */
	public class SettleProduct {
		public String oldProductId;
		public String newProductId;
		public String number;

	}
}
