/*
 * Loads a page of purchased products for the current member through NoteApi.getPurchasedProducts
 * and shows them on a NoteSearchContract.View2, with a loading indicator around the request.
 */
package com.rendanix.global.manager.note2;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.note.NoteSearchGoodBean;
import com.rendanix.global.manager.contract.note.NoteSearchContract;
import com.rendanix.global.manager.note.NoteApi;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class NoteSearchPresenter implements NoteSearchContract.Callback2 {
	private final LifecycleTransformer lifecycle;
	private NoteSearchContract.View2 view;
	private Context context;

	public NoteSearchPresenter(Context context, NoteSearchContract.View2 view, LifecycleTransformer lifecycle) {
		this.context = context;
		this.view = view;
		this.lifecycle = lifecycle;
	}

	@Override
	public void onPageChanged(int pageNo, int pageSize) {
		view.showLoading(false, "");
		JsonObject jsonObject = new JsonObject();
		// The member id is read from the UserManager singleton when each page is requested, so
		// every request uses the id current at that moment.
		jsonObject.addProperty("memberId", UserManager.getInstance().getMemberId());
		jsonObject.addProperty("channelId", 1);
		// pageNo and pageSize go to the server unchanged; this body is flat, not wrapped in a
		// param object as the tag and topic requests are.
		jsonObject.addProperty("pageNo", pageNo);
		jsonObject.addProperty("pageSize", pageSize);
		NoteApi.getPurchasedProducts(lifecycle, jsonObject.toString(), new BaseResponseCallback<NoteSearchGoodBean>(context, view) {
			@Override
			public void onNewErrorResponse(NetworkException error) {
				view.hideLoading();
				view.showNoteSearchError(error.getMessage());
			}

			@Override
			public void onResponse(NoteSearchGoodBean noteSearchGoodBean) {
				onSearchGoodsResult(noteSearchGoodBean);
			}

			public void onSearchGoodsResult(NoteSearchGoodBean noteSearchGoodBean) {
				view.hideLoading();
				// A reply without data is shown as a search error with empty text; loading is
				// hidden first on both the reply and error paths.
				if (noteSearchGoodBean.data != null) {
					view.showSearchGoods(noteSearchGoodBean);
				} else {
					view.showNoteSearchError("");
				}

			}
		});


	}
}
