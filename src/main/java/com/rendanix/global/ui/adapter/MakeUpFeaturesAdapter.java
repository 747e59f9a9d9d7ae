/*
 * Builds the rows of a list of makeup feature entries, each showing a name, a favorite count and a
 * praise count, and an image loaded through Universal Image Loader. getView inflates a row only
 * when no recycled view is given and caches its child views in a ViewHolder. At inflation it also
 * sizes the image to the screen width and 0.53 of that width via setViewHeight. Each call then
 * fills the cached views from the entry at that position. updateData swaps the list and redraws; a
 * null list gives zero rows.
 */
package com.rendanix.global.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.makeup.MakeUpFeaturesBeanList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MakeUpFeaturesAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MakeUpFeaturesBeanList.MakeUpFeaturesBean> datas;

    public MakeUpFeaturesAdapter(Context context) {
        this.mContext = context;
    }

    public void updateData(ArrayList<MakeUpFeaturesBeanList.MakeUpFeaturesBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MakeUpFeaturesBeanList.MakeUpFeaturesBean getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setCompoundDrawablesRelativeWithIntrinsicBounds below needs API level 17, and this
     * annotation silences the lint check for it.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_makeup_features_item, null);
            viewHolder.features_item_content = (TextView) convertView.findViewById(R.id.features_item_content);
            viewHolder.features_item_comments_num = (TextView) convertView.findViewById(R.id.features_item_comments_num);
            viewHolder.features_item_praise_num = (TextView) convertView.findViewById(R.id.features_item_praise_num);
            viewHolder.features_item_img = (ImageView) convertView.findViewById(R.id.features_item_img);
            // With widthPixels of 1080, the image becomes 1080 wide and (int)(1080 × 0.53) = 572
            // high.
            setViewHeight(viewHolder.features_item_img, 0.53f);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null list or null entry skips binding, so the row keeps the text and image it was
        // inflated or recycled with.
        if (datas != null && datas.get(position) != null) {
            viewHolder.features_item_content.setText(datas.get(position).name != null ? datas.get(position).name : "");
            // Counts above 999 are capped as text: 1000 becomes "999+", while 999 stays "999".
            // men1 holds favoriteCount and men2 holds praiseCount.
            String men1 = datas.get(position).favoriteCount > 999 ? "999+" : "" + datas.get(position).favoriteCount;
            String men2 = datas.get(position).praiseCount > 999 ? "999+" : "" + datas.get(position).praiseCount;
            viewHolder.features_item_comments_num.setText(men1);
            viewHolder.features_item_praise_num.setText(men2);

            // The praise drawable is placed above the praise text at its own size, and is set
            // again on every bind.
            viewHolder.features_item_praise_num.setCompoundDrawablesRelativeWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.features_item_praise), null, null);

            // The image is requested only when a URL is present, using the display options from
            // AppInitializer.
            if(datas.get(position).img != null){
            	ImageLoader.getInstance().displayImage(datas.get(position).img, viewHolder.features_item_img, AppInitializer.getInstance().getFeatrueOption());
            }
        }
        return convertView;
    }

    /**
     * Reuses the view's existing layout params, so the view must already have them, as a child
     * inflated from a layout does.
     */
    private void setViewHeight(View view, float scale) {
        ViewGroup.LayoutParams mLayoutParams = view.getLayoutParams();
        mLayoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        mLayoutParams.height = (int) (mLayoutParams.width * scale);
        view.setLayoutParams(mLayoutParams);
    }

    static class ViewHolder {
        TextView features_item_content;
        TextView features_item_comments_num;
        TextView features_item_praise_num;
        ImageView features_item_img;
    }
}
