/*
 * Builds JSON request bodies for cart operations and sends them through CartApi, reporting results
 * to a CartCallbacks.CartListener. The cart fetch and every cart change go through
 * sendCartRequest. It adds a fixed channelType, makes the call under the stored lifecycle, and
 * hands the returned NewCart to the listener. The listener also receives the action string and an
 * optional extra value, so it can tell which request answered. The announcement fetch uses its own
 * CartApi call and reports through showGift or showCartError instead.
 */
package com.rendanix.global.manager.cart3;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.cart.CartApi;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * 购物车相关请求
 */
public class CartRepository {
	private Context context;
	private CartCallbacks.CartListener view;
	/**
	 * RxLifecycle transformer handed to every CartApi call so each request is bound to the owner's
	 * lifecycle.
	 */
	private LifecycleTransformer lifecycle;

	public CartRepository(Context context, CartCallbacks.CartListener view, LifecycleTransformer lifecycle) {
		this.context = context;
		this.view = view;
		this.lifecycle = lifecycle;
	}

	/**
	 * Overload for actions whose result needs no extra value; extra stays null.
	 */
	public void sendCartRequest(JsonObject params, final String action) {
		sendCartRequest(params, action, null);
	}


	public void sendCartRequest(JsonObject params, final String action, final Object extra) {
		// The caller's params object is modified in place, so every cart request carries this
		// fixed channelType.
		params.addProperty("channelType", "saoyisao");
		CartApi.sendNewCartRequest(lifecycle, params, action, new BaseResponseCallback<NewCart>(context, view) {
			@Override
			public void onResponse(NewCart newCart) {
				onNewCart(newCart);
			}

			public void onNewCart(NewCart entity) {
				// The action and extra are captured from the enclosing call, so each response is
				// reported with the values of its own request even when several are in flight.
				view.showNewCart(entity, action, extra);
			}

			@Override
			public void onNewErrorResponse(NetworkException error) {
				// Failures carry the action as well, so the listener can tell which request
				// failed.
				view.showCartErrorWithDetail(error.getMessage(), action);
			}
		});
	}

	/**
	 * 勾选，取消勾选购物车中的指定商品
	 */
	public void checkProducts(long shopId, List<Long> productIds, int checkOutFlag) {
		JsonObject pro = new JsonObject();
		JsonArray arr = new JsonArray();
		for (Long id : productIds) {
			arr.add(id.longValue());
		}
		pro.add("productIds", arr);
		pro.addProperty("shopId", shopId);

		// checkOutFlag is not put into the request body; it travels only as the extra value, boxed
		// to an Integer, and comes back to the listener with the resulting cart.
		sendCartRequest(pro, "amg.mobile.global.trade.cart.products.check", checkOutFlag);
	}

	/**
	 * 赠品获取
	 */
	public void getGifts(long giftId, int checkFlag) {
		JsonObject obj = new JsonObject();
		obj.addProperty("giftProductId", giftId);
		// The flag is turned into a boolean: checkFlag 1 sends check false, and any other value,
		// such as 0, sends check true.
		obj.addProperty("check", checkFlag != 1);
		sendCartRequest(obj, "amg.mobile.global.trade.cart.gifts.get");
	}

	/**
	 * 点赞商品
	 */
	public void praiseProducts(List<Long> modelList, int shopId) {
		JsonObject proObj = new JsonObject();
		// Gson turns the List<Long> into a JSON array in one step; the cast relies on the list
		// serializing to an array.
		JsonArray proArr = (JsonArray) new Gson().toJsonTree(modelList);
		proObj.add("productIds", proArr);
		proObj.addProperty("shopId", shopId);
		proObj.addProperty("source", "android");
		sendCartRequest(proObj, "amg.mobile.global.trade.cart.praise.save");
	}

	/**
	 * 根据shopId获取购物车信息
	 */
	public void getCart(long shopId) {
		JsonObject cartObj = new JsonObject();
		cartObj.addProperty("shopId", shopId);
		sendCartRequest(cartObj, "amg.mobile.global.trade.cart.get");
	}

	/**
	 * 根据shopId，productIds批量删除购物车中的商品
	 */
	public void removeItems(long shopId, List<Long> productIds) {
		JsonObject removeObj = new JsonObject();
		JsonArray proArr = new JsonArray();
		for (Long id : productIds) {
			proArr.add(id.longValue());
		}
		removeObj.addProperty("shopId", shopId);
		removeObj.add("productIds", proArr);
		sendCartRequest(removeObj, "amg.mobile.global.trade.cart.item.remove");
	}

	/**
	 * 修改购物车中指定商品的数量
	 */
	public void updateQuantity(long shopId, Long productId, int number) {
		JsonObject numberObj = new JsonObject();
		numberObj.addProperty("shopId", shopId);
		numberObj.addProperty("productId", productId);
		numberObj.addProperty("quantity", number);
		sendCartRequest(numberObj, "amg.mobile.global.trade.cart.quantity.update");
	}

	/**
	 * 获取公告
	 */
	public void getAnnouncement() {
		CartApi.getAnnouncement(lifecycle, new BaseResponseCallback<AnnouncementResponse>(context, view) {
			@Override
			public void onResponse(AnnouncementResponse announcementResponse) {
				onAnnouncement(announcementResponse);
			}

			public void onAnnouncement(AnnouncementResponse response) {
				// A reply without data is reported as an error with empty text, while transport
				// failures pass the exception message.
				if (response.data != null) {
					view.showGift(response.data);
				} else {
					view.showCartError("");
				}
			}

			@Override
			public void onNewErrorResponse(NetworkException error) {
				view.showCartError(error.getMessage());
			}
		});
	}
}
