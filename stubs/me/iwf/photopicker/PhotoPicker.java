/*
 * Stand-in for PhotoPicker (me.iwf.photopicker), written for this project from its callers: no
 * registry serves the library. Builds the intent of PhotoPickerActivity, which lets the user pick
 * pictures (or one video) and returns their paths under KEY_SELECTED_PHOTOS.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_GRID_COLUMN = "column";
    static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    static final String EXTRA_SELECT_VIDEO = "SELECT_VIDEO";
    static final String EXTRA_VIDEO_MAX_SIZE = "MAX_SIZE";
    static final String EXTRA_VIDEO_MAX_DURATION = "MAX_DURATION";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private final Bundle options = new Bundle();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            options.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            options.putInt(EXTRA_GRID_COLUMN, columnCount);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            options.putBoolean(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        /** A tap on a picture shows it large (its check box picks it). */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            options.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        /** The paths picked already. */
        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            options.putStringArrayList(EXTRA_ORIGINAL_PHOTOS, selected);
            return this;
        }

        /** Picks videos instead of pictures. */
        public PhotoPickerBuilder setSelectVideo(boolean selectVideo) {
            options.putBoolean(EXTRA_SELECT_VIDEO, selectVideo);
            return this;
        }

        /** Offers only videos up to this many bytes. */
        public PhotoPickerBuilder setVideoMaxSize(int maxBytes) {
            options.putInt(EXTRA_VIDEO_MAX_SIZE, maxBytes);
            return this;
        }

        /** Offers only videos up to this many ms long. */
        public PhotoPickerBuilder setVideoMaxDuration(int maxMillis) {
            options.putInt(EXTRA_VIDEO_MAX_DURATION, maxMillis);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtras(options);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
