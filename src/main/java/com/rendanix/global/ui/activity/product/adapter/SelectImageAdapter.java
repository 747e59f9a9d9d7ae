/*
 * Backs an image picker grid in which each path is shown through ImageLoader, with a toggle and a
 * check mark reflecting whether the path is in the selected list. The adapter is itself the click
 * handler for every toggle: it reads the row position from the toggle's tag and forwards position,
 * path and new checked state to OnToggleListener. It never changes selected itself, so the caller
 * must update that list and refresh. Paths containing "default", and positions past the end of
 * items, show the camera_default resource instead.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class SelectImageAdapter extends BaseAdapter implements View.OnClickListener {

    private DisplayMetrics metrics;
    private Context context;

    private ArrayList<String> items;
    private ArrayList<String> selected;

    private OnToggleListener listener;

    public ArrayList<String> getSelected() {
        return selected;
    }

    public void setSelected(ArrayList<String> selected) {
        this.selected = selected;
    }

    /**
     * The context must be an Activity, because it is cast to read the default display's metrics
     * for dpToPx.
     */
    public SelectImageAdapter(Context ctx, ArrayList<String> items, ArrayList<String> selected) {
        this.context = ctx;
        this.items = items;
        this.selected = selected;

        this.metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (null == contentView) {
            holder = new ViewHolder();

            // Passing parent with false applies the parent's layout params without attaching the
            // view; the adapter view attaches it.
            contentView = LayoutInflater.from(this.context).inflate(R.layout.select_imageview, parent, false);

            holder.image = (SimpleDraweeView) contentView.findViewById(R.id.image_view);

            holder.toggle = (ToggleButton) contentView.findViewById(R.id.toggle_button);
            holder.check = (ImageView) contentView.findViewById(R.id.check);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        String imagePath;
        // Falls back to the camera placeholder when items is null or the position is past its end,
        // so no out-of-range read happens here.
        if (null != items && items.size() > position) {
            imagePath = items.get(position);
        } else {
            imagePath = "camera_default";
        }

        // Any path with "default" anywhere in it is treated as the camera tile.
        if(imagePath.contains("default")){
            ImageLoader.loadResource(holder.image , R.mipmap.camera_default);
        }else{
            ImageLoader.load(holder.image , imagePath);
        }


        // The position is stored as the tag so the one shared onClick knows which row was tapped;
        // it is reset on every bind because rows are recycled.
        holder.toggle.setTag(position);
        holder.toggle.setOnClickListener(this);
        // Both branches set the checked state explicitly, so a recycled toggle never carries state
        // from another row; only the check icon's visibility differs.
        if (isSelected(imagePath)) {
            holder.toggle.setChecked(true);
            holder.toggle.setBackgroundColor(Color.TRANSPARENT);
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.toggle.setChecked(false);
            holder.toggle.setBackgroundColor(Color.TRANSPARENT);
            holder.check.setVisibility(View.GONE);
        }
        return contentView;
    }

    private class ViewHolder {
        public SimpleDraweeView image;
        public ToggleButton toggle;
        public ImageView check;
    }

    private boolean isSelected(String item) {
        // Matches with equals through List.contains; selected must not be null.
        return selected.contains(item);
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    @Override
    public void onClick(View view) {
        if (view instanceof ToggleButton) {
            ToggleButton toggleButton = (ToggleButton) view;
            int position = (Integer) toggleButton.getTag();
            // A ToggleButton flips its state before its click listener runs, so isChecked is the
            // new state. The guard drops clicks when there is no listener or the tagged position
            // is past the end of items, as with the placeholder tile.
            if (null != items && null != listener && position < items.size()) {
                listener.onToggle(toggleButton, position, items.get(position), toggleButton.isChecked());
            }
        }
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public interface OnToggleListener {
        void onToggle(ToggleButton button, int position, String path, boolean checked);
    }
}
