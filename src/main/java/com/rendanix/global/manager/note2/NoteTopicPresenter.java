/*
 * Fetches a page of topics matching a name keyword through NoteApi.getTopicList and shows them on
 * a NoteTopicContract.View2. A loading indicator is shown before the call and hidden on the reply
 * and error paths.
 */
package com.rendanix.global.manager.note2;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.note.NoteTopicResponse;
import com.rendanix.global.manager.contract.note.NoteTopicContract;
import com.rendanix.global.manager.note.NoteApi;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class NoteTopicPresenter implements NoteTopicContract.Model {
	private final LifecycleTransformer lifecycle;
	private Context context;
	private NoteTopicContract.View2 view;

	public NoteTopicPresenter(Context context, NoteTopicContract.View2 view, LifecycleTransformer lifecycle) {
		this.context = context;
		this.view = view;
		this.lifecycle = lifecycle;
	}

	/**
	 * 话题列表
	 */
	@Override
	public void requestTopics(String keyword, int pageNo, int pageSize) {
		view.showLoading(false, "");
		JsonObject topicObject = new JsonObject();
		// The caller's paging terms are renamed for the server: pageNo is sent as page, pageSize
		// as limit and the keyword as name, all inside a param wrapper.
		topicObject.addProperty("page", pageNo);
		topicObject.addProperty("limit", pageSize);
		topicObject.addProperty("name", keyword);
		JsonObject topicParent = new JsonObject();
		topicParent.add("param", topicObject);

		NoteApi.getTopicList(lifecycle, topicParent.toString(), new BaseResponseCallback<NoteTopicResponse>(context, view) {
			@Override
			public void onResponse(NoteTopicResponse noteTopicResponse) {
				onTopicsResult(noteTopicResponse);
			}

			@Override
			public void onNewErrorResponse(NetworkException error) {
				view.hideLoading();
				view.showTopicError(error.getMessage());
			}

			public void onTopicsResult(NoteTopicResponse response) {
				view.hideLoading();
				// A reply without data is shown as a topic error with empty text.
				if (response.data != null) {
					view.showTopics(response);
				} else {
					view.showTopicError("");
				}
			}
		});
	}
}
