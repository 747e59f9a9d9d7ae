/*
 * Publishes a note and fetches an upload token, reporting both to a NotePublishContract.View2 and
 * showing a loading indicator at the start of each call. Publishing wraps the note in a
 * PublishNoteRequestBean, serializes it with a Gson that drops some fields, and classifies the
 * reply with ResponseCodeHandler. The token request uses BaseResponseCallback and only checks that
 * data is present.
 */
package com.rendanix.global.manager.note2;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.note.NoteUploadVideoToeknResponse;
import com.rendanix.global.manager.bean.note.PublishNoteBean;
import com.rendanix.global.manager.bean.note.PublishNoteRequestBean;
import com.rendanix.global.manager.bean.note.PublishNoteResponseBean;
import com.rendanix.global.manager.contract.note.NotePublishContract;
import com.rendanix.global.manager.note.NoteApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class NotePublishPresenter implements NotePublishContract.Model {

	private final LifecycleTransformer lifecycle;
	private Context context;
	private NotePublishContract.View2 view;

	public NotePublishPresenter(Context context, NotePublishContract.View2 view, LifecycleTransformer lifecycle) {
		this.context = context;
		this.view = view;
		this.lifecycle = lifecycle;
	}

	/**
	 * 发布笔记
	 */
	@Override
	public void requestPublish(PublishNoteBean data) {
		view.showLoading(false, "");
		PublishNoteRequestBean publishNoteRequest = new PublishNoteRequestBean();
		publishNoteRequest.param = data;

		Gson gson = new GsonBuilder()
				.setExclusionStrategies(new ExclusionStrategy() {
					@Override
					public boolean shouldSkipField(FieldAttributes f) {
						// Fields are matched by substring of the field name at every level of the
						// serialized object, so any field whose name merely contains tagId,
						// pasters or imgUrlWithPaster is left out of the body.
						return (f.getName().contains("imgUrlWithPaster")) || (f.getName().contains("tagId") || (f.getName().contains("pasters")));
					}

					@Override
					public boolean shouldSkipClass(Class clazz) {
						// No whole type is excluded; only the fields matched above are dropped.
						return false;
					}
				}).create();
		String requestContent = gson.toJson(publishNoteRequest);

		NoteApi.publishNote(lifecycle, requestContent, new Callbacks.ResponseListener<PublishNoteResponseBean>() {
			@Override
			public void onResponse(PublishNoteResponseBean publishNoteResponseBean) {
				onPublishResponse(publishNoteResponseBean);
			}

			public void onPublishResponse(PublishNoteResponseBean response) {
				// Loading is hidden before the reply is classified, so it clears on success and on
				// every failure branch.
				view.hideLoading();
				ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
				if (responseBean.success) {
					view.showPublishResult(response);
				} else {
					if (responseBean.tokenMiss) {
						view.onLoginRequired();
					} else {
						// Non-token publish failures go to showVideoError, the same method the
						// transport error path uses.
						view.showVideoError(responseBean.msg);
					}
				}
			}
		}, new Callbacks.ErrorListener() {
			@Override
			public void onErrorResponse(NetworkException errMsg) {
				view.hideLoading();
				// Uses the exception's toString() here rather than getMessage() as the other
				// callbacks do, so the text shown may differ in form.
				view.showVideoError(errMsg.toString());
			}
		});
	}


	@Override
	public void onPublishReset() {
		view.showLoading(false, "");
		//获取视频上传token
		NoteApi.getUploadImageToken(lifecycle, "", new BaseResponseCallback<NoteUploadVideoToeknResponse>(context, view) {
			@Override
			public void onResponse(NoteUploadVideoToeknResponse noteUploadVideoToeknResponse) {
				onVideoTokenResult(noteUploadVideoToeknResponse);
			}

			public void onVideoTokenResult(NoteUploadVideoToeknResponse response) {
				view.hideLoading();
				if (response != null && response.data != null) {
					view.showVideoToken(response);
				} else {
					view.showPublishError("");
				}
			}

			@Override
			public void onNewErrorResponse(NetworkException error) {
				view.hideLoading();
				view.showPublishError(error.getMessage());
			}
		});
	}

}
