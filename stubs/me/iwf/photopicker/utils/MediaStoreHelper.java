/*
 * Stand-in for MediaStoreHelper of PhotoPicker (me.iwf.photopicker), written for this project from
 * its callers: no registry serves the library. Loads the device's pictures (or videos) from the
 * media store through the activity's loader 0, newest first, grouped by folder after an "all"
 * folder, and hands the folders to a callback. Arguments: SHOW_GIF (pictures), MAX_SIZE (bytes) and
 * MAX_DURATION (ms) (videos; 0 or absent: no limit).
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import me.iwf.photopicker.entity.PhotoDirectory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreHelper {

    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_MAX_SIZE = "MAX_SIZE";
    public static final String EXTRA_MAX_DURATION = "MAX_DURATION";

    public static void getPhotoDirs(FragmentActivity activity, Bundle args, PhotosResultCallback resultCallback) {
        load(activity, args, false, resultCallback);
    }

    public static void getVideoDirs(FragmentActivity activity, Bundle args, PhotosResultCallback resultCallback) {
        load(activity, args, true, resultCallback);
    }

    private static void load(FragmentActivity activity, Bundle args, boolean video, PhotosResultCallback callback) {
        Bundle bundle = args == null ? new Bundle() : args;
        activity.getSupportLoaderManager().initLoader(0, bundle, new Callbacks(activity, video, callback));
    }

    private static final class Callbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private final Context context;
        private final boolean video;
        private final PhotosResultCallback callback;

        Callbacks(Context context, boolean video, PhotosResultCallback callback) {
            this.context = context;
            this.video = video;
            this.callback = callback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            List<String> selectionArgs = new ArrayList<>();
            StringBuilder selection = new StringBuilder();
            if (video) {
                selection.append(MediaStore.Video.Media.SIZE).append(" > 0");
                long maxSize = args.getInt(EXTRA_MAX_SIZE, 0);
                if (maxSize > 0) {
                    selection.append(" AND ").append(MediaStore.Video.Media.SIZE).append(" <= ?");
                    selectionArgs.add(String.valueOf(maxSize));
                }
                long maxDuration = args.getInt(EXTRA_MAX_DURATION, 0);
                if (maxDuration > 0) {
                    selection.append(" AND ").append(MediaStore.Video.Media.DURATION).append(" <= ?");
                    selectionArgs.add(String.valueOf(maxDuration));
                }
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                        selection.toString(), selectionArgs.toArray(new String[0]),
                        MediaStore.Video.Media.DATE_ADDED + " DESC");
            }
            selection.append("(").append(MediaStore.Images.Media.MIME_TYPE).append("=? or ")
                    .append(MediaStore.Images.Media.MIME_TYPE).append("=?");
            selectionArgs.add("image/jpeg");
            selectionArgs.add("image/png");
            if (args.getBoolean(EXTRA_SHOW_GIF, false)) {
                selection.append(" or ").append(MediaStore.Images.Media.MIME_TYPE).append("=?");
                selectionArgs.add("image/gif");
            }
            selection.append(")");
            return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    selection.toString(), selectionArgs.toArray(new String[0]),
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The "all" folder's name is fixed Chinese text here, where the library's
            // MediaStoreHelper reads it from a string resource.
            PhotoDirectory all = new PhotoDirectory(video ? "所有视频" : "所有图片");
            Map<String, PhotoDirectory> folders = new LinkedHashMap<>();
            if (data != null && !data.isClosed()) {
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    int imageId = data.getInt(0);
                    String path = data.getString(1);
                    String bucketId = data.getString(2);
                    String name = data.getString(3);
                    if (path == null) {
                        continue;
                    }
                    PhotoDirectory folder = folders.get(bucketId);
                    if (folder == null) {
                        folder = new PhotoDirectory(name);
                        folder.setCoverPath(path);
                        folders.put(bucketId, folder);
                    }
                    folder.addPhoto(imageId, path);
                    all.addPhoto(imageId, path);
                }
            }
            if (!all.getPhotos().isEmpty()) {
                all.setCoverPath(all.getPhotos().get(0).getPath());
            }
            List<PhotoDirectory> directories = new ArrayList<>();
            directories.add(all);
            directories.addAll(folders.values());
            if (callback != null) {
                callback.onResultCallback(directories);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }
}
