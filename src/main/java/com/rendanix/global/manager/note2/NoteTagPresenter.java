/*
 * Runs a combined tag search through NoteApi.searchNoteTags and shows the results on a
 * NoteTagContract.View2. The keyword, tag type, paging values and optional coordinates go into an
 * inner object wrapped under a param key. A loading indicator is shown before the call and hidden
 * on both the reply and error paths.
 */
package com.rendanix.global.manager.note2;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.note.NoteTagSearchAllResponse;
import com.rendanix.global.manager.contract.note.NoteTagContract;
import com.rendanix.global.manager.note.NoteApi;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class NoteTagPresenter implements NoteTagContract.Model {
	private NoteTagContract.View2 view;
	private final LifecycleTransformer lifecycle;
	private Context context;

	public NoteTagPresenter(Context context, NoteTagContract.View2 view, LifecycleTransformer lifecycle) {
		this.context = context;
		this.view = view;
		this.lifecycle = lifecycle;
	}

	/**
	 * 标签搜索 - 综合搜索
	 */
	@Override
	public void requestTagSearch(String tagName, int tagType, int pageNo, int pageSize, double longitude, double latitude) {
		view.showLoading(false, "");
		JsonObject requestObject = new JsonObject();
		requestObject.addProperty("keyword", tagName);
		requestObject.addProperty("tagType", tagType);
		requestObject.addProperty("pageNo", pageNo);
		requestObject.addProperty("pageSize", pageSize);
		// Coordinates are sent only when both are strictly positive: (121.5, 31.2) is sent, while
		// a zero or negative value in either drops both, and the search then runs without
		// position.
		if (longitude > 0 && latitude > 0) {
			requestObject.addProperty("lng", longitude);
			requestObject.addProperty("lat", latitude);
		}
		JsonObject requestParent = new JsonObject();
		requestParent.add("param", requestObject);

		NoteApi.searchNoteTags(lifecycle, requestParent.toString(), new BaseResponseCallback<NoteTagSearchAllResponse>(context, view) {
			@Override
			public void onResponse(NoteTagSearchAllResponse noteTagSearchAllResponse) {
				onTagSearchResult(noteTagSearchAllResponse);
			}

			@Override
			public void onNewErrorResponse(NetworkException error) {
				view.hideLoading();
				view.showTagError(error.getMessage());
			}

			public void onTagSearchResult(NoteTagSearchAllResponse response) {
				view.hideLoading();
				// A reply without data is reported as a tag error with empty text.
				if (response.data != null) {
					view.showTagSearchResult(response);
				} else {
					view.showTagError("");
				}
			}
		});


	}
}
