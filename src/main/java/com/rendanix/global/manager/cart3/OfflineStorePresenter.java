/*
 * Queries store lists from OfflineStoreApi by location, by location plus product, or by keyword,
 * and pushes the results to an OfflineStoreContract.AllStoresView. Each method builds a small
 * JsonObject, serializes it to a string for the API, and supplies a success and an error callback.
 * Results go to showAllStores or showAllStoresPage, and failures go to showStoresEmpty or
 * showStoresRefresh. Only the keyword search shows and hides a loading state and checks the reply
 * for missing data; the other queries pass the reply through unchecked.
 */
package com.rendanix.global.manager.cart3;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.contract.shop.OfflineStoreContract;
import com.rendanix.global.manager.offline.OfflineStoreApi;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class OfflineStorePresenter implements OfflineStoreContract.StoreModel, OfflineStoreContract.BoundsModel {
	private final OfflineStoreContract.AllStoresView view;
	private Context context;
	private final LifecycleTransformer lifecycle;

	public OfflineStorePresenter(Context context, OfflineStoreContract.AllStoresView view, LifecycleTransformer lifecycle) {
		this.context = context;
		this.view = view;
		this.lifecycle = lifecycle;
	}

	/**
	 * 传入经纬度，获取所有门店列表
	 */
	@Override
	public void requestStores(double longitude, double latitude) {
		JsonObject locations = new JsonObject();
		locations.addProperty("lng", longitude);
		locations.addProperty("lat", latitude);

		// Any reply, even one holding no stores, goes to showAllStores; only a transport error
		// shows the empty state.
		OfflineStoreApi.getAllStores(lifecycle, locations.toString(), new Callbacks.ResponseListener<OfflineAllStoreBean>() {
			@Override
			public void onResponse(OfflineAllStoreBean offlineAllStoreBean) {
				onAllStoresResult(offlineAllStoreBean);
			}

			public void onAllStoresResult(OfflineAllStoreBean response) {
				view.showAllStores(response);
			}
		}, new Callbacks.ErrorListener() {
			@Override
			public void onErrorResponse(NetworkException errMsg) {
				view.showStoresEmpty();
			}
		});
	}

	/**
	 * 传入经纬度，获取门店列表
	 */
	@Override
	public void requestStoreCount(double longitude, double latitude) {
		JsonObject locations = new JsonObject();
		locations.addProperty("lng", longitude);
		locations.addProperty("lat", latitude);

		// Same body and same view calls as requestStores; only the endpoint differs, so the view
		// cannot tell which of the two answered.
		OfflineStoreApi.getPhysicalStores(lifecycle, locations.toString(), new Callbacks.ResponseListener<OfflineAllStoreBean>() {
			@Override
			public void onResponse(OfflineAllStoreBean offlineAllStoreBean) {
				onStoreCountResult(offlineAllStoreBean);
			}

			public void onStoreCountResult(OfflineAllStoreBean response) {
				view.showAllStores(response);
			}
		}, new Callbacks.ErrorListener() {
			@Override
			public void onErrorResponse(NetworkException errMsg) {
				view.showStoresEmpty();
			}
		});
	}

	/**
	 * 门店列表，传入经纬度和商品id获取门店
	 */
	@Override
	public void requestStoresNear(double latitude, double longitude, long productId, long shopId) {
		// This method takes latitude before longitude, the reverse of the other methods here, so
		// callers must pass arguments in that order. The values are still written under lng and
		// lat. Results go to the paged view, and errors ask for a refresh rather than the empty
		// state.
		JsonObject locations = new JsonObject();
		locations.addProperty("lng", longitude);
		locations.addProperty("lat", latitude);
		locations.addProperty("productId", productId);
		locations.addProperty("shopId", shopId);
		OfflineStoreApi.getAllNearestStores(lifecycle, locations.toString(), new Callbacks.ResponseListener<OfflineAllStoreBean>() {
			@Override
			public void onResponse(OfflineAllStoreBean offlineAllStoreBean) {
				onNearStoresResult(offlineAllStoreBean);
			}

			public void onNearStoresResult(OfflineAllStoreBean response) {
				view.showAllStoresPage(response);
			}
		}, new Callbacks.ErrorListener() {
			@Override
			public void onErrorResponse(NetworkException errMsg) {
				view.showStoresRefresh();
			}
		});
	}

	/**
	 * 按关键词搜索
	 */
	@Override
	public void requestStoresByKeyword(String keyWord, double mLatitude, double mLongitude) {
		view.showLoading(false, "");
		JsonObject location = new JsonObject();
		// -1 表示没有该坐标
		if (mLongitude != -1) {
			location.addProperty("lng", mLongitude);
		}
		if (mLatitude != -1) {
			location.addProperty("lat", mLatitude);
		}
		location.addProperty("keyWord", keyWord);
		OfflineStoreApi.getPhysicalStoresV2(lifecycle, location.toString(), new BaseResponseCallback<OfflineAllStoreBean>(context, view) {
			@Override
			public void onResponse(OfflineAllStoreBean allStoreBean) {
				onKeywordResult(allStoreBean);
			}

			@Override
			public void onNewErrorResponse(NetworkException error) {
				view.hideLoading();
				view.showStoresEmpty();
			}

			public void onKeywordResult(OfflineAllStoreBean response) {
				// Loading is hidden before branching, as on the error path, so the indicator is
				// cleared whichever way the reply goes; a reply without data shows the empty
				// state.
				view.hideLoading();
				if (response.data != null) {
					view.showAllStores(response);
				} else {
					view.showStoresEmpty();
				}
			}
		});
	}
}
