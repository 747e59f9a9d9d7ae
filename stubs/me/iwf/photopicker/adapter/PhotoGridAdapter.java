/*
 * Stand-in for PhotoGridAdapter of PhotoPicker (me.iwf.photopicker), written for this project from
 * its callers: no registry serves the library. The picture grid of one folder: an optional camera
 * cell first, then square picture cells (loaded with Fresco at cell size) with an optional check
 * box (optionally showing the order of selection) and a frame around the current (previewed)
 * picture. A tap on a picture goes to the OnPhotoClickListener when preview is on, otherwise it
 * checks the picture; checking asks the OnItemCheckListener first. The selection is a list of paths.
 */
package me.iwf.photopicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.entity.PhotoDirectory;
import me.iwf.photopicker.event.OnItemCheckListener;
import me.iwf.photopicker.event.OnPhotoClickListener;
import me.iwf.photopicker.utils.AndroidLifecycleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private static final int TYPE_CAMERA = 100;
    private static final int TYPE_PHOTO = 101;

    private final Context context;
    private final List<PhotoDirectory> photoDirectories;
    private final List<String> selectedPhotos;
    private final int columnNumber;
    private int currentDirectoryIndex = 0;
    private Photo currentPhoto;

    private boolean showCamera = true;
    private boolean previewEnable = true;
    private boolean showCheckBox = true;
    private boolean markCurrentPhoto = false;
    private boolean showSelectedIndex = false;

    private OnItemCheckListener onItemCheckListener;
    private OnPhotoClickListener onPhotoClickListener;
    private View.OnClickListener onCameraClickListener;

    public PhotoGridAdapter(Context context, List<PhotoDirectory> photoDirectories,
                            ArrayList<String> originalPhotos, int columnNumber) {
        this.context = context;
        this.photoDirectories = photoDirectories;
        this.selectedPhotos = originalPhotos != null ? originalPhotos : new ArrayList<String>();
        this.columnNumber = columnNumber;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setPreviewEnable(boolean previewEnable) {
        this.previewEnable = previewEnable;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /** Frames the current picture (setCurrentPhoto, or the last one tapped). */
    public void setMarkCurrentPhoto(boolean markCurrentPhoto) {
        this.markCurrentPhoto = markCurrentPhoto;
    }

    /** The check box of a checked picture shows its place in the selection (1, 2, ...). */
    public void setShowSelectedIndex(boolean showSelectedIndex) {
        this.showSelectedIndex = showSelectedIndex;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }

    /** Shows the folder at this index of the folder list. */
    public void setCurrentDirectoryIndex(int currentDirectoryIndex) {
        this.currentDirectoryIndex = currentDirectoryIndex;
    }

    public void setCurrentPhoto(Photo photo) {
        this.currentPhoto = photo;
        notifyDataSetChanged();
    }

    public List<Photo> getCurrentPhotos() {
        if (currentDirectoryIndex < 0 || currentDirectoryIndex >= photoDirectories.size()) {
            return new ArrayList<>();
        }
        return photoDirectories.get(currentDirectoryIndex).getPhotos();
    }

    public List<String> getCurrentPhotoPaths() {
        List<String> paths = new ArrayList<>();
        for (Photo photo : getCurrentPhotos()) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    /** The live selection (paths, in the order they were checked). */
    public List<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        return new ArrayList<>(selectedPhotos);
    }

    private boolean isSelected(Photo photo) {
        return selectedPhotos.contains(photo.getPath());
    }

    private void toggleSelection(Photo photo) {
        if (!selectedPhotos.remove(photo.getPath())) {
            selectedPhotos.add(photo.getPath());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return getCurrentPhotos().size() + (showCamera ? 1 : 0);
    }

    private int cellSize(ViewGroup parent) {
        int width = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        return width / Math.max(1, columnNumber);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = cellSize(parent);
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        int gap = (int) density;
        cell.setPadding(gap, gap, gap, gap);
        if (viewType == TYPE_CAMERA) {
            TextView camera = new TextView(context);
            camera.setGravity(Gravity.CENTER);
            camera.setTextColor(Color.WHITE);
            camera.setBackgroundColor(Color.DKGRAY);
            camera.setText("拍照");
            cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new PhotoViewHolder(cell, null, null, null, size);
        }
        SimpleDraweeView photo = new SimpleDraweeView(context);
        cell.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View frame = new View(context);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) (3 * density), Color.parseColor("#E6465A"));
        frame.setBackground(border);
        cell.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView check = new TextView(context);
        check.setGravity(Gravity.CENTER);
        check.setTextColor(Color.WHITE);
        check.setTextSize(12);
        check.setBackground(checkBackground(density));
        int checkSize = (int) (22 * density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END);
        lp.setMargins(0, (int) (4 * density), (int) (4 * density), 0);
        cell.addView(check, lp);
        return new PhotoViewHolder(cell, photo, frame, check, size);
    }

    private static StateListDrawable checkBackground(float density) {
        GradientDrawable on = new GradientDrawable();
        on.setShape(GradientDrawable.OVAL);
        on.setColor(Color.parseColor("#E6465A"));
        GradientDrawable off = new GradientDrawable();
        off.setShape(GradientDrawable.OVAL);
        off.setColor(0x33000000);
        off.setStroke((int) (1.5f * density), Color.WHITE);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, on);
        states.addState(new int[0], off);
        return states;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(onCameraClickListener);
            return;
        }
        final Photo photo = getCurrentPhotos().get(showCamera ? position - 1 : position);
        if (AndroidLifecycleUtils.canLoadImage(context)) {
            holder.photo.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.photo.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(photo.getPath())))
                            .setResizeOptions(new ResizeOptions(holder.size, holder.size)).build())
                    .build());
        }
        boolean selected = isSelected(photo);
        holder.itemView.setSelected(selected);
        holder.check.setSelected(selected);
        holder.check.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.check.setText(selected && showSelectedIndex ? String.valueOf(selectedPhotos.indexOf(photo.getPath()) + 1) : "");
        holder.frame.setVisibility(markCurrentPhoto && photo.equals(currentPhoto) ? View.VISIBLE : View.GONE);

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewEnable && onPhotoClickListener != null) {
                    currentPhoto = photo;
                    onPhotoClickListener.onClick(holder.itemView, holder.getAdapterPosition(), showCamera);
                    notifyDataSetChanged();
                } else {
                    check(holder, photo);
                }
            }
        });
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(holder, photo);
            }
        });
    }

    private void check(PhotoViewHolder holder, Photo photo) {
        boolean allowed = true;
        if (onItemCheckListener != null) {
            allowed = onItemCheckListener.onItemCheck(holder.getAdapterPosition(), photo, showCamera,
                    isSelected(photo), selectedPhotos.size());
        }
        if (allowed) {
            toggleSelection(photo);
            currentPhoto = photo;
            notifyDataSetChanged();
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView photo;
        final View frame;
        final TextView check;
        final int size;

        PhotoViewHolder(View itemView, SimpleDraweeView photo, View frame, TextView check, int size) {
            super(itemView);
            this.photo = photo;
            this.frame = frame;
            this.check = check;
            this.size = size;
        }
    }
}
