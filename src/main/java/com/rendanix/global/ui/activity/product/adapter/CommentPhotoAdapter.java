/*
 * Backs a grid or list of comment photos in which each entry is an image path. Any path containing
 * CAMERA_DEFAULT is drawn as an "add photo" tile with no delete icon and no click handler. Real
 * photos load through ImageManager2 at 100 by 100 and report taps to the click listener by
 * position. Deleting takes one of two routes, chosen by editable: when it is false, the path goes
 * to the delete listener and the list is left alone; when it is true, the adapter removes the
 * entry itself, re-appends the placeholder if it is gone and fewer than five entries remain, then
 * refreshes.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ImageManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论图片Adapter
 */
public class CommentPhotoAdapter extends BaseAdapter {

    /**
     * Matched with contains in getView, so any path holding this text counts as the add tile, not
     * only an exact match.
     */
    public static final String CAMERA_DEFAULT = "camera_default";

    private Context context;
    private List<String> photos;
    private CommentPhotoAdapter.OnPhotoDeleteListener deleteListener;
    private CommentPhotoAdapter.OnPhotoClickListener photoClickListener;
    /**
     * When false, deletion is handed to deleteListener; when true, the adapter edits photos
     * itself.
     */
    private boolean editable = false;

    public CommentPhotoAdapter(Context context, List<String> photos) {
        // The empty list is replaced on the next assignment, so the adapter holds, and later
        // mutates, the caller's own list object.
        this.photos = new ArrayList<>();
        this.context = context;
        this.photos = photos;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.photoClickListener = onPhotoClickListener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
        this.notifyDataSetChanged();
    }

    public void setOnPhotoDeleteListener(OnPhotoDeleteListener deleteListener) {
        this.deleteListener = deleteListener;

    }

    @Override
    public int getCount() {
        return null == photos ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return null == photos ? null : photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Each call inflates a fresh row rather than reusing the passed view, so the click
        // listeners set below always capture this call's position.
        view = LayoutInflater.from(this.context).inflate(R.layout.item_conments_photo, null);

        ImageView photoImage = (ImageView) view.findViewById(R.id.iv_photo);
        ImageView deleteImage = (ImageView) view.findViewById(R.id.iv_del);
        String path = photos.get(position);
        if (path.contains(CAMERA_DEFAULT)) {
            photoImage.setImageResource(R.mipmap.ph_image_add);
            deleteImage.setVisibility(View.GONE);
        } else {
            ImageManager2.from(context).displayImage(photoImage, path, R.drawable.cart_action_shape_null, 100, 100);
            deleteImage.setVisibility(View.VISIBLE);
            photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != photoClickListener) {
                        photoClickListener.onPhotoClick(position);
                    }
                }
            });
        }

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With editable false and a listener set, only the path is reported; with editable
                // false and no listener, a tap does nothing. For example, with five photos and no
                // placeholder, an editable delete leaves four entries; none is the marker and 4 <
                // 5, so the marker is appended, giving five again.
                if (!NavigationHelper.isEmptyObject(deleteListener) && !editable) {
                    deleteListener.onPhotoDelete(photos.get(position));
                } else if (editable) {
                    CommentPhotoAdapter.this.photos.remove(position);
                    // List contains compares whole entries with equals, unlike the substring test
                    // in getView.
                    if (!CommentPhotoAdapter.this.photos.contains(CAMERA_DEFAULT) && CommentPhotoAdapter.this.photos.size() < 5) {
                        CommentPhotoAdapter.this.photos.add(CAMERA_DEFAULT);
                    }
                    CommentPhotoAdapter.this.notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * 删除照片回调
     */
    public interface OnPhotoDeleteListener {
        void onPhotoDelete(String path);
    }

    /**
     * 点击图片回调
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }
}
