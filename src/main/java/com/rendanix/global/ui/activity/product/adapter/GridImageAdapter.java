/*
 * Shows a grid of photo paths for a comment being composed, where any path containing
 * CAMERA_DEFAULT is drawn as a camera placeholder with no delete icon. Tapping a photo's delete
 * icon either hands its path to a DeletePhotoListener or, in the mode set by setMoreCommets,
 * removes the photo here and restores the placeholder.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.utils.ImageManager2;
import com.rendanix.global.utils.Utils;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {
    private ArrayList<String> dataList = new ArrayList<>();
    private Context mContext;
    private DisplayMetrics dm;
    /**
     * Marker entry: getView matches it as a substring, while the delete handler checks for an
     * exact entry.
     */
    public static final String CAMERA_DEFAULT = "camera_default";
    public boolean isMoreComments = false;
    private DeletePhotoListener deletePhotoListener;

    /**
     * Keeps the caller's list itself, so removals in the delete handler change it too.
     */
    public GridImageAdapter(Context c, ArrayList<String> data) {
        mContext = c;
        dataList = data;
    }

    public void setMoreCommets(boolean isMyCommets) {
        this.isMoreComments = isMyCommets;
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
    }

    public void setDeletePhotoListener(DeletePhotoListener deletePhotoListener) {
        this.deletePhotoListener = deletePhotoListener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return dataList == null ? null : dataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        // A new row is inflated on every call, and the convertView argument is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_conments_photo, null);
        ImageView imgPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        ImageView imgDel = (ImageView) view.findViewById(R.id.iv_del);
        String path = dataList.get(position);
        if (path.contains(CAMERA_DEFAULT)) {
            view.setTag(CAMERA_DEFAULT);
            imgPhoto.setImageResource(R.drawable.camera_default);
            imgDel.setVisibility(View.GONE);
        } else {
            ImageManager2.from(mContext).displayImage(imgPhoto,
                    path, R.drawable.cart_action_shape_null, 100, 100);
            imgDel.setVisibility(View.VISIBLE);
        }
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used only while isMoreComments is false; when isMoreComments is
                // false and no listener is set, a tap does nothing.
                if (!Utils.isNull(deletePhotoListener) && !isMoreComments) {
                    deletePhotoListener.delSelectPhoto(dataList.get(position));

                } else if (isMoreComments) {
                    dataList.remove(position);
                    // Re-adds the placeholder after a removal only while fewer than five entries
                    // remain. For example, five photos minus one leaves four, so the camera entry
                    // is appended to make five.
                    if (!dataList.contains(CAMERA_DEFAULT) && dataList.size() < 5) {
                        dataList.add(CAMERA_DEFAULT);
                    }
                    // Rebuilds every row, so the positions captured by the click handlers match
                    // the shortened list.
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }


    public interface DeletePhotoListener {
        void delSelectPhoto(String img);
    }

}
