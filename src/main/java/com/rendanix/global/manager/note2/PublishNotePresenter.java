package com.rendanix.global.manager.note2;

import android.content.Context;

import com.rendanix.global.manager.bean.note.PublishNoteBean;
import com.rendanix.global.manager.contract.note.NotePublishContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Publishes a note, under the names the publish page uses; the requests are NotePublishPresenter's.
 */
public class PublishNotePresenter extends NotePublishPresenter {

    public PublishNotePresenter(Context context, NotePublishContract.View2 view, LifecycleTransformer lifecycle) {
        super(context, view, lifecycle);
    }

    public void publishNote(PublishNoteBean note) {
        requestPublish(note);
    }

    /**
     * Asks for the upload token of the note's video.
     */
    public void requestVideoToken() {
        onPublishReset();
    }
}
